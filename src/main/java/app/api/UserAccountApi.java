/*
 * Sends the user account requests: three login forms, mobile binding, password reset and update,
 * user info, registration, account binding and unbinding, and role change. Each method returns
 * early with a toast when there is no network. Otherwise it signals the handler, fills a HashMap
 * starting with addCommonParams, and posts it with a BaseParser that pairs the handler with an
 * empty result object. loginWithHandler signals by sending a Message to a plain android Handler;
 * the others call showLoading. The three logins, resetPassword and register send no ak.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.parser.BaseParser;
import app.util.ToastUtil;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.model.bean.ResultRegInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultUserBindInfoGet;
import com.zaltano.acc369common.model.bean.ResultUserInfo;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

/**
 * Description:用户账号相关的api
 */

public class UserAccountApi extends BaseApi {

    /**
     * The field is created eagerly and is public and not final, so outside code can replace it or
     * set it to null; getInstance rebuilds it when it finds null.
     */
    public static UserAccountApi instance = new UserAccountApi();

    /**
     * Creates a new instance only when the field is null. Because the field starts non-null, that
     * happens only after some caller has assigned null to it.
     */
    public static UserAccountApi getInstance(){
        if(instance == null){
            instance = new UserAccountApi();
        }
        return instance;
    }

    /**
     * Login for a plain android Handler. After the network check it sends a Message whose what is
     * R.id.doGetting, then posts to auth.login instead of the user.login endpoint the other two
     * login methods use.
     */
    public void loginWithHandler(Context context,
                                 Handler handler,
                                 String loginId,
                                 String saltedPassword,
                                 String salt){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        // sendMessage puts the message on the handler's queue, so if the handler runs on the
        // calling thread it is handled after this method returns.
        Message msg = new Message();
        msg.what = R.id.doGetting;
        handler.sendMessage(msg);

        String url = "auth.login";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put(RequestParams.loginIdParam, loginId);
        par.put("saltedPassword", saltedPassword);
        par.put("salt", salt);

        // The same Handler that got the doGetting message is passed to BaseParser, and the reply
        // is parsed into UserInfo.
        post(context, url, par, new BaseParser(context, handler, new UserInfo()) );
    }

    /**
     * 用户登录
     * @param context
     * @param handler
     * @param loginId
     * @param saltedPassword
     * @param salt
     */
    public void login(Context context,
                  ResponseHandler<UserInfo> handler,
                  String loginId,
                  String saltedPassword,
                  String salt){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        String url = "user.login";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        // login and loginByLoginId post the same fields to user.login. The only difference is that
        // this one keys the id with RequestParams.loginIdParam and loginByLoginId uses the literal
        // key "loginId".
        par.put(RequestParams.loginIdParam, loginId);
        par.put("saltedPassword", saltedPassword);
        par.put("salt", salt);

        post(context, url, par, new BaseParser(context, handler, new UserInfo()) );
    }

    /**
     * 通过loginId登录
     * @param context
     * @param handler
     * @param loginId
     * @param saltedPassword
     * @param salt
     */
    public void loginByLoginId(Context context,
                               ResponseHandler<UserInfo> handler,
                               String loginId,
                               String saltedPassword,
                               String salt){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        String url = "user.login";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put("loginId", loginId);
        par.put("saltedPassword", saltedPassword);
        par.put("salt", salt);

        post(context, url, par, new BaseParser(context, handler, new UserInfo()) );
    }

