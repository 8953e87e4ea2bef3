/*
 * Handles phone binding: sending an SMS code, checking it, and binding the mobile number to the
 * session id read from UserInfoPrefs at construction. Each of the three public methods attaches
 * its view callback to its own handler field before calling SmsApi or UserAccountApi. Every
 * handler shows a loading dialog with its own message while the request runs and dismisses it on
 * success or error. Each also wraps processErrorCode in a catch that only prints. A successful
 * bind writes the number kept in phone back to UserInfoPrefs, and a failed send or check shows a
 * toast.
 */
package app.presenter.user;

import android.app.Activity;

import app.api.ResponseHandler;
import app.api.SmsApi;
import app.api.UserAccountApi;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.SmsCodeInfo;

public class PhoneBindPresenter extends BasePresenter {
    /**
     * Session id read once at construction and sent with every bind request.
     */
    String sessionId;
    /**
     * Holds the number from the latest bindPhone call, so bindCallback can store it once the
     * server confirms the bind.
     */
    String phone;

    public PhoneBindPresenter(Activity activity) {
        super(activity);
        sessionId = UserInfoPrefs.getInstance(activity).getSessionId();
    }

    public void bindPhone(String mobile, String smsCode, ViewCallback<ResultStateInfo> viewCallback) {
        bindCallback.setIViewCallBack(viewCallback);
        // Set before the request is sent, so the success handler reads this number rather than an
        // earlier one.
        phone = mobile;
        UserAccountApi.getInstance().bindMobile(activity, bindCallback, sessionId, mobile, smsCode);
    }

    public void sendSmsCode(String phone, String accountToken, String type, ViewCallback<SmsCodeInfo> callback) {

        smsCallback.setIViewCallBack(callback);

        SmsApi.getInstance().sendSmsCode(activity, smsCallback, phone, accountToken, type);
    }

    public void verifySmsCode(String phone, String accountToken, String type, ViewCallback<ResultStateInfo> callback) {

        verifyCallback.setIViewCallBack(callback);

        SmsApi.getInstance().checkSmsCode(activity, verifyCallback, phone, accountToken, type);
    }


    ResponseHandler<ResultStateInfo> bindCallback = new ResponseHandler<ResultStateInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, "正在绑定");
        }

        @Override
        public void onSuccess(int header, ResultStateInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            // A failure inside processErrorCode is caught and printed, so the error callback
            // itself does not throw.
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void handleSuccess(int header, ResultStateInfo resultBindMobileinfo) {
            LoadingDialogUtil.dismiss();
            // Only a true state updates the stored mobile. A false state keeps the old number and
            // shows nothing from this handler.
            if (resultBindMobileinfo.result.state) {
                UserInfoPrefs.getInstance(activity).setMobile(phone);
            }
        }
    };

    ResponseHandler<SmsCodeInfo> smsCallback = new ResponseHandler<SmsCodeInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, "正在发送验证码");
        }

        @Override
        public void onSuccess(int header, SmsCodeInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void handleSuccess(int header, SmsCodeInfo smsCodeInfo) {
            LoadingDialogUtil.dismiss();
            // A false state picks the toast by regState: "n" gives the not-registered message, "y"
            // the already-registered message, and any other value the general failure message. A
            // true state shows nothing.
            if (!smsCodeInfo.result.state) {
                if (smsCodeInfo.result.regState.equals("n")) {
                    ToastUtil.show(activity, "手机尚未注册,验证码发送失败");
                } else if (smsCodeInfo.result.regState.equals("y")) {
                    ToastUtil.show(activity, "手机已注册，验证码发送失败");
                } else {
                    ToastUtil.show(activity, "验证码发送失败");
                }
            }

        }
    };

    ResponseHandler<ResultStateInfo> verifyCallback = new ResponseHandler<ResultStateInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, "正在验证");
        }

        @Override
        public void onSuccess(int header, ResultStateInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            try {
                errorInfo.processErrorCode(activity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void handleSuccess(int header, ResultStateInfo resultStateInfo) {
            LoadingDialogUtil.dismiss();
            // A false state shows the wrong-code toast; a true state does nothing here beyond
            // closing the dialog.
            if (!resultStateInfo.result.state) {
                ToastUtil.show(activity, "验证码错误");
            }

        }
    };
}
