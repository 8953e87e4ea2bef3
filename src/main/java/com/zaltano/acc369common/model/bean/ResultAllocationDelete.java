/*
 * Reply wrapper whose Result carries, as boxed Longs, the ids of the students whose allocation was
 * removed.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 取消分配结果; successList 为取消成功的学生id
 */
public class ResultAllocationDelete extends ParadigmModelInfo<ResultAllocationDelete.Result> {

    public static class Result {
        public List<Long> successList;
    }
}
