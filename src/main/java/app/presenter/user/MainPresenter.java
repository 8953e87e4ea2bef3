/*
 * Holds a user-info response handler. It only logs under TAG when a request starts and when it
 * succeeds, and it passes errors to processErrorCode with the activity.
 */
package app.presenter.user;

import android.app.Activity;
import android.util.Log;

import app.api.ResponseHandler;

import app.presenter.BasePresenter;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.UserInfo;

public class MainPresenter extends BasePresenter{
    private static final String TAG = "MainPresenter";
    public MainPresenter(Activity activity) {
        super(activity);
    }

    public void syncAccount(String key,String userId,String ak){

    }

    ResponseHandler<UserInfo> userInfoCallback = new ResponseHandler<UserInfo>() {
        @Override
        public void onGetting() {
            Log.d(TAG, "onGetting");
        }

        @Override
        public void onSuccess(int header, UserInfo userInfo) {
            handleSuccess(header, userInfo);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            errorInfo.processErrorCode(activity);
        }

        // Success is only logged here. The UserInfo is not stored, whereas UserInfoPresenter saves
        // it through UserSession.
        public void handleSuccess(int header, UserInfo userInfo) {
            Log.d(TAG, "onSuccess");
        }
    };
}
