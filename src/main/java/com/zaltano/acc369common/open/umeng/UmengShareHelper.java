/*
 * Opens a share board limited to four SHARE_MEDIA targets. When the user picks one, the board's
 * callback builds a web link card from the title, description, icon resource and target URL, and
 * shares it to that platform with a second ShareAction. Toasts report success, failure or cancel.
 * The activity field links share with the callbacks, which read it later. Two static helpers
 * format invitation texts.
 */
package com.zaltano.acc369common.open.umeng;

import android.app.Activity;

import app.util.ToastUtil;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;
import com.zaltano.framework.util.LogUtil;

/**
 * @des
 * @packgename com.zaltano.acc369common.open.umeng
 */

public class UmengShareHelper {

    private static final String TAG = "UmengShare";

    public static final String TEACHER_DOWNLOAD_URL = "http://www.school-app.example/official/v/app-check-download-tea.html";
    private static final String STUDENT_DOWNLOAD_URL = "http://www.school-app.example/official/v/app-check-download-stu.html";

    /**
     * Used for the board, the thumbnail image and the result toasts; share sets it through
     * setActivity, and the callbacks read it when they fire.
     */
    private Activity activity;
    private ShareAction shareAction;


    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param mContext
     * @param title
     * @param desc
     * @param ico_rid   分享图标
     * @param targetUrl 目标路径
     */
    public void share(final Activity mContext, final String title, final String desc, final int ico_rid, final String targetUrl) {
        LogUtil.e(TAG, "open share .....");
        // This replaces the stored activity. The board callback below reads the field, so a later
        // share call on the same helper changes which activity the toasts use.
        this.setActivity(mContext);
        // This first action only shows the board; nothing is shared until the user picks a
        // platform, which calls onclick.
        new ShareAction(activity)
                .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN_FAVORITE, SHARE_MEDIA.QQ)
                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                        // The link card is built at click time from the arguments captured by
                        // share; ico_rid is a resource id loaded as the thumbnail through UMImage.
                        UMWeb web = new UMWeb(targetUrl);
                        web.setTitle(title);
                        web.setThumb(new UMImage(activity, ico_rid));
                        web.setDescription(desc);
                        // A second ShareAction sends the card to the platform picked on the board,
                        // and its listener reports the outcome.
                        new ShareAction(activity).setPlatform(share_media).withMedia(web)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        ToastUtil.show(activity, "分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        ToastUtil.show(activity, "分享失败");
                                        // After the toast, the stack trace is printed; the error
                                        // is not rethrown or passed on.
                                        throwable.printStackTrace();
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        ToastUtil.show(activity, "取消分享");
                                    }
                                })
                                .share();
                    }
                })
                .open();
    }

    /**
     * 生成邀请话术
     *
     * @param inviteCode
     * @return
     */
    public static String buildClassInviteText(String inviteCode) {
        // For example "A1B2" gives "【A1B2】同学们快加入我的班级". A null code is printed as "null".
        return String.format("【%s】同学们快加入我的班级", inviteCode);
    }

    /**
     * 生成加入班句
     *
     * @param className
     * @return
     */
    public static String buildJoinClassText(String className) {
        // Same pattern as the invite text: "1班" gives "【1班】加入班级，完成老师布置的练习".
        return String.format("【%s】加入班级，完成老师布置的练习", className);
    }
}
