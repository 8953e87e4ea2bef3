/*
 * Holds one course's data: shared fields plus nested blocks for exam, video and practical content,
 * teacher profiles and intro images. Only two methods compute anything.
 * ExamCourseInfo.getUseForList turns the useFors JSON text into a list, and TeacherResource.getUrl
 * picks one image from a teacher's imageUrl maps. Neither caches its result, so each call repeats
 * the parse or the scan.
 */
package com.zaltano.acc369common.model.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 课程简介：课程介绍，视频课程下辖视频章节，专题测试下辖模拟测试和章节联系，实操辅导包含实操详情
 *
 */
public class CourseInfoBean {
    /**
     * 课程表主键
     */
    public String courseId;
    /**
     * 课程名称
     */
    public String courseName;

    /**
     * 课程类型
     */
    public String courseType;
    /**
     * 课程状态
     */
    public String state;

    /**
     * 用于统计实操资料，以及页面显示的科目id
     */
    public int subjectId;

    /**
     * 证书id
     */
    public int certId;

    /**
     * 专题课程
     */
    public ExamCourseInfo examCourse;

    /**
     * 视频课程
     */
    public VideoCourseInfo videoCourse;


    /**
     * 实操课程
     */
    public PracticalCourseInfo practicalCourse;

    /**
     * Teacher profiles shown for the course; see TeacherResource.getUrl for how one image is
     * chosen from each.
     */
    public List<TeacherResource> teacherResource;

    //课程简介图片
    public List<Map<String, String>> imageUrl;

    /**
     * 是否在课程推广期内
     */
    public String onTry;

    public static class ExamCourseInfo {
        //本课程可做为哪些用途，json 数组
        public String useFors;

        public List<AssessmentInfo> assessmentList;

        /**
         * Parses useFors with Gson into a raw List on every call. It returns null when useFors is
         * null or is not valid JSON, printing the stack trace in the second case, so callers must
         * check for null.
         */
        public List<String> getUseForList() {
            try {
                return new Gson().fromJson(this.useFors, List.class);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }
    }

    public static class AssessmentInfo {
        /**
         * 对应科目id
         */
        public int subjectId;

        public String useFor;

        /**
         * 总体答题情况（答题指针，一个题答了几次算几次）
         */
        public int submitAnswerSum;

        /**
         * 唯一答题情况（类似题库，答题指针，一个题只算一次）
         */
        public int uniqueSubmitAnswerSum;

        /**
         * 平均分
         */
        public double avgScore;

        /**
         * 正确率
         */
        public double rightRate;

        /**
         * 完成率
         */
        public double completeRate;
    }

    public static class VideoCourseInfo {
        public int videoSum;

        public String videoList;

        /**
         * 资料下载
         */
        public String materialDownUrl;

        /**
         * 科目id集合
         */
        public List<Integer> subjectIds;
    }

    public static class PracticalCourseInfo {

        public String systemType;

        /**
         * 资料下载
         */
        public String materialDownUrl;
    }

    public static class TeacherResource implements Serializable {
        public String name;
        public String intro;
        public String detail;
        public List<Map<String, String>> imageUrl;

        /**
         * Checks the maps in list order and returns the value of the first one holding the key
         * "120.120". It returns an empty string, not null, when imageUrl is null or empty, or when
         * no map has that key. Example: [{"60.60":"a"},{"120.120":"b"}] gives "b".
         */
        public String getUrl() {
            if (imageUrl != null) {
                for (int i = 0; i < imageUrl.size(); i++) {
                    Map<String, String> map = imageUrl.get(i);
                    if (map.containsKey("120.120")) {
                        return map.get("120.120");
                    }
                }
            }
            return "";
        }
    }
}
