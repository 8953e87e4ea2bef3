/*
 * Reply wrapper whose Result has a total count alongside the list of ClassWrapBean entries.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 班级列表
 */
public class ResultClassesInfo extends ParadigmModelInfo<ResultClassesInfo.Result> {

    public static class Result {
        public int total;
        public List<ClassWrapBean> list;
    }
}
