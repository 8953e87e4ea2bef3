/*
 * Receives Messages on the thread whose Looper it was created with and routes each one by what.
 * doGetting, doSuccess and doError call the subclass's abstract hook first and then the optional
 * ViewCallback. doDataError and BadOnline only call overridable hooks, which by default dismiss
 * the loading dialog. BaseParser is one sender and fills arg1 and obj. Any other what is ignored.
 */
package app.api;

import android.os.Handler;
import android.os.Message;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;

import app.callback.ViewCallback;
import app.util.LoadingDialogUtil;

/**
 *非特殊需要 不要在handleMessage做加入代码
 *作用是截取事件
 */
public abstract class ResponseHandler<T extends ModelInfo> extends Handler
{
   
	ViewCallback<T> mViewCallBack;	
	public ResponseHandler() {
	}
	/**
	 * 构造操作如果需要结果返回，则需要参数callBack
	 * @param viewCallBack
	 */
	public ResponseHandler(ViewCallback<T> viewCallBack) {
		mViewCallBack = viewCallBack;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == R.id.doGetting) {
			onGetting();
			if (mViewCallBack != null) {
				mViewCallBack.onGetting();
			}
		}else if(msg.what == R.id.doSuccess){
			// obj is cast to T without a check, so a sender must put a T there for doSuccess.
			onSuccess(msg.arg1, (T)msg.obj);
			if (mViewCallBack != null) {
				mViewCallBack.onSuccess(msg.arg1, (T)msg.obj);
			}
		}else if(msg.what == R.id.doError){
			onError(msg.arg1, (ErrorInfo)msg.obj);
			if (mViewCallBack != null) {
				mViewCallBack.onError(msg.arg1, (ErrorInfo)msg.obj);
			}
		}else if(msg.what == R.id.doDataError)
		{
			onDataError();
		}else if(msg.what == R.id.BadOnline){
		     onBadLine();
		} 
	}
	
	public void setIViewCallBack(ViewCallback<T> callback) {
		mViewCallBack = callback;
	}

	public abstract void onGetting();
	public abstract void onSuccess(int what,T info);
	public abstract void onError(int resCode,ErrorInfo error);

	public void onDataError()
	{
		LoadingDialogUtil.dismiss();
	}
	/**
	 * 网络连接不可用 服务不可用
	 */
	public void onBadLine()
	{
		LoadingDialogUtil.dismiss();
	}
}
