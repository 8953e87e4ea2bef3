/*
 * Pages through the statistics items of one class and subject for a single use code from the
 * intent, the same code the chart screen sends for its job or exam list. The list base activity
 * drives loading through loadData, and the class job presenter fetches each page. parseTotal reads
 * the server's total, and fillData appends that page's items. Tapping a row opens the analysis
 * screen for that item.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.callback.ViewCallback;
import app.presenter.teaching.ClassJobStatisticsPresenter;
import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.model.bean.JobClassStatisticsBean;
import com.zaltano.acc369common.model.bean.ResultStatisticsClassJobList;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.school369.teacher.ui.adapter.JobStatisticsAdapter;
import com.zaltano.school369.teacher.ui.base.BaseListViewActivity;
import com.zaltano.school369.teacher.ui.exam.AnalysisActivity;

import java.util.List;

public class StatisticsClassJobListActivity extends BaseListViewActivity<JobClassStatisticsBean, ResultStatisticsClassJobList> {


    protected int subjectId;
    protected String classId;
    protected String className;
    protected String useFor;

    protected ClassJobStatisticsPresenter jobLoader;

    @Override
    protected void initParams() {
        super.initParams();
        subjectId = getIntent().getIntExtra("subjectId", 0);
        classId = getIntent().getStringExtra("classId");
        className = getIntent().getStringExtra("className");
        useFor = getIntent().getStringExtra("useFor");
        jobLoader = new ClassJobStatisticsPresenter(this);
        // Logs an analytics event for this use code and subject while the parameters are set up.
        UmengEventTracker.trackClassSubject(this, useFor, subjectId);
    }

    @Override
    public BaseAdapter createAdapter(List<JobClassStatisticsBean> dataList) {
        return new JobStatisticsAdapter(this, dataList, className, useFor);
    }

    @Override
    public int parseTotal(ResultStatisticsClassJobList response) {
        int total = 0;
        // Any exception while reading the total, such as from a null response or result, gives 0
        // instead of failing.
        try {
            total = response.result.total;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    @Override
    public void fillData(List<JobClassStatisticsBean> dataList, ResultStatisticsClassJobList response) {
        // A missing result or list appends nothing, so earlier pages stay in place.
        if (response.result == null || response.result.list == null) {
        } else {
            dataList.addAll(response.result.list);
        }
    }

    @Override
    public void loadData(int pageIndex, int pageSize, ViewCallback<ResultStatisticsClassJobList> loadCallback)  {
        jobLoader.loadClassJobStatistics(sessionId, subjectId, classId, useFor, pageIndex, pageSize, loadCallback);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, title);
        TopBarHelper.hideRightButtons(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The clicked position is shifted down by one before indexing dataList, so position 1 maps
        // to the first item and position 0 is not an item.
        JobClassStatisticsBean item = dataList.get(position - 1);
        Intent intent = new Intent(this, AnalysisActivity.class);
        intent.putExtra("classId", item.classId);
        intent.putExtra("jobId", item.jobId);
        intent.putExtra("jobName", item.jobName);
        intent.putExtra("subjectId", subjectId);
        intent.putExtra("useFor", useFor);
        startActivity(intent);
    }
}
