/*
 * Supplies the HttpEntity of a request, and BaseClient.buildUrl treats a null entity as having no
 * parameters.
 */
package app.http;

import org.apache.http.HttpEntity;

/**
 * 请求参数，POST时作为请求体，GET时接在地址后
 */
public interface RequestEntity {
    HttpEntity getEntity();
}
