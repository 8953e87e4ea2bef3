/*
 * Reply wrapper whose result is a UserInfoBean, through the empty nested Result subclass.
 */
package com.zaltano.acc369common.model;

import com.zaltano.acc369common.model.bean.UserInfoBean;

/**
 * user.login / user.info.get reply.
 */
public class UserInfo extends ParadigmModelInfo<UserInfo.Result> {

    public static class Result extends UserInfoBean {
    }
}
