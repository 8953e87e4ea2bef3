/*
 * Sends the three course-allocation calls for one course: listing its classes with their students,
 * assigning students to classes, and removing students' assignments. Each public method follows
 * the same order. It stops with a toast when the network is down, then calls showLoading and
 * builds a map that starts with the common parameters and adds the ak and courseId. Finally it
 * posts that map under a method name with a BaseParser, which fills a fresh result bean and
 * reports to the handler.
 */
package api;

import android.content.Context;

import app.api.BaseApi;
import app.api.ResponseHandler;
import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultAllocationClassList;
import com.zaltano.acc369common.model.bean.ResultAllocationDelete;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 课程分配Api: 班级学生列表、分配、取消分配
 */
public class AllocationApi extends BaseApi {
    /**
     * Created when the class loads; getInstance always returns this same object.
     */
    private static AllocationApi instance = new AllocationApi();

    public static AllocationApi getInstance() {
        return instance;
    }

    public void fetchClassList(Context context, ResponseHandler<ResultAllocationClassList> handler, String ak, String courseId, boolean isBackground) {
        // When offline, only a toast is shown and the method returns before showLoading and post,
        // so the handler receives no callback for this call.
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        // The common parameters go in first, so a call-specific key put afterwards replaces any
        // common entry with the same name.
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("courseId", courseId);
        // isBackground is passed to BaseParser unchanged, and each call gives the parser a new
        // empty ResultAllocationClassList to fill.
        post(context, "course.allocation.class.list", params,
                new BaseParser<ResultAllocationClassList>(context, handler, new ResultAllocationClassList(), isBackground));
    }

    /**
     * allocations: one map per class with "classId" and "studentUserIds".
     */
    public void allocate(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String courseId,
                         List<Map<String, Object>> allocations, boolean isBackground) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("courseId", courseId);
        // The whole list of per-class maps is stored as a single value under "allocations".
        params.put("allocations", allocations);
        post(context, "course.allocation.add", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo(), isBackground));
    }

    /**
     * Removes allocations by student id rather than by class, and the reply is parsed into
     * ResultAllocationDelete rather than the ResultStateInfo that allocate uses.
     */
    public void deleteAllocation(Context context, ResponseHandler<ResultAllocationDelete> handler, String ak, String courseId,
                                 List<Long> studentUserIds, boolean isBackground) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("courseId", courseId);
        params.put("studentUserIds", studentUserIds);
        post(context, "course.allocation.delete", params,
                new BaseParser<ResultAllocationDelete>(context, handler, new ResultAllocationDelete(), isBackground));
    }
}
