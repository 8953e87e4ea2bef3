package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 账号绑定信息 (no fields of the reply are read)
 */
public class ResultUserBindInfoGet extends ModelInfo {
}
