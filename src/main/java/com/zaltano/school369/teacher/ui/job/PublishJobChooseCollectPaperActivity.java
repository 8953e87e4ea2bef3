/*
 * Lists the teacher's collected papers for the chosen subject and useFor, and starts publishing
 * from the tapped one. The base class supplies the intent settings and the search. This class sets
 * the titles and loads pages through JobPresenter.loadJobs with the search keyword and teacher id.
 * Each page's list is appended to the shared data list, and result.total is reported for paging. A
 * tap routed through onClick starts the collect-paper publish screen with the stored settings.
 */
package com.zaltano.school369.teacher.ui.job;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.chart.PaperIntents;
import app.callback.ViewCallback;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.CollectPaperAdapter;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.List;

/**
 * 发布作业，选择收藏试卷
 */
public class PublishJobChooseCollectPaperActivity extends BasePublishJobChoosePaperActivity<JobInfoBean, ResultJobInfo> implements View.OnClickListener {

    @Override
    protected void initParams() {
        super.initParams();
        title = getResources().getString(R.string.my_collection);
        emptyTip = "选择收藏的套题";
        // Any useFor other than "e" gets the homework empty text.
        if ("e".equals(useFor)) {//考试
            emptyText = "还没收藏过考试噢～";
        } else {//作业
            emptyText = "还没收藏过作业噢～";
        }
    }

    @Override
    public BaseAdapter createAdapter(List<JobInfoBean> list) {
        // Passes the inherited dataList field, not the argument, so the adapter shares the list
        // that fillData fills.
        return new CollectPaperAdapter(this, dataList, null, this);
    }

    /**
     * 获取总条数
     */
    @Override
    public int parseTotal(ResultJobInfo info) {
        return info.result.total;
    }

    @Override
    public void fillData(List<JobInfoBean> list, ResultJobInfo info) {
        // Appends to the list rather than replacing it. A null page list adds nothing.
        if (info.result.list != null) {
            list.addAll(info.result.list);
        }

    }

    @Override
    public void loadData(int pageNumber, int pageSize, final ViewCallback<ResultJobInfo> loadCallback) {
        if (DensityUtil.isNetworkAvailable(this)) {
            // The page size sent is the static BasePublishJobChoosePaperActivity.pageSize,
            // whatever the pageSize argument holds.
            requestHelper.loadJobs(sessionId, subjectId, useFor, searchKeyword, teacherId, pageNumber,
                    BasePublishJobChoosePaperActivity.pageSize, loadCallback);
        } else {
            // Offline, the retryListener shown with the offline view is the only way to load
            // again.
            NetworkInvalidHelper.show(PublishJobChooseCollectPaperActivity.this, retryListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        // The clicked view's tag must be an Integer row index. Negative values are clamped to 0,
        // the first paper, and an index past the end of dataList would throw.
        int index = (Integer) v.getTag();
        if (index < 0) {
            index = 0;
        }

        String paperId = dataList.get(index).paperId;
        // The publish screen gets the stored settings, this paper's id, 0 and the "myCollect"
        // marker.
        PaperIntents.startPublishCollectPaperActivity(activity, subjectId, jobName, true, useFor, paperId, 
                beginTime, endTime, classIdList, tips, 0, "myCollect");
    }

}
