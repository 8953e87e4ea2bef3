/*
 * Builds and sends JSON-RPC requests for the API subclasses. A subclass fills a parameter map,
 * adds the shared client fields with one of the add-params helpers, and may send a loading message
 * to its handler. It then passes the map and a BaseParser to post or upload. The device identifier
 * is looked up once and kept in a static cache that every subclass shares. Nothing is returned to
 * the caller; results reach it only through the parser.
 */
package app.api;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.network.JsonParams;
import app.network.VolleyNetworkHelper;
import app.parser.BaseParser;

import com.MyApplication;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

public class BaseApi {

    /**
     * An empty value means the identifier has not been fetched yet. The field is static, so one
     * lookup serves every API singleton for the whole process.
     */
    private static String cachedImei = "";

    private static String getImei() {
        // TextUtils.isEmpty also treats null as empty. If DensityUtil.getImei gives back null or
        // "", the cache stays unfilled and the next call looks the identifier up again.
        if (!TextUtils.isEmpty(cachedImei)) {
            return cachedImei;
        }
        cachedImei = DensityUtil.getImei(MyApplication.getContext());
        return cachedImei;
    }

    /**
     * Writes four keys into the caller's own map and returns that same map: client version,
     * channel, client id and imei. Any existing entries under these keys are overwritten, so
     * callers add their own keys afterwards.
     */
    protected Map<String, Object> addCommonParams(Map<String, Object> params) {

        String imei = getImei();
        params.put(RequestParams.clientVersionParam, MyApplication.clientVersion);
        params.put(RequestParams.channelParam, MyApplication.channel);
        params.put(RequestParams.clientIdParam, MyApplication.clientId);
        params.put("imei", imei);

        return params;
    }

    /**
     * Adds the same four fields as addCommonParams, but to the JsonParams container that upload
     * sends.
     */
    protected JsonParams addCommonMultipartParams(JsonParams params) {

        String imei = getImei();
        params.put(RequestParams.clientVersionParam, MyApplication.clientVersion);
        params.put(RequestParams.channelParam, MyApplication.channel);
        params.put(RequestParams.clientIdParam, MyApplication.clientId);
        params.put("imei", imei);

        return params;
    }


    /**
     * Adds the common fields plus a fixed appId of "mobile-android". SmsApi does not use this
     * helper; it puts its own appId of "school" instead.
     */
    protected Map<String, Object> addAppIdParams(Map<String, Object> params) {

        String imei = getImei();
        params.put("imei", imei);
        params.put("appId", "mobile-android");
        params.put(RequestParams.clientVersionParam, MyApplication.clientVersion);
        params.put(RequestParams.channelParam, MyApplication.channel);
        params.put(RequestParams.clientIdParam, MyApplication.clientId);

        return params;
    }

    /**
     * 设置请求 等待效果
     */
    protected void showLoading(ResponseHandler handler) {
        // The message carries only the doGetting id and no payload. sendMessage queues it on the
        // handler's looper, so it arrives asynchronously and not during this call.
        Message message = new Message();
        message.what = R.id.doGetting;
        handler.sendMessage(message);
    }

    /**
     * The URL is the base (system property api.host, default the fixed address) plus the method
     * name, and the method name is also passed as the RPC method. The context argument is not passed on.
     */
    protected void post(Context context, String method, HashMap<String, Object> params, BaseParser baseParser) {
        VolleyNetworkHelper.postJsonRpc(System.getProperty("api.host", "https://api.example") + "/app-proxy-school/jsonrpc/" + method, method, params, baseParser);
    }

    /**
     * 多媒体上传post方法
     *
     * @param method         请求方法名
     * @param multipartParam 参数
     * @param baseParser     解析器
     */
    protected void upload(String method, JsonParams multipartParam, BaseParser baseParser) {
        // Upload URLs put "fileUpload.do/" before the method name. For example,
        // "exam.answer.img.upload" becomes the base plus
        // "/app-proxy-school/jsonrpc/fileUpload.do/exam.answer.img.upload".
        VolleyNetworkHelper.postJsonRpcParams(System.getProperty("api.host", "https://api.example") + "/app-proxy-school/jsonrpc/fileUpload.do/" + method, method, multipartParam, baseParser);
    }
}
