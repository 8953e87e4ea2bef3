/*
 * Response wrapper for video lists: Result holds VideoCourse groups, each pairing a category name
 * with its VideoBean entries, giving a two-level list.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**视频单个列表*/
public class ResultVideoInfoList extends ParadigmModelInfo<ResultVideoInfoList.Result>{

    public static class Result {
        public List<VideoCourse> list;
    }

    /**视频列表结构*/
    public static class VideoCourse{
        //课程分组名称
        public String category;
        public List<VideoBean> list;
    }
}
