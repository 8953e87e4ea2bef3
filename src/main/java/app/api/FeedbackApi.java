/*
 * Sends a feedback text and app type, together with the ak value and the common client fields, to
 * "feedback.add". There is no connectivity check or loading message, so an offline failure reaches
 * only the parser.
 */
package app.api;

import android.content.Context;

import app.parser.BaseParser;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultStateInfo;

import java.util.HashMap;

public class FeedbackApi extends BaseApi {
    public static FeedbackApi instance = new FeedbackApi();

    public static FeedbackApi getInstance() {
        return instance;
    }

    public void addFeedback(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String content, String appType) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("content", content);
        params.put("appType", appType);

        post(context, "feedback.add", params, new BaseParser(context, handler, new ResultStateInfo()));
    }
}
