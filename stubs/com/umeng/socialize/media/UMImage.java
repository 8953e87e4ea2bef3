// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served by Maven Central): an image to share, kept as its resource id.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
    private final int mResId;

    public UMImage(Context context, int resId) {
        mResId = resId;
    }
}
