/*
 * Shows one student's statistics in two tabs, both built from StatisticsStudentFragment and told
 * apart by their arguments. When a class is passed in, the subject filter offers only those
 * subjects of that class the current user teaches. Without a class, the base class supplies the
 * subjects. Each tab receives the student id, the student name from the inherited title and a
 * usage code.
 */
package com.zaltano.school369.teacher.ui.myClass;

import android.os.Bundle;

import app.prefs.UserInfoPrefs;

import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.base.BaseFilterSubjectActivity;
import com.zaltano.school369.teacher.ui.statistics.StatisticsStudentFragment;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity to show student statistics, including homework and exams.
 */
public class StudentDetailStatisticsActivity extends BaseFilterSubjectActivity {
    /**
     * Student identifier.
     */
    protected long studentId;

    /**
     * Class information.
     */
    private ClassWrapBean classInfo;

    /**
     * Current user identifier.
     */
    private long currentUserId;

    @Override
    protected void initParams() {
        super.initParams();
        classInfo = (ClassWrapBean) getIntent().getSerializableExtra("class");
        // Defaults to -1 when the intent has no studentId; the value is passed unchanged to both
        // tabs.
        studentId = getIntent().getLongExtra("studentId", -1);
        currentUserId = UserInfoPrefs.getInstance().getUserId();
        this.addAllSubject = false;
    }

    @Override
    protected List<SubjectInfo> getSubjects() {
        if (classInfo == null) {
            return super.getSubjects();
        } else {
            // Create subject list according to the class information.
            List<SubjectInfo> subjects = new LinkedList<>();
            // Requires a non-null subjectList and non-null teacher lists. The break adds a subject
            // once even if the user appears twice among its teachers. Example: Math taught by [me,
            // X] and English by [Y] yields only Math.
            for (ClassWrapBean.Subject subject : classInfo.subjectList) {
                for (ClassWrapBean.Teacher teacher : subject.teacherList) {
                    if (teacher.teacherUserId == currentUserId) {
                        SubjectInfo subjectInfo = new SubjectInfo();
                        subjectInfo.subjectId = subject.subjectId;
                        subjectInfo.subjectName = subject.subjectName;
                        subjects.add(subjectInfo);
                        break;
                    }
                }
            }
            return subjects;
        }
    }

    @Override
    protected Class[] getTabClasses() {
        return new Class[]{
                StatisticsStudentFragment.class,
                StatisticsStudentFragment.class
        };
    }

    @Override
    protected String[] getTabTitles() {
        return new String[]{
                getResources().getString(R.string._task),
                getResources().getString(R.string._exam)
        };
    }

    @Override
    protected Bundle createTabArguments(int index) {
        Bundle bundle = new Bundle();
        bundle.putLong("studentUserId", studentId);
        // Index 0 matches the first title and gets "h"; any other index, here only 1, gets "e".
        if (index == 0) {
            // Homework
            bundle.putString("useFor", "h");
        } else {
            // Exam
            bundle.putString("useFor", "e");
        }
        bundle.putString("studentName", title);
        return bundle;
    }
}
