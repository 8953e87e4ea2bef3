/*
 * Publish setup screen for a saved paper. The subject, the paper id and a default job name come
 * from the launching intent, and classes are loaded for that subject. The next step opens the
 * collect-paper publish page directly.
 */
package com.zaltano.school369.teacher.ui.job;

import android.content.Intent;

import app.chart.PaperIntents;

import com.zaltano.framework.util.DateFormatUtil;

/**
 * 从收藏的试卷发布：科目和试卷已定，填好信息后直接进入发布页
 */
public class PublishJobFromCollectPaperInputInfoActivity extends PublishJobInputInfoActivity {

    private String paperId;

    @Override
    protected void initParams() {
        super.initParams();
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        subjectName = intent.getStringExtra("subjectName");
        paperId = intent.getStringExtra("paperId");
        // The default name is the subject name, then today's date as month and day, then 随堂作业 when
        // useFor is "h", or 考试 for any other value, including null.
        jobName = subjectName + DateFormatUtil.formatCurrentTime("MM月dd日") + ("h".equals(intent.getStringExtra("useFor")) ? "随堂作业" : "考试");
    }

    @Override
    protected void initData() {
        super.initData();
        presenter.loadClasses(sessionId, subjectId, classesCallback);
    }

    @Override
    protected void goNext(Intent intent) {
        PaperIntents.startPublishCollectPaperActivity(activity, subjectId, intent.getStringExtra("jobName"), true,
                intent.getStringExtra("useFor"), paperId, intent.getLongExtra("beginTime", 0), intent.getLongExtra("endTime", 0),
                intent.getStringArrayListExtra("classIdList"), intent.getStringExtra("tips"), 0, "myCollect");
    }
}
