package com.zaltano.acc369common.model.bean;

/**
 * A cached reply result with its save time, expiry and the app version that saved it.
 */
public class JsonCacheBean<T> {
    public T result;
    public long lSaveTime;
    public long lExpiredTime;
    /**
     * Lets a cache saved by another app version be told apart.
     */
    public String lVersion;

    public JsonCacheBean(T result, long lSaveTime, long lExpiredTime, String lVersion) {
        this.result = result;
        this.lSaveTime = lSaveTime;
        this.lExpiredTime = lExpiredTime;
        this.lVersion = lVersion;
    }
}
