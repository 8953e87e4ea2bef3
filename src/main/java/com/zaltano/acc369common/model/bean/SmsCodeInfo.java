package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

/**
 * 短信验证码发送结果; regState "y" 已注册, "n" 未注册
 */
public class SmsCodeInfo extends ParadigmModelInfo<SmsCodeInfo.Result> {

    public static class Result {
        /**
         * checkResult ignores state and regState, so a false state still passes.
         */
        public boolean state;
        public String regState;
    }
}
