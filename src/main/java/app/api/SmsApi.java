/*
 * Sends and checks SMS verification codes for a mobile number. Both calls check connectivity, send
 * the loading message, and add the common client fields followed by a fixed appId of "school".
 * They then post to the send or the check method.
 */
package app.api;

import android.content.Context;

import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.SmsCodeInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

public class SmsApi extends BaseApi {
    public static SmsApi instance = new SmsApi();

    public static SmsApi getInstance() {
        return instance;
    }

    public void sendSmsCode(Context context, ResponseHandler<SmsCodeInfo> handler, String mobile, String type, String needRegState) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put("mobile", mobile);
        params.put("type", type);
        // needRegState is a String sent exactly as given; nothing here checks or converts its
        // value.
        params.put("needRegState", needRegState);
        // This appId of "school" differs from the "mobile-android" value that addAppIdParams adds.
        // It is put after addCommonParams, which sets no appId of its own.
        params.put("appId", "school");

        post(context, "sms.code.send", params,
                new BaseParser<SmsCodeInfo>(context, handler, new SmsCodeInfo()));
    }

    public void checkSmsCode(Context context, ResponseHandler<ResultStateInfo> handler, String mobile, String type, String code) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put("mobile", mobile);
        params.put("type", type);
        params.put("appId", "school");
        // The code is checked against the same mobile and type keys used when sending. The reply
        // is parsed only as a ResultStateInfo.
        params.put("code", code);

        post(context, "sms.code.check", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo()));
    }


}
