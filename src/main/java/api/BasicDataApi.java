/*
 * Fetches shared reference data from the server: the basic data set and the list of question
 * types. Both methods stop with a toast when the network is down, and otherwise post only the
 * common parameters under their method name. getBasicData reports to a plain Handler and skips
 * showLoading, while getQuestionTypeList calls showLoading on its ResponseHandler. Both pass the
 * caller's what to BaseParser.
 */
package api;

import android.content.Context;
import android.os.Handler;

import app.api.BaseApi;
import app.api.ResponseHandler;
import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.ResultBasicDataInfo;
import com.zaltano.acc369common.model.bean.ResultQuestionTypeList;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

/**
 * 基础数据Api: 证书科目、会计科目、题型
 */
public class BasicDataApi extends BaseApi {
    private static BasicDataApi instance = new BasicDataApi();

    public static BasicDataApi getInstance() {
        return instance;
    }

    /**
     * what comes back as msg.arg1.
     */
    public void getBasicData(Context context, Handler handler, int what) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        // No ak is added, so this request carries only the common parameters.
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        post(context, "basicdata.get", params,
                new BaseParser<ResultBasicDataInfo>(context, handler, new ResultBasicDataInfo(), what));
    }

    public void getQuestionTypeList(Context context, ResponseHandler<ResultQuestionTypeList> handler, int what) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        post(context, "questiontype.list", params,
                new BaseParser<ResultQuestionTypeList>(context, handler, new ResultQuestionTypeList(), what));
    }
}
