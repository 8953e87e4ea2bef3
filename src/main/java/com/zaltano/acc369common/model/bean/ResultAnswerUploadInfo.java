package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

/**
 * 答题图片上传结果 (no fields of the reply are read)
 */
public class ResultAnswerUploadInfo extends ModelInfo {
}
