package com.zaltano.acc369common.global;

/**
 * 状态码
 */
public class StatusCodes {
    //服务器确认请求成功
    public static final int statusOk = 200;
    //请求已成功，请求所希望的响应头或数据体将随此响应返回
    public static final int statusCreated = 201;
    //服务器已经接受了请求，但处理尚未完成
    public static final int statusAccepted = 202;
}
