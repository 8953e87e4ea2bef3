// Stand-in for com.umeng.socialize.shareboard.SnsPlatform (Umeng share SDK's share board entry, not served by Maven Central): the entry picked on the board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class SnsPlatform {
    private final SHARE_MEDIA mPlatform;

    public SnsPlatform(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
