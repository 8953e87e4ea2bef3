package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 平台授权结果 (no fields of the reply are read)
 */
public class ResultAuthPlatformInfo extends ModelInfo {
}
