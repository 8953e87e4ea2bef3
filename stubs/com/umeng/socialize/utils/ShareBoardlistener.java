// Stand-in for com.umeng.socialize.utils.ShareBoardlistener (Umeng share SDK, not served by Maven Central): told which platform was picked on the share board.
package com.umeng.socialize.utils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.shareboard.d_2;

public interface ShareBoardlistener {
    void a(d_2 entry, SHARE_MEDIA platform);
}
