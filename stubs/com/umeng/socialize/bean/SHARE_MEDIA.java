// Stand-in for com.umeng.socialize.bean.SHARE_MEDIA (Umeng share SDK, not served by Maven Central): the share platforms, with their names and their apps' packages.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信", "com.tencent.mm"), WEIXIN_CIRCLE("微信朋友圈", "com.tencent.mm"), WEIXIN_FAVORITE("微信收藏", "com.tencent.mm"),
    /**
     * The SDK's enum lists many more platforms, such as SINA.
     */
    QQ("QQ", "com.tencent.mobileqq");

    private final String mShowWord;
    private final String mPackageName;

    SHARE_MEDIA(String showWord, String packageName) {
        mShowWord = showWord;
        mPackageName = packageName;
    }

    public String getPackageName() {
        return mPackageName;
    }

    @Override
    public String toString() {
        return mShowWord;
    }
}
