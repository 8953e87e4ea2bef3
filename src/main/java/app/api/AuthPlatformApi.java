/*
 * Asks the server to authenticate a user on the platform, with an optional student number.
 * authPlatform is the short form and hands over to authPlatformWithSno with a null sno. That
 * method checks the network, calls showLoading and posts userId under auth.platform.
 */
package app.api;

import android.content.Context;

import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.ResultAuthPlatformInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

/**
 * 平台认证Api
 */
public class AuthPlatformApi extends BaseApi {
    /**
     * Unlike the other Api singletons, this field is public and not final, so any code can replace
     * it, and getInstance returns whatever it holds at that moment.
     */
    public static AuthPlatformApi instance = new AuthPlatformApi();

    public static AuthPlatformApi getInstance() {
        return instance;
    }

    public void authPlatform(Context context, ResponseHandler<ResultAuthPlatformInfo> handler, String userId, boolean isBackground) {
        authPlatformWithSno(context, handler, userId, null, isBackground);
    }

    /**
     * sno (学号) is left out when null.
     */
    public void authPlatformWithSno(Context context, ResponseHandler<ResultAuthPlatformInfo> handler, String userId, String sno, boolean isBackground) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put("userId", userId);
        // Skipping the put keeps the key out of the request entirely instead of sending it with a
        // null value.
        if (sno != null) {
            params.put("sno", sno);
        }
        post(context, "auth.platform", params,
                new BaseParser<ResultAuthPlatformInfo>(context, handler, new ResultAuthPlatformInfo(), isBackground));
    }
}
