/*
 * Response wrapper whose Result gives the play addresses for one video as VideoBean.PlayInfo
 * entries, together with that videoId.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 视频播放地址
 */
public class ResultVideoInfo extends ParadigmModelInfo<ResultVideoInfo.Result> {

    public static class Result{
        public List<VideoBean.PlayInfo> playSet;
        //uct videoId
        public String videoId;
    }
}
