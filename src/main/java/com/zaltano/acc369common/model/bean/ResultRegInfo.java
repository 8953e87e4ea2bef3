package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 注册结果 (no fields of the reply are read)
 */
public class ResultRegInfo extends ModelInfo {
}
