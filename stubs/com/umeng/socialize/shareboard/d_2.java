// Stand-in for com.umeng.socialize.shareboard.d_2 (Umeng share SDK's obfuscated share board entry, not served by Maven Central): the entry picked on the board.
package com.umeng.socialize.shareboard;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class d_2 {
    private final SHARE_MEDIA mPlatform;

    public d_2(SHARE_MEDIA platform) {
        mPlatform = platform;
    }
}
