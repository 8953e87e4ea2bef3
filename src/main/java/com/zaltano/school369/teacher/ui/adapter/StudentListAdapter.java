/*
 * Fills a list of a class's students. Each row shows a serial number counted from 1, the student
 * number unless hidden, the name and a sex label. Tapping a row opens the student statistics
 * screen. The swipe-revealed delete action asks for confirmation, then calls the class API; the
 * response handler shows a loading dialog and a toast, and on success it sends a broadcast.
 * Removal does not change this adapter's items.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.StudentInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.view.customview.SwipeLayout;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.dialog.AlertDialogFragmentTwoButton;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;
import com.zaltano.school369.teacher.ui.myClass.StudentDetailStatisticsActivity;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import java.util.List;

public class StudentListAdapter extends BaseListAdapter<StudentInfo> {
    /**
     * %s is replaced by the student's nickname.
     */
    private static final String REMOVE_CONFIRM_FORMAT = "确定将%s移出本班？";
    private String classCode;
    /**
     * When false, the delete view's width is set to zero and the class bean is added to the detail
     * intent.
     */
    private boolean canDelete;
    private boolean hideStudentNo;
    private ClassWrapBean classBean;

    public StudentListAdapter(Context context, List<StudentInfo> students, String classCode, boolean canDelete, ClassWrapBean classBean, boolean hideStudentNo) {
        super(context, students);
        this.classCode = classCode;
        this.canDelete = canDelete;
        this.classBean = classBean;
        this.hideStudentNo = hideStudentNo;
    }

    /**
     * Reads the StudentInfo that getView stored on the swipe layout.
     */
    View.OnClickListener studentClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            StudentInfo student = (StudentInfo) v.getTag();
            Intent intent = new Intent(context, StudentDetailStatisticsActivity.class);
            intent.putExtra("studentId", student.userId);
            // The intent carries the class bean only when deletion is not allowed.
            if (!canDelete) {
                intent.putExtra("class", classBean);
            }
            context.startActivity(intent);
        }
    };

    /**
     * Reads the position that getView put on the delete view and asks for confirmation in a
     * two-button dialog; the left button removes the student and the right one only closes the
     * dialog.
     */
    View.OnClickListener removeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (int) v.getTag();
            final StudentInfo student = items.get(position);
            String confirmText = String.format(REMOVE_CONFIRM_FORMAT, student.nickname);
            AlertDialogFragmentTwoButton dialog = AlertDialogFragmentTwoButton.newInstance();
            dialog.setData(confirmText, "是", "否", new ButtonClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {
                    removeStudent(student.userId);
                    dialog.dismiss();
                }

                @Override
                public void clickRight(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            // Casts context to AppCompatActivity, so the adapter must be built with such an
            // activity.
            dialog.show(((AppCompatActivity) context).getFragmentManager(), "");
        }
    };

    /**
     * Shared by every removal request; onGetting shows a loading dialog, which both the success
     * and the error paths dismiss.
     */
    ResponseHandler<ResultStateInfo> removeCallback = new ResponseHandler<ResultStateInfo>() {
        @Override
        public void onGetting() {
            // This cast requires context to be an Activity.
            LoadingDialogUtil.show((Activity) context, R.string.loading);
        }

        @Override
        public void onSuccess(int type, ResultStateInfo data) {
            onRemoveResult(type, data);
        }

        @Override
        public void onError(int type, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(context);
        }

        public void onRemoveResult(int type, ResultStateInfo data) {
            LoadingDialogUtil.dismiss();
            // A false state shows the failure toast and sends no broadcast.
            if (data.result.state) {
                ToastUtil.show(context, R.string.delete_success);
                // The adapter announces the deletion only through this broadcast; its own items
                // stay as they are.
                Intent intent = new Intent("com.zaltano.school.teacher.class_student_delete");
                context.sendBroadcast(intent);
            } else {
                ToastUtil.show(context, R.string.delete_fail);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reused views are bound again in full. Hiding the student number and zeroing the delete
        // width are one-way, which is enough because hideStudentNo and canDelete are fixed for the
        // adapter.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_student_list, parent, false);
        }
        convertView.setTag(position);
        SwipeLayout itemSwipeLayout = convertView.findViewById(R.id.sl_list_item);
        // Closed so a recycled row does not appear swiped open on another student.
        itemSwipeLayout.close();//强制归位
        TextView serialNoText = convertView.findViewById(R.id.tv_serial_no);
        TextView studentNoText = convertView.findViewById(R.id.tv_student_no);
        TextView studentNameText = convertView.findViewById(R.id.tv_student_name);
        TextView studentSexText = convertView.findViewById(R.id.tv_student_sex);
        TextView removeStudentText = convertView.findViewById(R.id.tv_delete);

        if (hideStudentNo) {
            studentNoText.setVisibility(View.GONE);
        }
        // 点击跳转到学生详情
        itemSwipeLayout.setOnClickListener(studentClickListener);

        StudentInfo itemData = items.get(position);
        itemSwipeLayout.setTag(itemData);

        // Position 0 shows "1".
        serialNoText.setText(position + 1 + "");
        studentNoText.setText(itemData.userSno);
        studentNameText.setText(itemData.nickname);
        // "m" and "f" map to the male and female labels; an empty, null or any other value shows
        // the undisclosed label.
        if (!TextUtils.isEmpty(itemData.sex)) {
            switch (itemData.sex) {
                case "m":
                    studentSexText.setText("男");
                    break;
                case "f":
                    studentSexText.setText("女");
                    break;
                default:
                    studentSexText.setText("保密");
                    break;
            }
        } else {
            studentSexText.setText("保密");
        }
        //如果不允许删除就不显示删除按钮
        ViewGroup.LayoutParams params = removeStudentText.getLayoutParams();
        if (!canDelete) {
            // A width of 0 hides the delete action while the view stays in the swipe layout.
            params.width = 0;
            removeStudentText.setLayoutParams(params);
        }
        removeStudentText.setOnClickListener(removeClickListener);
        // The tag is the adapter position, which removeClickListener reads back.
        removeStudentText.setTag(position);
        return convertView;
    }

    /**
     * Sends the session token with the class code and student id; the results arrive in
     * removeCallback.
     */
    private void removeStudent(long studentId) {
        String token = UserInfoPrefs.getInstance().getSessionId();
        TeacherClassApi.getInstance().deleteClassStudent(context, removeCallback,token,classCode,studentId);
    }

}
