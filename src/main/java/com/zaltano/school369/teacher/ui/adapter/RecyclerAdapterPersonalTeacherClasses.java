/*
 * Shows a teacher's classes, each row giving the class name, a "人数：" student-count label and an
 * "邀请码：" invite-code label. Each row view is tagged with its ClassWrapBean so a click handler can
 * read the class from it. Unlike RecyclerAdapterClasses, the invite code is always shown.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.ui.YsRecyclerAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

public class RecyclerAdapterPersonalTeacherClasses extends YsRecyclerAdapter<ClassWrapBean, RecyclerAdapterPersonalTeacherClasses.ClassViewHolder> {


    public RecyclerAdapterPersonalTeacherClasses(Context context, List<ClassWrapBean> dataList) {
        super(context, dataList);
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_personal_teacher_classes, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        ClassWrapBean classBean = items.get(position);
        // The tag holds the whole bean for listeners on the row.
        holder.itemView.setTag(classBean);
        holder.classNameText.setText(classBean.className);
        // A class of 30 students shows "人数：30人".
        holder.studentNumText.setText("人数：" + classBean.studentSum + "人");
        holder.inviteCodeText.setText("邀请码：" + classBean.inviteCode);
    }

    static class ClassViewHolder extends RecyclerView.ViewHolder {
        TextView classNameText;
        TextView studentNumText;
        TextView inviteCodeText;

        ClassViewHolder(View view) {
            super(view);
            classNameText = view.findViewById(R.id.tv_class_name);
            studentNumText = view.findViewById(R.id.tv_student_num);
            inviteCodeText = view.findViewById(R.id.tv_invited_code);
        }
    }
}
