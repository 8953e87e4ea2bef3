/*
 * onSuccess receives the request's what and the parsed bean, and onError a code with ErrorInfo;
 * the four lifecycle hooks are empty by default.
 */
package app.callback;

import com.zaltano.acc369common.model.ErrorInfo;

/**
 * 请求结果回调给界面；onSuccess、onError必须实现，其余按需覆盖
 */
public abstract class ViewCallback<T> {

    public abstract void onSuccess(int what, T info);

    public abstract void onError(int resCode, ErrorInfo error);

    public void onGetting() {
    }

    public void onStart() {
    }

    public void onComplete() {
    }

    public void onFinished() {
    }
}
