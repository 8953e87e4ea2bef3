/*
 * Manages a user's paper templates through five JSON-RPC calls: list, add, delete, update and set
 * as default. Every method follows the same order. It checks connectivity and shows a toast and
 * returns when offline, then sends the loading message through showLoading. It next builds a map
 * starting from addCommonParams and posts it with a typed BaseParser. Add returns a
 * ResultPaperTemplateAdd, list returns a ResultPaperTemplateList, and the other three return a
 * ResultStateInfo.
 */
package app.api;

import android.content.Context;

import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateAdd;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：试卷模板相关Api
 */
public class PaperTemplateApi extends BaseApi {
    /**
     * Created when the class loads. getInstance returns it with no null check, unlike ExamApi.
     */
    public static PaperTemplateApi instance = new PaperTemplateApi();

    public static PaperTemplateApi getInstance() {
        return instance;
    }

    /**
     * 获取我的模板试卷列表接口
     */
    public void getPaperTemplateList(Context context, ResponseHandler<ResultPaperTemplateList> handler, String ak, int subjectId) {
        // Returning before showLoading means the handler never sees a loading message for a
        // request that is not sent.
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        // Only the subject id narrows the list; there are no paging keys, so whatever the server
        // returns comes back in one reply.
        params.put("subjectId", subjectId);

        post(context, "papertemplate.list", params,
                new BaseParser<ResultPaperTemplateList>(context, handler, new ResultPaperTemplateList()));
    }

    /**
     * 增加我的模板试卷接口
     */
    public void addPaperTemplate(Context context, ResponseHandler<ResultPaperTemplateAdd> handler, String ak, int subjectId, String templateName, List<TemplateInfo> template, long duration) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("subjectId", subjectId);
        params.put("templateName", templateName);
        // Here the template is a list of TemplateInfo objects, while updatePaperTemplate takes a
        // list of maps. The long duration is sent as given.
        params.put("template", template);
        params.put("duration", duration);

        post(context, "papertemplate.add", params,
                new BaseParser<ResultPaperTemplateAdd>(context, handler, new ResultPaperTemplateAdd()));
    }

    /**
     * 删除我的模板试卷接口
     */
    public void deletePaperTemplate(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String paperTemplateId) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("paperTemplateId", paperTemplateId);

        post(context, "papertemplate.delete", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo()));
    }

    /**
     * 更新模板试卷接口
     */
    public void updatePaperTemplate(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String paperTemplateId,
                                    int subjectId, String templateName, List<Map<String, Object>> template, long duration, int isDefault) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        // Sends the whole template state in one call: id, subject, name, template entries,
        // duration and the isDefault flag.
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("paperTemplateId", paperTemplateId);
        params.put("subjectId", subjectId);
        params.put("tempalteName", templateName);
        params.put("template", template);
        params.put("duration", duration);
        params.put("isDefault", isDefault);

        post(context, "papertemplate.update", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo()));
    }

    /**
     * 设置模板试卷默认接口
     */
    public void setDefaultPaperTemplate(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String id, int isdefault) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("paperTemplateId", id);
        // Only the template id and the int flag are sent. The flag passes through unchanged, so
        // how its values are read is left to the server.
        params.put("isDefault", isdefault);

        post(context, "papertemplate.default.set", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo()));
    }

}
