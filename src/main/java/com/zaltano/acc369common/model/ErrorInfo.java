/*
 * Models the error part of a server response and turns it into user feedback. processErrorCode
 * switches on error.code. Codes "111" and "009" each send a local broadcast through the
 * application's broadcastManager and show no toast. Every other code shows a toast: either fixed
 * text, a string resource, or the server's message or reason. When there is no error object, the
 * caller's fallback text is shown instead. The one-argument overload supplies a shared resource
 * string as that fallback.
 */
package com.zaltano.acc369common.model;

import android.content.Context;
import android.content.Intent;

import app.util.ToastUtil;

import com.MyApplication;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.BroadcastActions;

import java.io.Serializable;

public class ErrorInfo implements Serializable{

    /**
     * Stays null when the response carried no error; processErrorCode uses null to pick the
     * fallback branch.
     */
    public Error error;

    /**
     * Plain string fields filled from the response. Only code, message and reason are read in this
     * class.
     */
    public static class Error implements Serializable {
        public String action;
        public String code;
        public String message;
        public String reason;
        public String sn;
    }

    /**
     * 处理错误码返回
     * @param errorMsg 没有错误信息时显示的提示
     * @return 有错误信息时返回 0，否则返回 -2
     */
    public int processErrorCode(Context context, String errorMsg) {


        // The null check must come first: the switch reads error.code, and a switch on a null
        // String throws a NullPointerException, so code must also be non-null.
        if (error != null) {
            switch (error.code) {
                // Only a broadcast is sent here, so no toast appears; the receiver of
                // sessionAction handles the rest. Case "009" works the same way with
                // loginMultiTerminalAction.
                case "111":
                    Intent intent = new Intent();
                    intent.setAction(BroadcastActions.sessionAction);
                    MyApplication.getInstance().broadcastManager.sendBroadcast(intent);
                    break;
                case "009":
                    //多点登录广播
                    Intent intentLoginMulti = new Intent();
                    intentLoginMulti.setAction(BroadcastActions.loginMultiTerminalAction);
                    MyApplication.getInstance().broadcastManager.sendBroadcast(intentLoginMulti);
                    break;
                case "001":
                    //服务器连接异常
                    ToastUtil.show(context, "服务器连接异常");
                    break;
                case "2119":
                    //短信发送失败
                    ToastUtil.show(context, "短信发送失败");
                    break;
                case "3300":
                    //手机号码格式不正确
                    ToastUtil.show(context, "手机号码格式不正确");
                    break;
                // The cases from here down to "2450" have no break between them, so each one falls
                // through and ends by showing error.message. Adding a break partway down would
                // stop the codes after it from showing anything.
                case "3303":
                    //手机号码不存在
                case "3312":
                    //身份信息不匹配
                case "2263":
                    //用户名密码不匹配
                case "2264":
                    //密码错误，请重新登录
                case "2416":
                    //密码错误，请重新输入
                case "2122":
                    //手机号码不存在
                case "2123":
                    //邮箱已存在
                case "3313":
                    //原密码不正确
                case "2406":
                    //账号已存在，请返回登录
                case "2218":
                    //设置登录账号错误
                case "2622":
                    //该手机号已被注册，请使用手机号登录
                case "2619":
                    //验证码错误
                case "2430":
                case "2443":
                    //验证码发送过于频繁，请5分钟后再尝试
                case "3306":
                case "2450":
                    ToastUtil.show(context, error.message);
                    break;
                case "3304":
                    //用户名已被使用
                    ToastUtil.show(context, context.getResources().getString(R.string.login_name_exist ));
                    break;
                case "2614":
                    //教育卡卡号不存在
                    ToastUtil.show(context, error.reason);
                    break;
                case "2428":
                    //邀请码无效
                    ToastUtil.show(context, "邀请码无效");
                    break;
                case "2422":
                    //班级名字已存在
                    ToastUtil.show(context, "班级名字已存在");
                    break;
                case "2452":
                    //摇一摇次数已经用完
                    ToastUtil.show(context, error.reason);
                    break;
                case "2449":
                    ToastUtil.show(context, context.getResources().getString(R.string.coupons_expired));
                    break;

                //以下是支付相关
                case "3329":
                    //创建支付失败
                    ToastUtil.show(context, "创建支付失败");
                    break;
                case "3330":
                    //刷新支付失败
                    ToastUtil.show(context, "刷新支付失败");
                    break;
                case "3331":
                    //支付宝交易失败
                    ToastUtil.show(context, "支付宝交易失败");
                    break;
                case "3332":
                    //免费支付订单失败
                    ToastUtil.show(context, "免费支付订单失败");
                    break;
                case "3333":
                    //支付宝交易验证失败
                    ToastUtil.show(context, "支付宝交易验证失败");
                    break;
                case "3334":
                    //支付方式错误
                    ToastUtil.show(context, "支付方式错误");
                    break;
                case "3335":
                    ToastUtil.show(context, "订单已支付");
                    break;
                case "3336":
                    ToastUtil.show(context, "商品已经有购买记录，不能重复购买");
                    break;
                case "3337":
                    ToastUtil.show(context, "创建订单失败");
                    break;
                case "3338":
                    ToastUtil.show(context, "使用兑换码支付失败");
                    break;
                case "3339":
                    ToastUtil.show(context, "该兑换码不存在");
                    break;
                case "2460":
                    ToastUtil.show(context, "该兑换码已使用");
                    break;
                case "3340":
                    ToastUtil.show(context, "兑换码没有商品");
                    break;
                case "3307":
                    //帐号不存在
                    ToastUtil.show(context, "帐号不存在");
                    break;
                case "2448":
                    //优惠码已被使用
                    ToastUtil.show(context, "优惠码已被使用");
                    break;
                case "2459":
                    //该优惠码类型不支持兑换
                    ToastUtil.show(context, "该优惠码类型不支持兑换");
                    break;
                case "2457":
                    //该订单已选用现金支付方式，为了避免重复支付，不能再使用优惠券
                    ToastUtil.show(context, "该订单已选用现金支付方式，为了避免重复支付，不能再使用优惠券");
                    break;
                case "2446":
                    //优惠码不存在
                    ToastUtil.show(context, "优惠码不存在");
                    break;
                case "2451":
                    //该优惠码类型不支持支付
                    ToastUtil.show(context, "该优惠码类型不支持支付");
                    break;
                case "2212":
                    //登录名不存在
                    ToastUtil.show(context, "登录名不存在，请重新输入");
                    break;
                case "3348":
                    //手机号已被绑定，不能重复绑定
                    ToastUtil.show(context, "手机号已被绑定，不能重复绑定");
                    break;
                case "3328":
                    //改订单不存在
                    ToastUtil.show(context, "改订单不存在");
                    break;
                default:
                    // Any code not listed above shows the server's message text, so new server
                    // codes still produce a toast without changes here.
                    ToastUtil.show(context, error.message);
                    break;
            }
        } else {
            // This is the only path that returns -2, and it uses the caller's text because there
            // is no server message to show.
            ToastUtil.show(context, errorMsg);
            return -2;
        }

        // Reached by every non-null error, including the two broadcast cases, so callers cannot
        // tell from the result which action was taken.
        return 0;
    }

    /**
     * Uses R.string.commontips as the fallback text, so with no error object the user sees that
     * shared message and the call returns -2.
     */
    public int processErrorCode(Context context) {
        return processErrorCode(context, context.getResources().getString(R.string.commontips));
    }

}
