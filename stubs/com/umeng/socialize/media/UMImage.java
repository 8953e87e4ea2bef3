// Stand-in for com.umeng.socialize.media.UMImage (Umeng share SDK, not served by Maven Central): an image to share, which the text-only share intent leaves out.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
