/*
 * Shows one row per StudentSummaryInfo: an optional student number, the nickname, the submitted
 * and total job counts, and the submitted and total exam counts. Whether the number column shows
 * is fixed when the adapter is built.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.StudentSummaryInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

public class StudentSummaryAdapter extends BaseListAdapter<StudentSummaryInfo> {

    /**
     * When true, the left column with the student number is hidden on every row.
     */
    private boolean hideStudentSno;
    public StudentSummaryAdapter(Context context, List<StudentSummaryInfo> dataList,boolean hideStudentSno) {
        super(context, dataList);
        this.hideStudentSno = hideStudentSno;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            // Passing the parent with attachToRoot false applies the layout params from the XML
            // without adding the row to the list itself.
            convertView = inflater.inflate(R.layout.adapter_student_list_item, parent, false);
        }

        // The row's tag holds its position, so click handlers can find the item.
        convertView.setTag(position);

        TextView tvLeft = convertView.findViewById(R.id.tv_left);
        TextView tvMiddle1 = convertView.findViewById(R.id.tv_middle_one);
        TextView tvMiddle2 = convertView.findViewById(R.id.tv_middle_two);
        TextView tvRight = convertView.findViewById(R.id.tv_right);

        // Every column is made visible first, so a recycled row starts from the same state before
        // the number column is decided.
        tvLeft.setVisibility(View.VISIBLE);
        tvMiddle1.setVisibility(View.VISIBLE);
        tvMiddle2.setVisibility(View.VISIBLE);
        tvRight.setVisibility(View.VISIBLE);

        StudentSummaryInfo info = items.get(position);
        tvMiddle1.setText(info.studentNickname);
        // Shown as submitted over total; for example, 3 submitted of 5 jobs gives "3/5".
        tvMiddle2.setText(info.submitJobSum+"/"+info.jobSum);
        tvRight.setText(info.submitExamSum+"/"+info.examSum);

        if(hideStudentSno){
            tvLeft.setVisibility(View.GONE);
        }else{
            tvLeft.setVisibility(View.VISIBLE);
            tvLeft.setText(info.studentSno);
        }
        return convertView;
    }


}
