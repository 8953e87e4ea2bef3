package com.zaltano.acc369common.global;

/**
 * 错误码
 */
public class ResultCodes {
    /** 需要确定 4~6 位是否统一 */
    /** 20XX 是用户信息 */
    /** 00XX 是关键业务 */

    /** 验证码填写错误 */
    public static final int resultCode2003 = 2003;

    //验证码校验失败
    public static final int resultCode2009 = 2009;

    //账户已存在
    public static final int resultCode2010 = 2010;
    //账户不存在
    public static final int resultCode2011 = 2011;

    /** 10000 到 12000 是用户相关业务 */
    /**
     * 手机验证次数超限
     */
    public static final int resultCode10001 = 10001;
    /**
     * code 过期（code 1 个小时过期）
     */
    public static final int resultCode10002 = 10002;
    /**
     * code 错误（对于同一组合，code验证错误达到15次，则封锁该手机一个小时）
     */
    public static final int resultCode10003 = 10003;
    /**
     * 手机号码被封锁
     */
    public static final int resultCode10004 = 10004;
    /**
     * 密码错误（针对同一userId， 尝试登录 5次全部失败后，锁定30分钟）
     */
    public static final int resultCode10005 = 10005;
    /**
     * 用户号码被封
     */
    public static final int resultCode10006 = 10006;
    /**
     * 用户已存在
     */
    public static final int resultCode10007 = 10007;
    /**
     * 用户名不存在
     */
    public static final int resultCode10008 = 10008;
    /**
     * 用户账号不存在
     */
    public static final int resultCode10009 = 10009;
    /**
     * 用户密码错误
     */
    public static final int resultCode10010 = 10010;
    /**
     * 用户信息为空（针对个人信息相关)
     */
    public static final int resultCode10011 = 10011;
    /**
     * 教育卡激活错误
     */
    public static final int resultCode10012 = 10012;
}
