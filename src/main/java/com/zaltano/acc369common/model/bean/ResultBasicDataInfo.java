/*
 * Reply wrapper whose Result carries the certificate subjects and the root nodes of the account
 * subject tree. JsonBasicDataInfo caches this same Result type.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 基础数据: 证书科目和会计科目树
 */
public class ResultBasicDataInfo extends ParadigmModelInfo<ResultBasicDataInfo.Result> {

    public static class Result {
        public List<CertSubjectInfo> certSubjectList;
        public List<AccountBasicChildSubject> accountEntryList;
    }
}
