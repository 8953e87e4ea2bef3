/*
 * Expandable list where each group is a subject name and its children are that subject's teachers.
 * A teacher row shows a "me" marker when the teacher's id equals the logged-in user's id, and a
 * head-teacher marker when it equals the headTeacherId given at construction; both markers can
 * show on one row.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ClassWrapBean.Subject;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

import app.prefs.UserInfoPrefs;

/**
 * 学科组老师伸缩列表数据适配类
 */
public class SubjectExpandableAdapter extends BaseExpandableAdapter<Subject> {
    
    private long headTeacherId;
    /**
     * Read once from UserInfoPrefs when the adapter is created, so every row is compared against
     * that value for the adapter's life.
     */
    private long currentUserId = UserInfoPrefs.getInstance().getUserId();
    
    public SubjectExpandableAdapter(Context context, List<Subject> items, long headTeacherId) {
        super(context, items);
        this.headTeacherId = headTeacherId;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each subject's teacherList must be non-null, because child positions index straight into
        // it.
        return items.get(groupPosition).teacherList.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).teacherList.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_expand_subject_parent, parent, false);
        }
        TextView tvSubject = convertView.findViewById(R.id.tv_subject);
        Subject subject = items.get(groupPosition);
        tvSubject.setText(subject.subjectName);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_expand_subject_child, parent, false);
        }
        long teacherUserId = items.get(groupPosition).teacherList.get(childPosition).teacherUserId;
        ImageView ivCurrentUser = convertView.findViewById(R.id.iv_me);
        ImageView ivHeadTeacher = convertView.findViewById(R.id.iv_head_teacher);
        // Each marker is set in both branches so a recycled child view never keeps another
        // teacher's markers.
        if (teacherUserId == currentUserId) {
            ivCurrentUser.setVisibility(View.VISIBLE);
        } else {
            ivCurrentUser.setVisibility(View.GONE);
        }
        if (teacherUserId == headTeacherId) {
            ivHeadTeacher.setVisibility(View.VISIBLE);
        } else {
            ivHeadTeacher.setVisibility(View.GONE);
        }
        TextView tvTeacherName = convertView.findViewById(R.id.tv_teacher);
        tvTeacherName.setText(items.get(groupPosition).teacherList.get(childPosition).teacherName);
        
        return convertView;
    }

}
