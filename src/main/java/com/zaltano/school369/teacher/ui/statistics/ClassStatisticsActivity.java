/*
 * Hosts the statistics for one class and subject as two tabs, chapter accuracy and the score trend
 * chart, on a multi-fragment base activity. initParams reads the subject and class values from the
 * intent. Those values are copied into every tab's arguments and into the intent for the student
 * list, which the top-bar button opens. The personTeacherRole flag is only passed on to that list.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.base.BaseMultiFragmentActivity;

/**
 * 某个班级的统计页面
 */
public class ClassStatisticsActivity extends BaseMultiFragmentActivity {

    protected int subjectId;
    protected String subjectName;
    protected String classId;
    protected String className;

    /**
     * Read from the personTeacherRole extra and forwarded unchanged to the student list, where
     * true hides the sort button.
     */
    private boolean readOnly;

    @Override
    protected void initParams() {
        super.initParams();
        subjectId = getIntent().getIntExtra("subjectId", 0);
        subjectName = getIntent().getStringExtra("subjectName");
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");

        readOnly = getIntent().getBooleanExtra(RequestParams.personTeacherRole, false);
    }

    @Override
    protected Class[] getTabClasses() {
        // This array and the one from getTabTitles line up by index: index 0 is the chapter
        // fragment and index 1 is the chart fragment.
        return new Class[]{
                StatisticsChapterFragment.class,
                StatisticsChartFragment.class
        };
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                getResources().getString(R.string.chapter_right_rate),
                getResources().getString(R.string.score_trend_chart)
        };
    }

    @Override
    protected Bundle createTabArguments(int index) {
        // The index is ignored, so both tabs get identical arguments. The chapter tab reads only
        // subjectId and classId, while the chart tab also reads both names.
        Bundle arguments = new Bundle();
        arguments.putInt("subjectId", subjectId);
        arguments.putString("classId", classId);
        arguments.putString("className", className);
        arguments.putString("subjectName", subjectName);
        return arguments;
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        TopBarHelper.setRightText(this, R.string.student_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ClassStatisticsActivity.this, ClassStudentListActivity.class);
                intent.putExtra("classId", classId);
                intent.putExtra("className", className);
                intent.putExtra("subjectId", subjectId);
                intent.putExtra("subjectName", subjectName);
                intent.putExtra(RequestParams.personTeacherRole, readOnly);
                startActivity(intent);
            }
        });
    }

}
