/*
 * Sends platform authentication requests, with or without a student number, through the
 * AuthPlatformApi singleton. Each public method first attaches the caller's view callback to its
 * own response handler field and then sends the request with that handler, so the two variants
 * never use the same handler. Both handlers show a loading dialog while the request runs and
 * dismiss it on success or error. Errors are handed to processErrorCode with the activity.
 */
package app.presenter.auth;

import android.app.Activity;

import app.api.AuthPlatformApi;
import app.api.ResponseHandler;
import app.util.LoadingDialogUtil;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultAuthPlatformInfo;

public class AuthPlatformPresenter extends BasePresenter {

    public AuthPlatformPresenter(Activity activity) {
        super(activity);
    }

    /**
     * 认证平台
     */
    public void authPlatform(String userId, ViewCallback<ResultAuthPlatformInfo> viewCallback) {
        // The view callback is attached before the request is sent, so the handler already carries
        // it when the API calls back.
        platformCallback.setIViewCallBack(viewCallback);
        AuthPlatformApi.getInstance().authPlatform(activity, platformCallback, userId, false);
    }

    /**
     * 认证平台,带学号
     */
    public void authPlatformWithSno(String userId, String sno, ViewCallback<ResultAuthPlatformInfo> viewCallback) {
        platformExtraCallback.setIViewCallBack(viewCallback);
        AuthPlatformApi.getInstance().authPlatformWithSno(activity, platformExtraCallback, userId, sno, false);
    }

    /**
     * One handler object serves every authPlatform call made from this presenter.
     */
    ResponseHandler<ResultAuthPlatformInfo> platformCallback = new ResponseHandler<ResultAuthPlatformInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onSuccess(int header, ResultAuthPlatformInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            errorInfo.processErrorCode(activity);
        }

        // Success only closes the loading dialog here; the result object is not read.
        public void handleSuccess(int header, ResultAuthPlatformInfo userInfo) {
            LoadingDialogUtil.dismiss();
        }
    };
    ResponseHandler<ResultAuthPlatformInfo> platformExtraCallback = new ResponseHandler<ResultAuthPlatformInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onSuccess(int header, ResultAuthPlatformInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            errorInfo.processErrorCode(activity);
        }

        // Same as the plain variant: the dialog opened in onGetting is closed and the result is
        // left unread.
        public void handleSuccess(int header, ResultAuthPlatformInfo userInfo) {
            LoadingDialogUtil.dismiss();
        }
    };
}
