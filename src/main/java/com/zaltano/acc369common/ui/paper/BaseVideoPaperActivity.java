/*
 * Base activity that plays an explanation video in a panel over the paper pages. initView first
 * calls initViewVideoExplain, which must bind the panel, video view and media controller;
 * initVideoView then wires the controller and callbacks and hides the panel. showVideo shows the
 * panel and starts playback, onPrepared fits the panel's height to the video, and onScaleChange
 * switches between full screen and that cached height. hideVideoExplain stops playback and
 * collapses the video spacer of each attached question fragment. The lifecycle methods save the
 * play position on pause, resume from it, and leave full screen on stop.
 */
package com.zaltano.acc369common.ui.paper;

import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.universalvideoview.UniversalVideoView;
import com.zaltano.acc369common.ui.skin.SkinableFragmentActivity;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 实现答案时视频播放
 */
public abstract class BaseVideoPaperActivity extends SkinableFragmentActivity implements UniversalVideoView.VideoViewCallback {

    protected FrameLayout mFlVideoExplain;
    protected UniversalVideoView mVideoExplain;
    protected UniversalMediaController mMediaControllerExplain;
    private static final String TAG = "BaseVideoPaperActivity";
    /**
     * Panel height computed when a video is prepared and restored on leaving full screen; it is 0
     * until a video has been prepared.
     */
    protected int cachedHeight;
    private LinearLayout llVideoHeight;


    /**
     * The abstract binding must come first, since initVideoView uses all three bound fields.
     */
    protected void initView() {

        //实现答案时视频播放
        initViewVideoExplain();
        initVideoView();
    }

    /**
     * 初始化视频播放
     **/

    protected void initVideoView() {
        LogUtil.i(TAG, "init video view...");
        mVideoExplain.setMediaController(mMediaControllerExplain);
        mVideoExplain.setVideoViewCallback(this);
        mVideoExplain.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {

                // The height keeps the video's aspect ratio at the panel's width: a 1080 px panel
                // and a 1280×720 video give 1080 * 720 / 1280 = 607 after integer division,
                // multiplying first so the ratio is not truncated to 0.
                int width = mFlVideoExplain.getWidth();

                // A stream with no picture (video width 0, such as sound only) keeps the panel's
                // current height.
                cachedHeight = mediaPlayer.getVideoWidth() == 0 ? mFlVideoExplain.getLayoutParams().height
                        : width * mediaPlayer.getVideoHeight() / mediaPlayer.getVideoWidth();
                ViewGroup.LayoutParams videoLayoutParams = mFlVideoExplain
                        .getLayoutParams();
                // Width fills the parent and height is the computed one, so the panel takes the
                // video's shape.
                videoLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                videoLayoutParams.height = cachedHeight;
                mFlVideoExplain.setLayoutParams(videoLayoutParams);
            }
        });
        mVideoExplain.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.d(TAG, "onCompletion ");
            }
        });
        // The panel stays hidden until showVideo; with saving disabled, its view state is not
        // saved or restored when the activity is recreated.
        mFlVideoExplain.setVisibility(View.GONE);
        mFlVideoExplain.setSaveEnabled(false);

    }

    protected abstract void initViewVideoExplain();

    // support-v4 r7's FragmentManager has no getFragments(), so the attached fragments are kept here.
    private List<Fragment> mAttachedFragments = new ArrayList<Fragment>();

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Every attached fragment is added to this list, and this class never removes entries from
        // it.
        mAttachedFragments.add(fragment);
    }

    /**
     * Question fragments read this to decide whether their video spacer should show.
     */
    public boolean isShowing() {
        return mFlVideoExplain.getVisibility() == View.VISIBLE;
    }

    protected void hideVideoExplain() {
        mFlVideoExplain.setVisibility(View.GONE);
        // The video stops with its panel, so it plays on neither hidden nor after a resume.
        mVideoExplain.stopPlayback();

        try {
            if (mAttachedFragments != null) {
                // Only question page fragments are told to hide their spacer; other entries in the
                // list are skipped.
                for (int i = 0; i < mAttachedFragments.size(); i++) {
                    if (mAttachedFragments.get(i) != null && mAttachedFragments.get(i) instanceof BasePaperQuestionFragment) {
                        ((BasePaperQuestionFragment) mAttachedFragments.get(i)).setVideoHeight(false);
                    }
                }
            }
            LogUtil.e(TAG, "attached fragments size:" + mAttachedFragments.size());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void showVideo(String videoUrl) {
        LogUtil.d(TAG, " show Video......url:" + videoUrl);
        // The panel is made visible before playback starts, then the controller shows its loading
        // state; onPrepared later resizes the panel.
        mFlVideoExplain.setVisibility(View.VISIBLE);
        mVideoExplain.setVideoPath(videoUrl);
        mVideoExplain.requestFocus();
        mVideoExplain.start();
        mMediaControllerExplain.showLoading(); //显示加载中
    }

    @Override
    public void onScaleChange(boolean isFullscreen) {
        LogUtil.e(TAG, " onScaleChangeonScaleChange:" + isFullscreen + " video height:" + cachedHeight);
        // Full screen fills both dimensions; leaving it restores cachedHeight, which is 0 if no
        // video has been prepared yet.
        if (isFullscreen) {
            ViewGroup.LayoutParams layoutParams = mFlVideoExplain.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlVideoExplain.setLayoutParams(layoutParams);
        } else {
            ViewGroup.LayoutParams layoutParams = mFlVideoExplain.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = cachedHeight;
            mFlVideoExplain.setLayoutParams(layoutParams);
        }
        // The controller is told the new mode and shown again after each change.
        mMediaControllerExplain.setIsFullScreen(isFullscreen);
        mMediaControllerExplain.show();
    }

    /**
     * These playback callbacks only log.
     */
    @Override
    public void onPause(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onPause UniversalVideoView callback");
    }

    @Override
    public void onStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingStart(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingStart UniversalVideoView callback");
    }

    @Override
    public void onBufferingEnd(MediaPlayer mediaPlayer) {
        Log.d(TAG, "onBufferingEnd UniversalVideoView callback");
    }

    @Override
    public void onBackPressed() {
        // In full screen, back leaves full screen instead of closing the activity.
        if (!mMediaControllerExplain.getIsFullScreen()) {
            super.onBackPressed();
        } else {
            mVideoExplain.setFullscreen(false);
        }
    }

    /**
     * Position in milliseconds to resume from; 0 means nothing to resume.
     */
    protected int mPlayingPos = 0;

    @Override
    protected void onPause() {
        LogUtil.i(TAG, "onPause()");
        // A position is saved only if the video was playing, so a video already paused is not
        // restarted on resume.
        if (mVideoExplain.isPlaying()) {
            mPlayingPos = mVideoExplain.getCurrentPosition();
            mVideoExplain.pause();
        }
        super.onPause();

    }

    @Override
    protected void onStop() {
        LogUtil.i(TAG, "onStop");
        //FullScreen 可能已经横屏了应该关了
        if (mMediaControllerExplain.getIsFullScreen()) {
            mVideoExplain.setFullscreen(false);
        }
        super.onStop();

    }

    @Override
    protected void onResume() {
        LogUtil.i(TAG, "onResume()");
        // Resumes once from the saved position and then clears it; a saved position of exactly 0
        // ms counts as nothing to resume.
        if (mPlayingPos > 0) {
            mVideoExplain.start();
            mVideoExplain.seekTo(mPlayingPos);
            mPlayingPos = 0;
        }
        super.onResume();
    }


}
