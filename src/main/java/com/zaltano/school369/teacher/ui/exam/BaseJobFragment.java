/*
 * Shows a paged, subject-filtered list of jobs for the category held in useFor, and lets a teacher
 * open, publish or cancel them. The base class drives paging through the loadData, parseTotal,
 * fillData and createAdapter overrides, and the adapter gets the item and cancel listeners.
 * Cancelling asks for confirmation, calls the delete API, and on a true state reloads through
 * onRefreshData. A broadcast receiver registered in initParams and removed in onDestroy also
 * reloads, but only for broadcasts carrying the same useFor.
 */
package com.zaltano.school369.teacher.ui.exam;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.api.TeacherClassApi;
import app.api.TeacherJobApi;
import app.api.ResponseHandler;

import app.callback.ViewCallback;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.JobListAdapter;
import com.zaltano.school369.teacher.ui.base.BaseSubjectFilterFragment;
import com.zaltano.school369.teacher.ui.dialog.AlertDialogFragmentTwoButton;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;
import com.zaltano.school369.teacher.ui.job.PublishJobInputInfoActivity;

import java.util.List;

public abstract class BaseJobFragment extends BaseSubjectFilterFragment<JobInfoBean, ResultJobInfo> {

    /**
     * The category key goes to the publish screen, the adapter and the load request, and is
     * matched against broadcast extras; it is protected so subclasses can set their own value.
     */
    protected String useFor = "h";

    View.OnClickListener publishClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(hostActivity, PublishJobInputInfoActivity.class);
            intent.putExtra("useFor", useFor);
            hostActivity.startActivity(intent);
        }
    };

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Item views must carry their Integer position in dataList as the tag; a missing tag
            // makes this unboxing cast throw.
            int index = (int) v.getTag();
            JobInfoBean info = dataList.get(index);
            Intent intent = new Intent(hostActivity, JobDetailInfoActivity.class);
            intent.putExtra("info", info);
            // Forwards the personal-mode flag under the RequestParams.personTeacherRole key so the
            // detail screen gets the same mode.
            intent.putExtra(RequestParams.personTeacherRole, isPersonalMode);
            startActivity(intent);
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialogFragmentTwoButton about = AlertDialogFragmentTwoButton.newInstance();
            // The left button is the confirming one, since only clickLeft triggers the cancel
            // request.
            about.setData("确定取消发布?", "是", "否", new ButtonClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {
                    // Unlike item views, cancel views carry the JobInfoBean itself as the tag, not
                    // an index; it is read from the captured view only once the user confirms.
                    JobInfoBean info = (JobInfoBean) v.getTag();
                    cancelPublish(info);
                    dialog.dismiss();
                }

                @Override
                public void clickRight(Dialog dialog) {
                    dialog.dismiss();
                }
            });
            about.show(hostActivity.getFragmentManager(), "");
        }
    };

    private void cancelPublish(JobInfoBean info) {
        // Deletes by jobId within the currently selected subject key, and the outcome arrives in
        // cancelPublishCallback.
        TeacherClassApi.getInstance().deleteTeacherJob(hostActivity, cancelPublishCallback, currentSubjectKey,  info.jobId);
    }

    /**
     * The handler is raw, so onSuccess receives a plain ModelInfo and casts it to ResultStateInfo.
     */
    ResponseHandler<ResultStateInfo> cancelPublishCallback = new ResponseHandler() {

        @Override
        public void onSuccess(int flag, ModelInfo info) {
            handleState(flag, (ResultStateInfo) info);
        }

        @Override
        public void onGetting() {
            // The loading dialog shown here is dismissed on both paths, in handleState and in
            // onError.
            LoadingDialogUtil.show(hostActivity, R.string.loading);
        }

        @Override
        public void onError(int flag, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(hostActivity);
        }

        public void handleState(int flag, ResultStateInfo info) {
            LoadingDialogUtil.dismiss();
            // The request can succeed at the transport level and still report a false state, which
            // shows the failure toast and does not reload.
            if (info.result.state) {
                ToastUtil.show(hostActivity, R.string.cancel_publish_success);
                // 重新加载一下数据
                onRefreshData();
            } else {
                ToastUtil.show(hostActivity, R.string.cancel_publish_fail);
            }
        }
    };

    @Override
    protected void initParams() {
        super.initParams();
        // All three actions share one receiver, so the action does not decide whether a refresh
        // happens; the useFor extra does.
        BroadcastUtil.registerReceiver(hostActivity, jobRefreshReceiver, "com.zaltano.school369.teacher.publish_paper");
        BroadcastUtil.registerReceiver(hostActivity, jobRefreshReceiver, "com.zaltano.school369.teacher.collect");
        BroadcastUtil.registerReceiver(hostActivity, jobRefreshReceiver, "com.zaltano.school369.teacher.annotation.complete");
    }

    protected BroadcastReceiver jobRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String broadcastUseFor = intent.getStringExtra("useFor");
            // Calling equals on the field tolerates a missing extra: null compares false, so no
            // refresh. With useFor "h", only broadcasts whose extra is "h" reload this list.
            if (useFor.equals(broadcastUseFor)) {
                onRefreshData();
            }
        }
    };

    @Override
    public int parseTotal(ResultJobInfo info) {
        // Returns the total the server reports, not the size of the current page.
        return info.result.total;
    }

    @Override
    public void fillData(List<JobInfoBean> list, ResultJobInfo info) {
        // A page without a list adds nothing instead of throwing, and the given list keeps its
        // earlier items.
        if (info.result.list != null) {
            list.addAll(info.result.list);
        }
    }

    @Override
    public BaseAdapter createAdapter(List list) {
        return new JobListAdapter(hostActivity, list, useFor, itemClickListener, cancelClickListener);
    }

    @Override
    public void loadData(int index, int pageCount, ViewCallback dataCallback) {
        if (DensityUtil.isNetworkAvailable(hostActivity)) {
            // Requests page index with pageCount items for the current subject key and id and this
            // useFor; the last three arguments are always an empty string, 0L and false.
            TeacherJobApi.getInstance().loadJobs(hostActivity,
                    this.dataCallback,
                    currentSubjectKey,
                    useFor,
                    index,
                    pageCount,
                    currentSubjectId,
                    "",
                    0L,
                    false);
        } else {
            // Without a network no request is sent, and the offline view is shown instead.
            onBadLineView();
        }
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        // The add icon in the top bar opens the publish screen with this fragment's useFor.
        topbarChoice.setRightIcon(R.drawable.icon_add_job, publishClickListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This pairs with the registrations in initParams. Without it, the receiver would keep
        // calling onRefreshData on a destroyed fragment.
        BroadcastUtil.unregisterReceiver(hostActivity, jobRefreshReceiver);
    }
}
