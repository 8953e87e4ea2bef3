/*
 * Runs one prepared Apache HttpClient request with a shared client and context and hands the
 * outcome to a ResponseHandler: onResponse receives the HttpResponse, and onFailure receives any
 * exception.
 */
package app.http;

import android.content.Context;

import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 在线程池中执行一个请求，结果交给ResponseHandler
 */
class RequestTask implements Runnable {
    private final DefaultHttpClient client;
    private final HttpContext httpContext;
    private final HttpUriRequest request;
    private final ResponseHandler responseHandler;

    RequestTask(Context context, DefaultHttpClient client, HttpContext httpContext, HttpHost proxy,
                HttpUriRequest request, ResponseHandler responseHandler) {
        this.client = client;
        this.httpContext = httpContext;
        this.request = request;
        this.responseHandler = responseHandler;
        // The proxy is set on this request's own params in the constructor, so it takes effect
        // before run without changing the shared client.
        if (proxy != null) {
            request.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
        }
    }

    @Override
    public void run() {
        try {
            responseHandler.onResponse(client.execute(request, httpContext));
        } catch (Exception e) {
            // Catching Exception also catches anything thrown from onResponse, so onFailure can
            // run after onResponse for the same request.
            responseHandler.onFailure(e);
        }
    }
}
