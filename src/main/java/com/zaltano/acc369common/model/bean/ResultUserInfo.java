package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 切换角色结果 (no fields of the reply are read)
 */
public class ResultUserInfo extends ModelInfo {
}
