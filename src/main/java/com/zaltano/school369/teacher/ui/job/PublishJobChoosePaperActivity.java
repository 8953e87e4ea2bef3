/*
 * Lists the teacher's own exam papers a page at a time so one can be picked for publishing, by
 * filling in the hooks of BasePublishJobChoosePaperActivity. These overrides say how to fetch a
 * page, read the total and append a page's items. loadData requests a page through TeacherClassApi
 * with the session, subject and search fields inherited from the base class. The shared
 * paperListCallback shows a loading dialog while fetching and dismisses it on success or error.
 * Tapping a row takes that paper's id and opens the publish-paper screen with the job settings
 * held in inherited fields.
 */
package com.zaltano.school369.teacher.ui.job;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;
import app.chart.PaperIntents;
import app.util.LoadingDialogUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.PaperInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.PublishPaperAdapter;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.List;

public class PublishJobChoosePaperActivity extends BasePublishJobChoosePaperActivity<PaperInfo, ResultExamPaperList> {
    private static final String TAG = "PublishJobChoosePaperActivity";

    /**
     * Calls the base setup first, then sets title and emptyTip to the my-paper strings, so these
     * values replace whatever the base set.
     */
    @Override
    protected void initParams() {
        super.initParams();
        title = getResources().getString(R.string.my_paper);
        emptyTip = getResources().getString(R.string.choose_my_paper);
    }

    @Override
    public BaseAdapter createAdapter(List<PaperInfo> dataList) {
        // Hands the adapter the inherited dataList field, not the parameter, so the adapter and
        // fillData work on the same list.
        return new PublishPaperAdapter(this, this.dataList);
    }

    @Override
    public int parseTotal(ResultExamPaperList response) {
        // The total comes from the server's count, not from the size of the page just received.
        return response.result.total;
    }

    @Override
    public void fillData(List<PaperInfo> dataList, ResultExamPaperList response) {
        // A null list adds nothing and leaves dataList as it was; otherwise the page's items are
        // appended after earlier pages.
        if (response.result.list != null)
            dataList.addAll(response.result.list);
    }

    /**
     * 加载数据
     */
    @Override
    public void loadData(int pageIndex, int pageSize, ViewCallback<ResultExamPaperList> callback) {
        // With no network nothing is requested, and the network-invalid view is shown with
        // retryListener.
        if (DensityUtil.isNetworkAvailable(this)) {
            // Uses the pageSize field rather than the parameter; paperListCallback handles the
            // loading dialog and hands each answer on to the callback passed in.
            paperListCallback.setIViewCallBack(callback);
            TeacherClassApi.getInstance().loadExamPapers(this, paperListCallback, sessionId, subjectId, searchKeyword, pageIndex, this.pageSize, null, false);
        } else {
            NetworkInvalidHelper.show(this, retryListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Shifts the list position down by one to index dataList and clamps anything below zero to
        // 0; for example, position 3 reads dataList[2], while positions 0 and 1 both read the
        // first paper.
        position = position - 1;
        if (position < 0)
            position = 0;
        String paperId = dataList.get(position).paperId;
        LogUtil.e(TAG, String.format("jsonjson subjectId:%d, jobName:%s, useFor:%s, paperId:%s", subjectId, jobName, useFor, paperId));
        // Passes true, 0 and the literal "myPaper" as fixed arguments, together with the job's
        // subject, name, useFor, time range, class ids and tips.
        PaperIntents.startPublishCollectPaperActivity(activity, subjectId, jobName, true, useFor, paperId,
                beginTime, endTime, classIdList, tips, 0, "myPaper");
    }

    /**
     * One handler serves every loadData call; each call points it at the newest callback before it
     * sends the request.
     */
    ResponseHandler<ResultExamPaperList> paperListCallback = new ResponseHandler<ResultExamPaperList>() {

        @Override
        public void onSuccess(int errorCode, ResultExamPaperList modelInfo) {
            // Success goes through onResult, which only dismisses the loading dialog.
            onResult(errorCode, modelInfo);
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(PublishJobChoosePaperActivity.this, R.string.loading);
        }

        @Override
        public void onError(int errorCode, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            // The dialog is dismissed before the error is processed against this activity.
            error.processErrorCode(PublishJobChoosePaperActivity.this);
        }

        public void onResult(int errorCode, ResultExamPaperList modelInfo) {
            LoadingDialogUtil.dismiss();
        }

    };
}
