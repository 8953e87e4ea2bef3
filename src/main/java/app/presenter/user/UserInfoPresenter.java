/*
 * Fetches the current user's profile with the given ak and then opens the main screen, except on
 * two error codes. On success the profile is saved through UserSession.saveUserInfo before
 * gotoMain is called. Bad-line and data-error replies go straight to gotoMain.
 */
package app.presenter.user;

import android.app.Activity;

import app.api.ResponseHandler;
import app.api.UserAccountApi;

import app.chart.UserSession;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.UserInfo;

public class UserInfoPresenter extends BasePresenter {

    public UserInfoPresenter(Activity activity) {
        super(activity);
    }

    public void fetchUserInfo(String ak, ViewCallback<UserInfo> viewCallback) {
        userInfoCallback.setIViewCallBack(viewCallback);
        UserAccountApi.getInstance().getUserInfo(activity, userInfoCallback, ak);
    }

    ResponseHandler<UserInfo> userInfoCallback = new ResponseHandler<UserInfo>() {
        @Override
        public void onGetting() {
        }

        @Override
        public void onSuccess(int header, UserInfo userInfo) {
            handleSuccess(header, userInfo);
        }

        @Override
        public void onBadLine() {
            UserSession.gotoMain(activity);
        }

        @Override
        public void onDataError() {
            UserSession.gotoMain(activity);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            try {
                errorInfo.processErrorCode(activity);
                // Codes 111 and 009, compared ignoring case, keep the user on the current screen.
                // Any other code opens the main screen, and that includes a null code, because the
                // literal is the receiver of the comparison. If processErrorCode throws or error
                // is null, the catch prints the exception and no navigation happens.
                if (!"111".equalsIgnoreCase(errorInfo.error.code) && !"009".equalsIgnoreCase(errorInfo.error.code)) {
                    UserSession.gotoMain(activity);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public void handleSuccess(int header, UserInfo userInfo) {
            // The profile is saved first so it is already in preferences before the main screen
            // starts. The boolean that saveUserInfo returns is ignored.
            UserSession.saveUserInfo(activity, userInfo);
            UserSession.gotoMain(activity);
        }
    };
}
