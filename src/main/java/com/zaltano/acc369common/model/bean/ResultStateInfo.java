/*
 * Reply wrapper with one boolean flag. checkResult can be true while state is false.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

/**
 * 通用操作结果
 */
public class ResultStateInfo extends ParadigmModelInfo<ResultStateInfo.Result> {

    public static class Result {
        public boolean state;
    }
}
