package com.zaltano.acc369common.model.bean;

/**
 * 测评结果; only the weak point type is used.
 */
public class ResultAssessmentInfo {

    public static class WeakPoint {
    }
}
