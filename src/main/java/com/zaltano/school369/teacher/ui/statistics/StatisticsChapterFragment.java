/*
 * Shows per-chapter accuracy for one class and subject in a pull-to-refresh expandable list, by
 * filling the hooks of an expandable-list base fragment. loadData fetches through the chapter
 * presenter, and parseTotal and fillData read each response. The arguments supply the subject and
 * class, and the session comes from stored user info. The choice bar in the layout is hidden, and
 * group and child clicks do nothing here.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.prefs.UserInfoPrefs;
import app.presenter.teaching.ChapterListPresenter;

import app.callback.ViewCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.ChapterAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.school369.teacher.ui.base.BaseExpandableListViewFragment;

import java.util.List;

/**
 * 章节统计。
 */
public class StatisticsChapterFragment extends BaseExpandableListViewFragment<ChapterInfo, ResultChapterListInfo> {

    protected ChapterListPresenter chapterLoader;

    protected int subjectId;
    protected String classId;

    private TopbarChoice topbarChoice;

    private static final String TAG = "StatisticsChapterFragment";

    @Override
    protected void initParams() {
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        Bundle extras = getArguments();
        // Without arguments, subjectId stays 0 and classId stays null, and these values are still
        // used for the tracking event and the request.
        if (extras != null) {
            subjectId = extras.getInt("subjectId");
            classId = extras.getString("classId");
        }
        chapterLoader = new ChapterListPresenter(mActivity);
        UmengEventTracker.trackClassStat(mActivity, subjectId);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        topbarChoice = view.findViewById(R.id.tb_choice);
        topbarChoice.setVisibility(View.GONE);
    }

    @Override
    protected void setViewInfo(View view) {

    }

    @Override
    public BaseExpandableListAdapter createAdapter(List<ChapterInfo> dataList) {
        return new ChapterAdapter(mActivity, dataList);
    }

    @Override
    protected void configureRefreshMode() {
        // Only pull-down refresh is enabled, since loadData ignores the page index and page size
        // it is given.
        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public int parseTotal(ResultChapterListInfo response) {
        // The total is the size of the returned list, with 0 when the result or list is missing;
        // fillData then adds nothing.
        return response.result == null || response.result.list == null ? 0 : response.result.list.size();
    }

    @Override
    public void fillData(List<ChapterInfo> dataList, ResultChapterListInfo response) {
        if (response.result != null && response.result.list != null) {
            dataList.addAll(response.result.list);
        }
    }

    @Override
    public void loadData(int pageIndex, int pageSize, ViewCallback<ResultChapterListInfo> loadCallback) {
        // Offline, no request is sent and the base fragment's bad-line view is shown instead.
        if (DensityUtil.isNetworkAvailable(mActivity)) {
            chapterLoader.loadChapterList(sessionId, subjectId, classId, loadCallback);
        } else {
            onBadLineView();
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {
        return false;
    }

}
