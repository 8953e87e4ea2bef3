/*
 * Sends password reset and password change requests through the account API and keeps a loading
 * dialog up while they run. Both entry points set the view callback on the presenter's single
 * response handler and then call the API. loadState sends a mobile number and a new password;
 * loadStateExtra sends an ak with the old and new passwords. The handler shows the dialog on
 * onGetting and dismisses it on success or on error.
 */
package app.presenter.account;

import android.app.Activity;

import app.util.LoadingDialogUtil;

import app.api.UserAccountApi;
import app.api.ResponseHandler;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;

public class StatePresenter extends BasePresenter
{
    
    public void loadState(String mobile, String newPwd, ViewCallback<ResultStateInfo> callback)
    {
      // The callback is set before the request, so the handler holds this call's view callback
      // when the response comes back.
      stateCallback.setIViewCallBack(callback);
      UserAccountApi.getInstance().resetPassword(mActivity,stateCallback, mobile, newPwd);
    }
    public void loadStateExtra(String ak, String oldPwd, String newPwd,ViewCallback<ResultStateInfo> callback)
    {
      stateCallback.setIViewCallBack(callback);
      // updatePassword takes the ak last. There is no check that the new password
      // differs.
      UserAccountApi.getInstance().updatePassword(mActivity,stateCallback, oldPwd, newPwd, ak);
    }
    
    public StatePresenter(Activity context)
    {
      super(context);
    }
    
    /**
     * The handler is created once per presenter and shared by loadState and loadStateExtra, so
     * overlapping calls share it.
     */
    ResponseHandler<ResultStateInfo> stateCallback = new ResponseHandler<ResultStateInfo>()
    {
    	@Override
        public void onSuccess(int action, ResultStateInfo response)
        {
          handleState(action, response);
        }
        
        @Override
        public void onGetting()
        {
        	LoadingDialogUtil.show(mActivity, R.string.loading);
        }
        
        @Override
        public void onError(int action, ErrorInfo errorInfo)
        {
        	LoadingDialogUtil.dismiss();
            // Unlike the login handler, exceptions from processErrorCode are not caught here and
            // pass to whoever invoked onError.
            errorInfo.processErrorCode(mActivity);
        }
        public void handleState(int action, ResultStateInfo body)
        {
        	LoadingDialogUtil.dismiss();
        }
    };
}
