/*
 * Reply wrapper whose Result carries a single deviceId string.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

/**
 * 客户端注册结果
 */
public class ResultClientReg extends ParadigmModelInfo<ResultClientReg.Result> {

    public static class Result {
        public String deviceId;
    }
}
