/*
 * Shows one class, passed in as the "class" extra, as an expandable list of its subjects with
 * every group expanded. Before the list is built, each subject's teachers are reordered so the
 * head teacher comes first and the current user next. The top bar's right button opens the student
 * list for the same class, telling it whether the current user is that class's head teacher. With
 * no subjects the empty state is shown instead of the list.
 */
package com.zaltano.school369.teacher.ui.myClass;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.prefs.UserInfoPrefs;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.SubjectExpandableAdapter;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;

import java.util.List;

/**
 * Activity to view class detail.
 */
public class ClassDetailActivity extends YsActivity {
    /**
     * Subject list view.
     */
    private ExpandableListView subjectListView;

    /**
     * Adapter of list view.
     */
    private BaseExpandableListAdapter adapter;

    /**
     * Class information.
     */
    private ClassWrapBean classInfo;

    /**
     * Subject information.
     */
    private List<ClassWrapBean.Subject> subjects;

    /**
     * Whether current teacher is head teacher.
     */
    private boolean isHeadTeacher;

    /**
     * Current user identifier.
     */
    private long currentUserId;

    private Activity activity;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_detail;
    }

    @Override
    protected void initParams() {
        // The extra must hold a non-null ClassWrapBean, because its fields are read on the next
        // lines.
        classInfo = (ClassWrapBean) getIntent().getSerializableExtra("class");
        // The user id is compared with teacher user
        // ids both here and in sortTeachers.
        currentUserId = UserInfoPrefs.getInstance().getUserId();
        isHeadTeacher = currentUserId == classInfo.headTeacherUserId;
        subjects = classInfo.subjectList;
        activity = this;
    }

    @Override
    protected void initView() {
        subjectListView = findViewById(R.id.elv_subject);
        subjectListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true marks group clicks as handled, so a tapped group is not
                // collapsed; together with onLoadFinished this keeps every group open.
                return true;
            }
        });
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, classInfo.className);
        TopBarHelper.setRightText(this, R.string.student_list, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, StudentListActivity.class);
                intent.putExtra("class", classInfo);
                intent.putExtra("isHeadTeacher", isHeadTeacher);
                activity.startActivity(intent);
            }
        });

        // Needs subjectListView from initView and classInfo from initParams. A null or empty
        // subject list shows the empty state, and no adapter is set.
        if (subjects != null && !subjects.isEmpty()) {
            sortTeachers(subjects);
            adapter = new SubjectExpandableAdapter(this, subjects, classInfo.headTeacherUserId);
            subjectListView.setAdapter(adapter);
            onLoadFinished();
        } else {
            onRetry();
        }
    }

    /**
     * Moves the head teacher to the top of each subject's teacher list,
     * followed by the current teacher.
     */
    private void sortTeachers(List<ClassWrapBean.Subject> subjects) {
        for (ClassWrapBean.Subject subject : subjects) {
            // Subjects without a teacher list are left unchanged.
            if (subject.teacherList == null) {
                continue;
            }

            ClassWrapBean.Teacher currentTeacher = null;
            ClassWrapBean.Teacher headTeacher = null;
            for (ClassWrapBean.Teacher teacher : subject.teacherList) {
                if (classInfo.headTeacherUserId == teacher.teacherUserId) {
                    headTeacher = teacher;
                    continue;
                } else if (currentUserId == teacher.teacherUserId) {
                    currentTeacher = teacher;
                }
                if (currentTeacher != null && headTeacher != null) {
                    break;
                }
            }

            // The current teacher is moved to the front first and the head teacher afterwards, so
            // the head teacher ends at index 0 and the current teacher at index 1. Example: [A, H,
            // C] with head H and current C becomes [C, A, H], then [H, C, A]. When the current
            // user is the head teacher, only the head branch matches.
            if (currentTeacher != null) {
                subject.teacherList.remove(currentTeacher);
                subject.teacherList.add(0, currentTeacher);
            }
            if (headTeacher != null) {
                subject.teacherList.remove(headTeacher);
                subject.teacherList.add(0, headTeacher);
            }
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onRetry() {
        EmptyStateHelper.show(this);
    }

    @Override
    public void onReceiveEvent() {
    }

    @Override
    public void onLoadFinished() {
        EmptyStateHelper.hide(this);
        // Expands each group index from 0 to subjects.size() - 1, matching the groups of the
        // adapter built from the same list.
        for (int i = 0; i < subjects.size(); i++) {
            subjectListView.expandGroup(i);
        }
    }
}
