package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 错题重做结果 (no fields of the reply are read)
 */
public class ResultWrongState extends ModelInfo {
}
