// Stand-in for com.universalvideoview.UniversalMediaController (UniversalVideoView library, not served by Maven Central): a plain overlay that shows a loading spinner and pauses or resumes its player on a tap.
package com.universalvideoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class UniversalMediaController extends FrameLayout {
    private final ProgressBar mLoading;
    private UniversalVideoView mPlayer;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        mLoading = new ProgressBar(context);
        mLoading.setVisibility(GONE);
        addView(mLoading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer == null) {
                    return;
                }
                if (mPlayer.isPlaying()) {
                    mPlayer.pause();
                } else {
                    mPlayer.start();
                }
            }
        });
    }

    void setMediaPlayer(UniversalVideoView player) {
        mPlayer = player;
    }

    /**
     * The library's show() also hides the controls again after a few seconds. This stub's show()
     * only makes the overlay visible, and nothing here hides it again.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

    public void showLoading() {
        mLoading.setVisibility(VISIBLE);
    }

    public void hideLoading() {
        mLoading.setVisibility(GONE);
    }
}
