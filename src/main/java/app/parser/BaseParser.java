/*
 * Turns the result of an HTTP request into a Message for a Handler such as ResponseHandler, which
 * reads the same R.id codes. A parsed body that passes checkResult becomes doSuccess and any other
 * body becomes doError. A failed parse (status 200) becomes doDataError, and every other failed
 * status becomes BadOnline. The inherited arg goes out as arg1 so the receiver can tell requests
 * apart. isBackground only silences toasts: the loading dialog is dismissed and the message is
 * sent either way.
 */
package app.parser;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import app.http.ResponseCallback;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ModelInfo;

public class BaseParser<T extends ModelInfo> extends ResponseCallback<T>
{
	public BaseParser(Context context) {
		super();
		this.context = context;
	}

	public BaseParser(Context context,Handler handler,T data) {
		super();
		this.context = context;
		this.data = data;
		this.handler = handler;
	}
	
	/**
	 * what is stored as arg and returned in each Message's arg1; for example, arg 3 reaches
	 * ResponseHandler.onSuccess as its first argument, 3.
	 */
	public BaseParser(Context context,Handler handler,T data,int what) {
		super();
		this.context = context;
		this.data = data;
		this.handler = handler;
		this.arg = what;
	}
	
	public BaseParser(Context context,Handler handler,T data,boolean background) {
		super();
		this.context = context;
		this.data = data;
		this.handler = handler;
		this.isBackground = background;
	}
	
	public BaseParser(Context context,Handler handler,T data,int what,boolean isBackground) {
		super();
		this.context = context;
		this.data = data;
		this.handler = handler;
		this.arg = what;
		this.isBackground = isBackground;
	}

	@Override
	public boolean parseResponse(T data) {
		boolean result = false;
		if (data!=null && data.checkResult()) {
			Message message = new Message();
			message.what = R.id.doSuccess;
			message.obj = data;
			message.arg1 = this.arg;
			handler.sendMessage(message);
			result = true;
		} else {
			// Reached both when data is null and when checkResult fails, so a doError message may
			// carry a null obj.
			Message message = new Message();
			message.what = R.id.doError;
			message.obj = data;
			message.arg1 = this.arg;
			handler.sendMessage(message);
		}
		return result;
	}

	@Override
	public boolean parseCode(int code) {
		// Always reports the code as not handled.
		return false;
	}
	
	
	/**
	 * 200 here means the request succeeded but the body failed to parse, which is why it maps to
	 * doDataError rather than BadOnline.
	 */
	@Override
	public boolean parseErrorResponse(T data, int statusCode) {
		Log.e("BaseParser", "BaseParser parseErrorResponse fail ... resCode:" + statusCode + " isBackground:" + isBackground);
		Message message = new Message();
		message.obj = data;
		message.arg1 = this.arg;
		switch (statusCode) {
		case 200:
			Log.v("BaseParser", "BaseParser parseErrorResponse json error ...");
			LoadingDialogUtil.dismiss();
			if(!isBackground)
			{
				ToastUtil.show(context,context.getResources().getString(R.string.data_error));
			}
			message.what = R.id.doDataError;
			handler.sendMessage(message);
			break;
		// 404, 500 and every other status differ only in the toast text, and all of them send
		// BadOnline. For example, 503 or 0 falls to default and shows network_error.
		case 404:
			LoadingDialogUtil.dismiss();
			if(!isBackground)
			{
				ToastUtil.show(context,context.getResources().getString(R.string.request_url_not_found));
			}
			message.what = R.id.BadOnline;
			handler.sendMessage(message);
			break;
		case 500:
			LoadingDialogUtil.dismiss();
			if(!isBackground)
			{
				ToastUtil.show(context,context.getResources().getString(R.string.server_error));
			}
			message.what = R.id.BadOnline;
			handler.sendMessage(message);
			break;
		default:
			LoadingDialogUtil.dismiss();
			if(!isBackground)
			{
				ToastUtil.show(context,context.getResources().getString(R.string.network_error));
			}
			message.what = R.id.BadOnline;
			handler.sendMessage(message);
			break;
		}

		// Returns false for every status, including 200.
		return false;
	}

}
