/*
 * Logs a user in through the account API and, on a successful response, records the account and
 * stores the returned user info in the session. login keeps the username in a field, sets the view
 * callback on the presenter's one response handler, and then starts the request. The handler shows
 * a loading dialog while the request is under way and dismisses it on success or on error. The
 * username must be stored before the request starts, because the success path reads it back when
 * the response arrives.
 */
package app.presenter.account;

import android.app.Activity;
import android.util.Log;

import app.util.LoadingDialogUtil;

import app.api.UserAccountApi;
import app.api.ResponseHandler;

import app.chart.UserSession;

import app.cache.RecentAccountManager;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.UserInfo;

public class LoginPresenter extends BasePresenter
{
    private final static String TAG = "LoginPresenter";
    
    public LoginPresenter(Activity context)
    {
        super(context);
    }
    
    private String username;
    
    public void login(String username, String password, String salt, ViewCallback<UserInfo> callback)
    {
        Log.d(TAG, "login");
        // saveUserInfo reads this field when the response arrives, so a second login call made
        // before the first answers would record the newer name.
        this.username = username;
        // One handler instance serves every call on this presenter, and each call replaces its
        // view callback before sending.
        loginCallback.setIViewCallBack(callback);
        UserAccountApi.getInstance().loginByLoginId(mActivity, loginCallback, username, password, salt);
    }
    
    ResponseHandler<UserInfo> loginCallback = new ResponseHandler<UserInfo>()
    {
        
        @Override
        public void onSuccess(int action, UserInfo response)
        {
            handleLogin(action, response);
        }
        
        @Override
        public void onGetting()
        {
            LoadingDialogUtil.show(mActivity, R.string.loginInnow);
        }
        
        public void handleLogin(int action, UserInfo userInfo)
        {
            LoadingDialogUtil.dismiss();
            // The loading dialog is dismissed before saving, so it closes even if saving fails.
            saveUserInfo(userInfo);
        }
        
        @Override
        public void onError(int action, ErrorInfo errorInfo)
        {
            LoadingDialogUtil.dismiss();
            try
            {
              // Any exception raised while handling the error code is printed and dropped, so
              // onError returns normally.
              errorInfo.processErrorCode(mActivity);
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
        }
    };
    
    private boolean saveUserInfo(UserInfo info)
    {
        
        // The username is recorded first, and then the session is saved; the boolean result comes
        // from UserSession.saveLoginInfo.
        RecentAccountManager.getInstance().recordAccount(mActivity, username);
        return UserSession.saveLoginInfo(mActivity, info, username);
    }
    
}
