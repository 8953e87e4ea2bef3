/*
 * Adds one question to the collection on the server, or removes several from it. addCollect sends
 * a single questionId, while removeCollect sends a list under questionIds, so several questions go
 * in one request. Neither method calls showLoading. Results reach a plain Handler through
 * BaseParser with the caller's what, and when offline both show a toast and give no callback.
 */
package api;

import android.content.Context;
import android.os.Handler;

import app.api.BaseApi;
import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 试题收藏Api
 */
public class CollectApi extends BaseApi {
    private static CollectApi instance = new CollectApi();

    public static CollectApi getInstance() {
        return instance;
    }

    public void addCollect(Context context, Handler handler, String ak, String questionId, int what) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("questionId", questionId);
        post(context, "question.collect.add", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo(), what));
    }

    public void removeCollect(Context context, Handler handler, String ak, List<String> questionIds, int what) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        // The list is sent as given; nothing here checks whether it is empty.
        params.put("questionIds", questionIds);
        post(context, "question.collect.delete", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo(), what));
    }
}
