/*
 * Builds GET and POST requests from a URL, optional headers and a RequestEntity, and runs each as
 * a RequestTask on a fixed pool of five threads, which reports to the given ResponseHandler. Every
 * get and post overload ends in sendRequest, which submits the task and files its Future under the
 * calling Context. cancelRequests later walks that Context's list, cancels whatever can still be
 * reached, and forgets the Context. The client and HttpContext come from getHttpClient and
 * getHttpContext, called again for each request.
 */
package app.http;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 支持异步的Http操作，请求和响应局部于调用处
 */
public class AsyncHttpClient extends BaseClient {
    
    
    private static final String TAG = "AsyncHttp.client";
    
    // 限制并发数目。
    private final ThreadPoolExecutor executor = (ThreadPoolExecutor)Executors.newFixedThreadPool(5);
    
    // 记录当前向调用点提交的请求，弱引用存放。
    private final Map<Context, List<WeakReference<Future<?>>>> 
        pendingFutures = new WeakHashMap<Context, List<WeakReference<Future<?>>>>();
    
    
    /**
     * Cancels every recorded future that is still reachable for context, then drops the whole
     * list. Requests sent with a null context were never recorded, so this method cannot cancel
     * them.
     */
    public final void cancelRequests(Context context, boolean mayInterruptIfRunning) {
        
        List<WeakReference<Future<?>>> futureList = pendingFutures.get(context);
        if (futureList != null) {
            // 尝试结束当前请求。
            for (WeakReference<Future<?>> futureRef : futureList) {
                // A cleared weak reference yields null and is skipped.
                Future<?> future = futureRef.get();
                if (future != null) {
                    // Per Future.cancel, a queued task will not start, and mayInterruptIfRunning
                    // decides whether a running task is interrupted.
                    future.cancel(mayInterruptIfRunning);
                }
            }
            
        }
        
        // Removing the entry means later requests for the same context start a new list.
        pendingFutures.remove(context);// 清空此context除名
        
    }
    
    /**
     * Argument order differs from the main overload: url comes before host here.
     */
    public final void get(Context context, String url,
            HttpHost host, ResponseHandler responseHandler) {
        get(context, host, url, null, null, responseHandler);
    }
    
    public final void get(Context context, HttpHost host, String url,
            RequestEntity entity, ResponseHandler responseHandler) {
        get(context, host, url, null, entity, responseHandler);
    }
    
    public final void get(Context context, String url, 
            ResponseHandler responseHandler) {
        get(context, null, url, null, null, responseHandler);
    }
    
    public final void get(Context context, String url,
            RequestEntity entity, ResponseHandler responseHandler) {
        get(context, null, url, null, entity, responseHandler);
    }
    
    /**
     * host is passed to sendRequest as its proxy argument, and no Content-Type is added because
     * contentType is null.
     */
    public final void get(Context context, HttpHost host, String url,
            Header[] headers, RequestEntity entity, ResponseHandler responseHandler) {
        // For GET the entity is not attached as a body: buildUrl combines it with url, and its
        // result becomes the request URL.
        url = buildUrl(url, entity);
        HttpUriRequest request = new HttpGet(url);
        if (headers != null)
            request.setHeaders(headers);
        sendRequest(context, getHttpClient(), getHttpContext(), host, request, null, responseHandler);
    }

    public final void post(Context context, String url,
            RequestEntity entity, String contentType, ResponseHandler responseHandler) {
        post(context, url, null, entity, contentType, responseHandler);
    }
    
    public final void post(Context context, String url, Header[] headers,
            RequestEntity entity, String contentType, ResponseHandler responseHandler) {
        // POST never passes a host, and a null entity leaves the request without a body.
        HttpPost request = new HttpPost(url);
        if (entity != null) {
            request.setEntity(toEntity(entity));
        }
        if (headers != null) 
            request.setHeaders(headers);
        
        sendRequest(context, getHttpClient(), getHttpContext(), null, request, contentType, responseHandler);
    }
    
    private HttpEntity toEntity(RequestEntity entity) {
        return entity != null ? entity.getEntity() : null;
    }
    
    private void sendRequest(
            Context context,
            DefaultHttpClient client, 
            HttpContext httpContext, 
            HttpHost proxy,
            HttpUriRequest request, 
            String contentType, 
            ResponseHandler responseHandler) {
        if (contentType != null) {
            request.addHeader("Content-Type", contentType);
        }
        
        // The task is submitted before its future is recorded, so it may already be running, or
        // even done, when the future is stored.
        Future<?> future = executor.submit(new RequestTask(context,
                client, httpContext, proxy, request, responseHandler));
        
        // The future is held only through a weak reference, and the WeakHashMap drops the entry
        // once the context is no longer strongly reachable.
        if (context != null) {
            List<WeakReference<Future<?>>> futureList = pendingFutures.get(context);
            if (futureList == null) {
                futureList = new LinkedList<WeakReference<Future<?>>>();
                pendingFutures.put(context, futureList);
            }
            
            futureList.add(new WeakReference<Future<?>>(future));
        }
    }
    
    
}