    /**
     * 绑定手机号
     * @param context
     * @param handler
     * @param mobile 手机号
     * @param code 验证码
     * @param ak
     */
    public void bindMobile(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String mobile, String code) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        String url = "user.mobile.bind";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put("mobile", mobile);
        par.put("code", code);
        // appId is fixed to the literal "school" here and in resetPassword; callers cannot change
        // it.
        par.put("appId", "school");
        par.put(RequestParams.akParam, ak);
        post(context, url, par, new BaseParser(context, handler, new ResultStateInfo()) );
    }

    /**
     * 重置密码
     * @param mobile
     * @param newPassword
     */
    public void resetPassword(Context context,ResponseHandler<ResultStateInfo> handler, String mobile, String newPassword){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        String url = "user.password.reset";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        // The reset request sends no ak, only the mobile, the new password and the fixed appId.
        par.put("mobile", mobile);
        par.put("newPassword", newPassword);
        par.put("appId", "school");
        post(context, url, par, new BaseParser(context, handler, new ResultStateInfo()) );
    }

    /**
     * 更改密码
     * @param context
     * @param ak
     * @param oldPassword
     * @param newPassword
     */
    public void updatePassword(Context context,ResponseHandler<ResultStateInfo> handler, String oldPassword, String newPassword,String ak){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        String url = "user.password.update";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        // The arguments run oldPassword, newPassword, then ak last, whereas most methods here take
        // ak right after the handler. Both passwords are Strings, so swapped arguments would still
        // compile.
        par.put("oldPassword", oldPassword);
        par.put("newPassword", newPassword);
        par.put(RequestParams.akParam, ak);
        post(context, url, par, new BaseParser(context, handler, new ResultStateInfo()) );
    }

    /**
     * 获取用户信息
     * @param context
     * @param ak
     */
    public void getUserInfo(Context context, ResponseHandler<UserInfo> handler, String ak) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        String url = "user.info.get";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        // The reply is parsed into the same UserInfo type the login calls use.
        post(context, url, par, new BaseParser(context, handler, new UserInfo()) );
    }

    /**
     * 用户注册接口
     * @param context
     * @param loginId
     * @param password
     * @param validateCode
     * @param role
     */
    public void register(Context context, ResponseHandler<ResultRegInfo> handler, String loginId, String password, String validateCode, String role) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        String url = "user.reg";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        // Registration sends the value under the key "password", not the saltedPassword and salt
        // pair used by the login and bind calls.
        par.put("loginId", loginId);
        par.put("password", password);
        par.put("validateCode", validateCode);
        // role is sent as the given String; its value is not checked here.
        par.put("role", role);
        post(context, url, par, new BaseParser(context, handler, new ResultRegInfo()) );
    }

    /**
     * 获取用户绑定关系
     * @param context
     * @param handler
     * @param ak
     */
    public void getUserBindInfo(Context context, ResponseHandler<ResultUserBindInfoGet> handler, String ak) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        String url = "user.bindInfo.get";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        post(context, url, par, new BaseParser(context, handler, new ResultUserBindInfoGet()) );
    }

    /**
     * 用户绑定
     * @param context
     * @param handler
     * @param ak
     * @param bindLoginId
     * @param saltedPassword
     * @param salt
     */
    public void bindUser(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String bindLoginId, String saltedPassword,String salt) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        String url = "user.bind";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        // The account to bind is sent as bindLoginId, along with the same saltedPassword and salt
        // fields the login calls use.
        par.put("bindLoginId", bindLoginId);
        par.put("saltedPassword", saltedPassword);
        par.put("salt", salt);
        post(context, url, par, new BaseParser(context, handler, new ResultStateInfo()) );
    }

    /**
     * 解除绑定
     * @param context
     * @param handler
     * @param ak
     */
    public void unbindUser(Context context, ResponseHandler<ResultStateInfo> handler, String ak) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        String url = "user.unbind";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        // The unbind request carries only ak and the common fields; no other account is named in
        // it.
        par.put(RequestParams.akParam, ak);
        post(context, url, par, new BaseParser(context, handler, new ResultStateInfo()) );
    }

    /**
     * Posts targetUserId with ak to user.role.change. The reply is parsed into ResultUserInfo, not
     * the UserInfo type the login and info calls use.
     */
    public void changeUserRole(Context context, ResponseHandler<ResultUserInfo> handler, String ak, String targetUserId) {
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        String url = "user.role.change";
        HashMap<String,Object> par = new HashMap<>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("targetUserId", targetUserId);

        post(context, url, par, new BaseParser(context, handler, new ResultUserInfo()) );
    }
}
