/*
 * Receives either the HttpResponse or the exception of one request, on the thread that executed
 * it.
 */
package app.http;

import org.apache.http.HttpResponse;

/**
 * AsyncHttpClient的响应回调，在请求线程中调用
 */
public interface ResponseHandler {
    void onResponse(HttpResponse response);

    void onFailure(Exception e);
}
