/*
 * Registers this client installation by its device token, binds a device id to an account key, and
 * checks for a newer client version. registerClient and bindClient report to a plain Handler, skip
 * showLoading, and always give BaseParser true where other calls pass isBackground. checkVersion
 * takes isBackground from the caller and calls showLoading. Every method returns with only a toast
 * when the network is down.
 */
package app.api;

import android.content.Context;
import android.os.Handler;

import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultClientReg;
import com.zaltano.acc369common.model.bean.ResultClientVersionCheck;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

/**
 * 客户端注册、绑定和版本检测Api
 */
public class ClientRegistry extends BaseApi {
    private static ClientRegistry instance = new ClientRegistry();

    public static ClientRegistry getInstance() {
        return instance;
    }

    /**
     * The handler gets R.id.doSuccess with a ResultClientReg carrying the deviceId.
     */
    public void registerClient(Context context, Handler handler, String deviceToken) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        // Only the device token and the common parameters are sent; no ak is needed at this step.
        params.put("deviceToken", deviceToken);
        post(context, "client.reg", params,
                new BaseParser<ResultClientReg>(context, handler, new ResultClientReg(), true));
    }

    public void bindClient(Context context, Handler handler, String ak, String deviceId) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        // Unlike registration, binding carries the ak together with the deviceId.
        params.put(RequestParams.akParam, ak);
        params.put("deviceId", deviceId);
        post(context, "client.bind", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo(), true));
    }

    public void checkVersion(Context context, ResponseHandler<ResultClientVersionCheck> handler, boolean isBackground) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        // Only the common parameters are sent; no ak or version value is added here.
        post(context, "client.version.check", params,
                new BaseParser<ResultClientVersionCheck>(context, handler, new ResultClientVersionCheck(), isBackground));
    }
}
