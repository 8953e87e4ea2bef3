/*
 * Expandable list adapter that shows each ClassWrapBean as a group row with its student count, and
 * each of the class's subjects as a child row listing that subject's teachers. Group and child
 * rows are recycled through convertView, so every call rewrites the text and visibility it uses.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 任教班级伸缩列表：班级为分组，班级的科目及任课老师为子项
 */
public class ClassSubjectExpandableAdapter extends BaseExpandableAdapter<ClassWrapBean> {

    public ClassSubjectExpandableAdapter(Context context, List<ClassWrapBean> items) {
        super(context, items);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null subjectList counts as zero children, so a class without subject data still
        // appears as a group with nothing to expand.
        return items.get(groupPosition).subjectList != null ? items.get(groupPosition).subjectList.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).subjectList.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_expand_subject_parent, parent, false);
        }
        // Group text is the class name followed by the student sum in full-width brackets; a class
        // of 42 becomes "<name>（42人）".
        ClassWrapBean classInfo = items.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_subject)).setText(classInfo.className + "（" + classInfo.studentSum + "人）");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_expand_subject_child, parent, false);
        }
        ClassWrapBean.Subject subject = items.get(groupPosition).subjectList.get(childPosition);
        // Builds "subject：teacher1、teacher2" by adding the separator before every name except the
        // first, so two teachers give "Maths：A、B" and a null teacherList leaves just "Maths：".
        StringBuilder text = new StringBuilder(subject.subjectName).append("：");
        if (subject.teacherList != null) {
            for (int i = 0; i < subject.teacherList.size(); i++) {
                text.append(i > 0 ? "、" : "").append(subject.teacherList.get(i).teacherName);
            }
        }
        // Both marker icons are hidden on every bind, so a recycled child row never keeps one
        // visible.
        convertView.findViewById(R.id.iv_me).setVisibility(View.GONE);
        convertView.findViewById(R.id.iv_head_teacher).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_teacher)).setText(text);
        return convertView;
    }
}
