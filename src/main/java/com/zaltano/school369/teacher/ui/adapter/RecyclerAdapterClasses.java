/*
 * Shows a list of class entries, each row giving the class name, its student count followed by the
 * "人" unit and, only when the three-argument constructor asks for it, the invite code. Binding
 * tags each row view with its ClassWrapBean, so a click handler on the row can read the class
 * straight from the view.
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

public class RecyclerAdapterClasses extends YsRecyclerAdapter<ClassWrapBean, RecyclerAdapterClasses.ClassViewHolder> {
    /**
     * Defaults to false, so the two-argument constructor hides invite codes.
     */
    private boolean showInviteCode = false;
    public RecyclerAdapterClasses(Context context, List<ClassWrapBean> dataList) {
        super(context, dataList);
    }

    public RecyclerAdapterClasses(Context context, List<ClassWrapBean> dataList, boolean showInviteCode) {
        this(context, dataList);
        this.showInviteCode = showInviteCode;
    }

    @Override
    public ClassViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_classes, parent, false);
        return new ClassViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ClassViewHolder holder, int position) {
        ClassWrapBean classBean = items.get(position);
        // The tag carries the whole bean, so listeners on the row find the class without knowing
        // its position.
        holder.itemView.setTag(classBean);
        holder.classNameText.setText(classBean.className);
        // Concatenation turns the count into text, so 32 students shows as "32人"; passing the int
        // itself to setText would be read as a resource id.
        holder.studentNumText.setText(classBean.studentSum + "人");
        if (showInviteCode) {
            holder.inviteCodeText.setText(classBean.inviteCode);
        } else {
            holder.inviteCodeText.setVisibility(View.GONE);
        }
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
