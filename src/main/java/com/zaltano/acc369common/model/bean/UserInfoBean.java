/*
 * Holds a user's profile as plain fields. The avatar is nested: an Avatar holds one url plus an
 * AvatarMap with four named image sizes.
 */
package com.zaltano.acc369common.model.bean;

public class UserInfoBean {

    /**
     * Boxed Long, so userId can be null, unlike the primitive certId and the time fields, which
     * default to 0.
     */
    public Long userId; //用户id
    public String userSno; //个人编号
    public String nickname; // 昵称
    public String mobile; // 手机号
    public String email; // 邮箱
    public String openId; // 微信openId
    public String ak;
    public String role;         // 角色
    public long endTime;      //过期时间
    public long startTime;    //开通时间
    public int certId;        //证书id
    public String qqNickname; // qq昵称
    public String sex;        // 性别
    public Avatar avatar; // 头像
    public String userType;      //用户类型
    public String birthday;    // 生日
    public String weixinNickName;//微信昵称

    public static class Avatar {
        //头像地址
        public String url;
        public AvatarMap avatarMap;

    }

    public static class AvatarMap {
        public String source;
        public String small;
        public String big;
        public String middle;
    }

}
