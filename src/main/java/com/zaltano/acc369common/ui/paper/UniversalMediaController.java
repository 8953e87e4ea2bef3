/*
 * Subclass of the library's media controller that only adds a full-screen flag. The flag starts
 * false and changes only through setIsFullScreen; nothing in this class acts on it.
 */
package com.zaltano.acc369common.ui.paper;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 答案解析视频的控制条，记录是否全屏
 */
public class UniversalMediaController extends com.universalvideoview.UniversalMediaController {

    private boolean mIsFullScreen;

    public UniversalMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsFullScreen(boolean isFullScreen) {
        mIsFullScreen = isFullScreen;
    }

    public boolean getIsFullScreen() {
        return mIsFullScreen;
    }
}
