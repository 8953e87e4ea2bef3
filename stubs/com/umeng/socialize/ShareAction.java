// Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served by Maven Central): shows the share board and hands the title, text and link to the picked platform's app through Android's share intent (ACTION_SEND, started for a result); UMShareAPI reports the outcome.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareAction {
    private final Activity mActivity;
    private SHARE_MEDIA[] mDisplayList = new SHARE_MEDIA[0];
    private ShareBoardlistener mBoardListener;
    private SHARE_MEDIA mPlatform;
    private UMWeb mMedia;
    private UMShareListener mListener;

    public ShareAction(Activity activity) {
        mActivity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        mDisplayList = list;
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        mBoardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb media) {
        mMedia = media;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        mListener = listener;
        return this;
    }

    /** Lists the display platforms; a pick goes to the board listener. */
    public void open() {
        String[] names = new String[mDisplayList.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = mDisplayList[i].toString();
        }
        new AlertDialog.Builder(mActivity).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mBoardListener != null) {
                    mBoardListener.onclick(new SnsPlatform(mDisplayList[which]), mDisplayList[which]);
                }
            }
        }).show();
    }

    /** Starts the platform's app with the web page; without that app the share fails. */
    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        // WEIXIN, WEIXIN_CIRCLE and WEIXIN_FAVORITE all open the same app's own share screen here;
        // the SDK sends each of these platforms to its own target.
        send.setPackage(mPlatform.getPackageName());
        send.putExtra(Intent.EXTRA_SUBJECT, mMedia.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, mMedia.getTitle() + "\n" + mMedia.getDescription() + "\n" + mMedia.getUrl());
        try {
            mActivity.startActivityForResult(send, UMShareAPI.REQUEST_SHARE);
        } catch (ActivityNotFoundException e) {
            mListener.onError(mPlatform, e);
            return;
        }
        mListener.onStart(mPlatform);
        UMShareAPI.get(mActivity).await(mPlatform, mListener);
    }
}
