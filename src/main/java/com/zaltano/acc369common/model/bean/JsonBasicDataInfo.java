/*
 * JsonCacheBean specialised to the basic-data Result. The constructor only passes its four
 * arguments to the superclass.
 */
package com.zaltano.acc369common.model.bean;

/**
 * The cached basic data (basic_data.json).
 */
public class JsonBasicDataInfo extends JsonCacheBean<ResultBasicDataInfo.Result> {

    public JsonBasicDataInfo(ResultBasicDataInfo.Result result, long lSaveTime, long lExpiredTime, String lVersion) {
        super(result, lSaveTime, lExpiredTime, lVersion);
    }
}
