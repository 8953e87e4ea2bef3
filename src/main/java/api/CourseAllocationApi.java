/*
 * Requests one page of the courses open for allocation, filtered by a keyword. It checks the
 * network and calls showLoading. It then posts the common parameters plus ak, keyword, pageNum and
 * pageSize under course.allocation.list, with a BaseParser that fills a new
 * ResultCourseAllocation.
 */
package api;

import android.content.Context;

import app.api.BaseApi;
import app.api.ResponseHandler;
import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultCourseAllocation;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

/**
 * 课程分配Api: 可分配的课程列表
 */
public class CourseAllocationApi extends BaseApi {
    private static CourseAllocationApi instance = new CourseAllocationApi();

    public static CourseAllocationApi getInstance() {
        return instance;
    }

    public void getCourseAllocations(Context context, ResponseHandler<ResultCourseAllocation> handler, String ak, String keyword,
                                     int pageNum, int pageSize, boolean isBackground) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("keyword", keyword);
        // pageNum and pageSize are sent unchanged as integers; nothing here checks their range or
        // where page counting starts.
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        post(context, "course.allocation.list", params,
                new BaseParser<ResultCourseAllocation>(context, handler, new ResultCourseAllocation(), isBackground));
    }
}
