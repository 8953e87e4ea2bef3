/*
 * Shows the teacher's saved papers for one use (homework or exam) as a paged list that the user
 * can filter by subject, open, or delete. The use code comes from the fragment arguments, and the
 * session token and user id come from the stored preferences. The subject id is read from the host
 * activity and is updated by its subject-selection callback. Each page load calls loadJobs through
 * listCallback, and the base list fragment fills the rows through parseTotal and fillData. A
 * confirmed delete goes through updateJobCollect, and on success the whole list is refreshed.
 */
package com.zaltano.school369.teacher.ui.user;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.api.ResponseHandler;
import app.api.TeacherJobApi;
import app.chart.PaperIntents;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.CollectPaperAdapter;
import com.zaltano.school369.teacher.ui.base.BaseFilterSubjectActivity;
import com.zaltano.school369.teacher.ui.base.BaseListViewFragment;
import com.zaltano.school369.teacher.ui.dialog.AlertDialogFragmentTwoButton;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;

import java.util.List;

public class CollectFragment extends BaseListViewFragment<JobInfoBean, ResultJobInfo> implements
        BaseFilterSubjectActivity.SubjectSelectionListener{

    /**
     * Session id that is sent with every list and delete request; it is read once in initParams.
     */
    protected String userToken;
    private String useFor;		//h=家庭作业,e=考试
    /**
     * Subject filter sent with each list request; -1 means no subject was selected when the
     * fragment started.
     */
    private int selectedSubjectId;
    private long userId;

    @Override
    protected void initParams() {
        Bundle bundle = getArguments();
        if (bundle!=null){
            useFor = bundle.getString("useFor");
        }

        // Only "e" gives the exam empty text; "h", any other code, or no arguments at all fall
        // through to the homework text.
        if ("e".equals(useFor)){
            emptyText = "还没收藏过考试噢～";
        }else{
            emptyText = "还没收藏过作业噢～";
        }
        initSubjectId();
        // Token and user id are read once here, so a later change to the stored session is not
        // seen until the fragment is recreated.
        userToken = UserInfoPrefs.getInstance().getSessionId();
        userId = UserInfoPrefs.getInstance().getUserId();
    }

    private void initSubjectId() {
        // The cast means this fragment can only be hosted by a BaseFilterSubjectActivity; any
        // other host throws ClassCastException here.
        BaseFilterSubjectActivity activity = (BaseFilterSubjectActivity) mActivity;
        if(activity.getSelectedSubject() != null) {
            selectedSubjectId = activity.getSelectedSubject().subjectId;
        } else {
            selectedSubjectId = -1;
        }
    }

    @Override
    protected void setViewInfo(View view) {
        view.findViewById(R.id.fl_topbar).setVisibility(View.GONE);
    }

    @Override
    public void onSubjectSelected(SubjectInfo subject) {
        // The new subject replaces the filter and the list reloads from the first page, so rows
        // from the previous subject do not stay mixed in.
        selectedSubjectId = subject.subjectId;
        onRefreshData();
    }

    /**
     * Wraps the inherited loadCallback and adds the loading dialog around each list request, which
     * dismisses on success or error.
     */
    ResponseHandler<ResultJobInfo> listCallback = new ResponseHandler(loadCallback){
        @Override
        public void onSuccess(int action, ModelInfo info) {
            ResultJobInfo result = (ResultJobInfo) info;
            handleResult(action, result);
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(mActivity, R.string.loading);
        }

        @Override
        public void onError(int action, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            // The error object handles its own code against the activity, for example by showing a
            // message.
            error.processErrorCode(mActivity);
        }

        public void handleResult(int action, ResultJobInfo info){
            LoadingDialogUtil.dismiss();
        }

        @Override
        public void onBadLine() {
            // Runs the base handling first and then switches this fragment to its no-network view,
            // the same view loadData shows when offline.
            super.onBadLine();
            onBadLineView();
        }
    };

    @Override
    public int parseTotal(ResultJobInfo result) {
        // Total row count reported by the server; the base list uses it to decide whether more
        // pages remain.
        return result.result.total;
    }

    @Override
    public void fillData(List<JobInfoBean> dataList, ResultJobInfo result) {
        // Appends rather than replaces, so each page adds to the rows that are already loaded.
        dataList.addAll(result.result.list);
    }

    @Override
    public BaseAdapter createAdapter(List<JobInfoBean> dataList) {
        // The adapter gets both click listeners, and it is expected to tag delete views with the
        // JobInfoBean and item views with the int position, because the listeners read the tags
        // that way.
        return new CollectPaperAdapter(mActivity, this.dataList,deleteClickListener,itemClickListener);
    }

    @Override
    public void loadData(int pageNo, int pageSize, ViewCallback<ResultJobInfo> loadCallback) {
        // With no network, no request is sent and only the bad-line view is shown.
        if (DensityUtil.isNetworkAvailable(mActivity)){
            // The request goes through listCallback, not through the loadCallback parameter, so
            // the loading dialog and bad-line handling above always apply; null and false are
            // passed through unchanged.
            TeacherJobApi.getInstance().loadJobs(mActivity, listCallback, userToken, useFor,
                    pageNo, pageSize, selectedSubjectId,
                    null, userId,false);
        }else {
            onBadLineView();
        }
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag must be an Integer row index into dataList; any other tag type throws on
            // this cast.
            int position = (int) v.getTag();
            JobInfoBean jobInfoBean = dataList.get(position);
            PaperIntents.startLookPaperActivity(mActivity, jobInfoBean.subjectId, jobInfoBean.subjectName,
                    jobInfoBean.jobName, true, jobInfoBean.useFor, jobInfoBean.paperId, 0);
        }
    };

    View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            // Asks for confirmation before deleting; nothing is sent until the left button is
            // pressed.
            final AlertDialogFragmentTwoButton dialogFragmentTwoButton = AlertDialogFragmentTwoButton.newInstance();
            dialogFragmentTwoButton.setData("确定删除该份收藏?", "是", "否", new ButtonClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {
                    // The bean is read from the tag when the user confirms, not when the dialog
                    // opens.
                    JobInfoBean jobInfoBean = (JobInfoBean) view.getTag();
                    deleteCollection(jobInfoBean);
                    dialog.dismiss();
                }

                @Override
                public void clickRight(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            dialogFragmentTwoButton.show(mActivity.getFragmentManager(), "");
        }
    };

    private void deleteCollection(JobInfoBean jobInfoBean) {
        // The "d" code asks updateJobCollect to remove this job from the collection by its jobId.
        TeacherJobApi.getInstance().updateJobCollect(mActivity, deleteCallback, userToken, jobInfoBean.jobId, "d");
    }

    ResponseHandler<ResultStateInfo> deleteCallback = new ResponseHandler() {
        @Override
        public void onSuccess(int action, ModelInfo info) {
            ResultStateInfo result = (ResultStateInfo) info;
            handleResult(action, result);
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(mActivity, R.string.loading);
        }

        @Override
        public void onError(int action, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(mActivity);
        }

        // After a successful delete, the loading dialog closes, a toast confirms, and the list
        // reloads so the removed row disappears.
        public void handleResult(int action, ResultStateInfo info){
            LoadingDialogUtil.dismiss();
            ToastUtil.show(mActivity, R.string.delete_success);
            onRefreshData();
        }
    };

    /**
     * Left empty because row taps are handled by itemClickListener, which is set through the
     * adapter.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

    }

}
