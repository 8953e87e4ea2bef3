/*
 * One video's display data and its play addresses; PlayInfo is also used by
 * ResultVideoInfo.Result.playSet.
 */
package com.zaltano.acc369common.model.bean;

import java.util.List;

/**视频信息*/
public class VideoBean {
    public String imageUrl;
    public String videoName;
    public long duration;
    //播放地址列表
    public List<PlayInfo> playSet;
    /**uct 的videoid*/
    public String videoId;

    public static class PlayInfo {
        public String url;
    }
}
