/*
 * Data bean that pairs a certificate id with one subject's id and name.
 */
package com.zaltano.acc369common.model.bean;

/**
 * 证书科目
 */
public class CertSubjectInfo {
    public int certId;
    public int subjectId;
    public String subjectName;
}
