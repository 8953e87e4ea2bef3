package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 错题数量 (no fields of the reply are read)
 */
public class ResultErrorCountInfo extends ModelInfo {
}
