/*
 * Builds the intents that open each teacher paper screen and starts them for a result. Every
 * method first gets a base intent from paper, which holds paperType, paperName, isShowAnalysis and
 * useFor. It then adds the extras its screen needs and calls startActivityForResult with the
 * caller's requestCode, so the result returns to the calling Activity's onActivityResult. Each
 * method always puts the same paperType number.
 */
package app.chart;

import android.app.Activity;
import android.content.Intent;

import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.school369.teacher.ui.paper.TeacherLookPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherLookStudentPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPublishCollectPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPublishFromCollectPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherStatisticsPaperActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 打开各试卷页面; paperType: 8 智能组卷发布, 9 查看作业试卷, 14 发布收藏/我的试卷, 15 批改学生答卷, 16 收藏试卷预览, 17 逐题统计
 */
public class PaperIntents {

    /**
     * The jobName argument is stored under the key "paperName", not "jobName".
     */
    private static Intent paper(Activity activity, Class<?> target, int paperType, String jobName, boolean isShowAnalysis, String useFor) {
        Intent intent = new Intent(activity, target);
        intent.putExtra("paperType", paperType);
        intent.putExtra("paperName", jobName);
        intent.putExtra("isShowAnalysis", isShowAnalysis);
        intent.putExtra("useFor", useFor);
        return intent;
    }

    /**
     * Opens TeacherPaperActivity with type 8. The chapter, section and knowledge ids go as integer
     * lists under keys ending in "List", the class ids as a string list, and beginTime and endTime
     * as longs.
     */
    public static void startTeacherPaperActivity(Activity activity, int subjectId, String jobName, boolean isShowAnalysis, String useFor,
                                                 String questionSource, ArrayList<Integer> chapterIds, ArrayList<Integer> sectionIds,
                                                 ArrayList<Integer> knowledgeIds, String paperTemplateId, long beginTime, long endTime,
                                                 ArrayList<String> classIds, String tips, int requestCode) {
        Intent intent = paper(activity, TeacherPaperActivity.class, 8, jobName, isShowAnalysis, useFor);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("questionSource", questionSource);
        intent.putIntegerArrayListExtra("chapterIdList", chapterIds);
        intent.putIntegerArrayListExtra("sectionIdList", sectionIds);
        intent.putIntegerArrayListExtra("knowledgeIdList", knowledgeIds);
        intent.putExtra("paperTemplateId", paperTemplateId);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("endTime", endTime);
        intent.putStringArrayListExtra("classIdList", classIds);
        intent.putExtra("tips", tips);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens TeacherPublishCollectPaperActivity with type 14. The paper is named by paperId, and
     * way is passed through as given.
     */
    public static void startPublishCollectPaperActivity(Activity activity, int subjectId, String jobName, boolean isShowAnalysis, String useFor,
                                                        String paperId, long beginTime, long endTime, ArrayList<String> classIdList,
                                                        String tips, int requestCode, String way) {
        Intent intent = paper(activity, TeacherPublishCollectPaperActivity.class, 14, jobName, isShowAnalysis, useFor);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("beginTime", beginTime);
        intent.putExtra("endTime", endTime);
        intent.putStringArrayListExtra("classIdList", classIdList);
        intent.putExtra("tips", tips);
        intent.putExtra("way", way);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Opens TeacherLookPaperActivity with type 9 for one student's copy of a job paper, identified
     * by jobId, paperId and studentUid.
     */
    public static void startLookPaperActivity(Activity activity, String jobName, boolean isShowAnalysis, String useFor, String jobId,
                                              String paperId, long studentUid, int requestCode) {
        Intent intent = paper(activity, TeacherLookPaperActivity.class, 9, jobName, isShowAnalysis, useFor);
        intent.putExtra("jobId", jobId);
        intent.putExtra("paperId", paperId);
        intent.putExtra("studentUid", studentUid);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * This overload shares the name startLookPaperActivity but opens
     * TeacherPublishFromCollectPaperActivity with type 16. Java chooses it by its parameter list,
     * which starts with an int subjectId, so a caller must match this signature to reach this
     * screen.
     */
    public static void startLookPaperActivity(Activity activity, int subjectId, String subjectName, String jobName, boolean isShowAnalysis,
                                              String useFor, String paperId, int requestCode) {
        Intent intent = paper(activity, TeacherPublishFromCollectPaperActivity.class, 16, jobName, isShowAnalysis, useFor);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("subjectName", subjectName);
        intent.putExtra("paperId", paperId);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startLookStudentPaperActivity(Activity activity, String jobName, boolean isShowAnalysis, String useFor, String jobId,
                                                     String paperId, long studentId, String studentName, boolean canAnnotation, int requestCode) {
        Intent intent = paper(activity, TeacherLookStudentPaperActivity.class, 15, jobName, isShowAnalysis, useFor);
        intent.putExtra("jobId", jobId);
        intent.putExtra("paperId", paperId);
        // studentId goes under the key "studentUid", the same key the type 9 method uses, and
        // studentName goes under "title".
        intent.putExtra("studentUid", studentId);
        intent.putExtra("title", studentName);
        // canAnnotation is passed on as given; this method does not decide whether annotating is
        // allowed.
        intent.putExtra("canAnnotation", canAnnotation);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startStatisticsPaperActivity(Activity activity, String jobName, boolean isShowAnalysis, String useFor, String jobId,
                                                    String paperId, int questionIndex, List<QuestionStatistics> questionStatisticsList, int requestCode) {
        Intent intent = paper(activity, TeacherStatisticsPaperActivity.class, 17, jobName, isShowAnalysis, useFor);
        intent.putExtra("jobId", jobId);
        intent.putExtra("paperId", paperId);
        // questionIndex is sent as is, with no check that it lies within questionStatisticsList.
        intent.putExtra("questionIndex", questionIndex);
        // The cast sends the list as one Serializable extra, so the list passed in must be a
        // serializable type such as ArrayList, or the cast throws ClassCastException here.
        intent.putExtra("questionStatisticsList", (Serializable) questionStatisticsList);
        activity.startActivityForResult(intent, requestCode);
    }
}
