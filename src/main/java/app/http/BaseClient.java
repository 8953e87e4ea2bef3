/*
 * Holds one Apache HttpClient and one HttpContext per instance, which subclasses reuse across
 * requests, and turns a request entity into a GET query string.
 */
package app.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;

import java.io.IOException;

/**
 * Http客户端基类：共用的HttpClient、HttpContext和GET地址的拼接
 */
public class BaseClient {

    /**
     * Final fields, so every request made through one instance shares this client and context.
     */
    private final DefaultHttpClient httpClient = new DefaultHttpClient();
    private final HttpContext httpContext = new BasicHttpContext();

    protected DefaultHttpClient getHttpClient() {
        return httpClient;
    }

    protected HttpContext getHttpContext() {
        return httpContext;
    }

    /** GET请求的参数（实体内容，如表单编码）接在地址的?后 */
    protected String buildUrl(String url, RequestEntity entity) {
        if (entity == null || entity.getEntity() == null) {
            return url;
        }
        try {
            // For url "a?x=1" and entity text "b=2" the result is "a?x=1&b=2", and for url "a" it
            // is "a?b=2"; the entity text is appended as is.
            return url + (url.contains("?") ? "&" : "?") + EntityUtils.toString(entity.getEntity());
        } catch (IOException e) {
            // If reading the entity fails, the bare url is returned and its parameters are
            // dropped.
            return url;
        }
    }
}
