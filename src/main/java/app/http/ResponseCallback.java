package app.http;

import android.content.Context;
import android.os.Handler;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * Receives the outcome of one request. data is the empty bean whose class the reply is parsed into.
 */
public abstract class ResponseCallback<T extends ModelInfo> {
    protected Context context;
    public T data;
    protected Handler handler;
    protected int arg;
    protected boolean isBackground;

    /**
     * Receives the parsed reply, which is a new object of data's class, not data itself.
     */
    public abstract boolean parseResponse(T data);

    public abstract boolean parseCode(int code);

    /**
     * statusCode 200: the body did not parse; 0: no connection; otherwise the HTTP status.
     */
    public abstract boolean parseErrorResponse(T data, int statusCode);
}
