/*
 * Shows the paged list of students in one class for a teacher, using the BaseListViewActivity
 * paging hooks. loadData requests a page, parseTotal reads the total count from each
 * ResultStudentList, and fillData appends that page's rows. initParams reads the class record,
 * invite code and flags from the launching Intent, and createAdapter and initListeners then use
 * those fields. A broadcast receiver is registered in initParams and unregistered in onDestroy. It
 * hands a student-removal event to onReceiveEvent. onActivityResult forwards results to the Umeng
 * share SDK.
 */
package com.zaltano.school369.teacher.ui.myClass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;
import app.ui.toolbar.TopBarHelper;
import app.util.LoadingDialogUtil;

import app.callback.ViewCallback;

import com.umeng.socialize.UMShareAPI;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultStudentList;
import com.zaltano.acc369common.model.bean.StudentInfo;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.open.umeng.UmengShareHelper;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.StudentListAdapter;
import com.zaltano.school369.teacher.ui.base.BaseListViewActivity;

import java.util.List;

public class StudentListActivity extends BaseListViewActivity<StudentInfo, ResultStudentList> {
    private String classId;
    private String className;
    private String invitedCode;
    private boolean isHeadTeacher;
    private TextView tvStudentNo;
    private boolean hideStudentNo;
    /**
     * Kept whole so the adapter gets the full class record as well as the id and name copied from
     * it.
     */
    private ClassWrapBean classWrapBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_student_list;
    }

    @Override
    protected void initParams() {
        super.initParams();
        // The "class" extra is required: without it the cast yields null and the next line throws,
        // so every caller that starts this activity must pass a ClassWrapBean.
        classWrapBean = (ClassWrapBean) getIntent().getSerializableExtra("class");
        classId = classWrapBean.classId;
        className = classWrapBean.className;
        // May be absent; initListeners then adds no share button.
        invitedCode = getIntent().getStringExtra("invitedCode");
        isHeadTeacher = getIntent().getBooleanExtra("isHeadTeacher", false);
        // When true, initListeners hides the student-number header, and createAdapter also passes
        // the flag to StudentListAdapter.
        hideStudentNo = getIntent().getBooleanExtra(RequestParams.personTeacherRole, false);
        // Paired with the unregister call in onDestroy, so the receiver is registered only while
        // this activity instance exists.
        BroadcastUtil.register(this, classDeleteReceiver, "com.zaltano.school.teacher.class_student_delete");
        UmengEventTracker.trackClassStudentList(activity, className);
    }

    @Override
    protected void initView() {
        super.initView();
        tvStudentNo = findViewById(R.id.tv_student_no);
    }

    @Override
    public BaseAdapter createAdapter(List<StudentInfo> data) {
        // Every argument except data comes from initParams, so those fields must already be set
        // when the adapter is created.
        return new StudentListAdapter(this, data, classId, isHeadTeacher, classWrapBean, hideStudentNo);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public int parseTotal(ResultStudentList result) {
        // Reads the total from the nested result object, so result.result must be non-null when
        // this is called.
        return result.result.total;
    }

    @Override
    public void fillData(List<StudentInfo> volist, ResultStudentList result) {
        // Appends the page's rows to volist rather than replacing them, so pages loaded one after
        // another add up.
        volist.addAll(result.result.list);
    }

    @Override
    public void loadData(int requestPage, final int pageCount, ViewCallback<ResultStudentList> callback) {

        // A request is sent only when the network is up; otherwise onPrepare runs at once. The
        // request goes through studentListCallback and carries the session id, class id, page
        // number and page size.
        if (DensityUtil.isNetworkConnected(this)) {
            TeacherClassApi.getInstance().loadClassStudents(this, studentListCallback, sessionId, classId, requestPage, pageCount, false);
        } else {
            onPrepare();
        }
    }

    /**
     * Built around the base class's loadCallback. The loading dialog shown in onGetting is
     * dismissed in onError and handleSuccess. Data and connection failures run the parent handler
     * first and then onPrepare.
     */
    ResponseHandler<ResultStudentList> studentListCallback = new ResponseHandler<ResultStudentList>(loadCallback) {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onError(int statusCode, ErrorInfo info) {
            LoadingDialogUtil.dismiss();
            info.processErrorCode(activity);
        }

        @Override
        public void onDataError() {
            super.onDataError();
            onPrepare();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            onPrepare();
        }

        @Override
        public void onSuccess(int statusCode, ResultStudentList modelInfo) {

            this.handleSuccess(statusCode, modelInfo);

        }

        public void handleSuccess(int statusCode, ResultStudentList result) {
            LoadingDialogUtil.dismiss();
        }
    };

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, className);

        // A share action is offered only when an invite code came in the Intent, because
        // shareClass builds its text from that code.
        if (!TextUtils.isEmpty(invitedCode)) {
            TopBarHelper.setRightText(this, "分享班级", new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    shareClass();
                }
            });
        }

        // tvStudentNo is found in initView, so this step needs initView to have run before it.
        if (hideStudentNo) {
            tvStudentNo.setVisibility(View.GONE);
        }
    }

    private void shareClass() {
        UmengShareHelper umengShareHelper = new UmengShareHelper();
        // Shares an invite text built from the code, a join text built from the class name, the
        // launcher icon and a download page address. The SDK's results come back through
        // onActivityResult below.
        umengShareHelper.share(this, UmengShareHelper.buildClassInviteText(invitedCode), UmengShareHelper.buildJoinClassText(className), R.mipmap.ic_launcher, "http://www.download.example/official/v/app-check-download-tea.html");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtil.unregister(this, classDeleteReceiver);
    }

    BroadcastReceiver classDeleteReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Logs an analytics event under this class name before passing the broadcast on to
            // onReceiveEvent.
            UmengEventTracker.trackClassStudentRemove(activity, className);
            onReceiveEvent();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results on to the Umeng share SDK used by shareClass.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
