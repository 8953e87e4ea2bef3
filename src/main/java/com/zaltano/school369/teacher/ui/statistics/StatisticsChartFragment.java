/*
 * Draws two line charts of a class's average scores for one subject, one for jobs and one for
 * exams, requested with the use codes "h" and "e". setData sends both requests. Each callback
 * turns its response into points with toChartDataSets and hands them to LineChartHelper for its
 * own chart. Tapping either chart's container opens StatisticsClassJobListActivity with the same
 * use code, so the list shows the same kind of item the chart plotted.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ResponseHandler;
import app.api.TeacherStatisticsApi;
import app.chart.LineChartHelper;
import app.prefs.UserInfoPrefs;

import com.github.mikephil.charting.charts.LineChart;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ChartDataSet;
import com.zaltano.acc369common.model.bean.ResultStatisticsClassJobList;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图统计。
 */
public class StatisticsChartFragment extends YsFragment {

    private static final String TAG = "StatisticsChartFragment";

    /**
     * Filled from stored user info and the fragment arguments in initParams. They are reused by
     * both requests and both list intents.
     */
    protected String sessionId;
    protected int subjectId;
    protected String classId;
    protected String className;
    protected String subjectName;

    protected LinearLayout jobContainer;
    protected LinearLayout examContainer;
    protected LineChart jobChart;
    protected LineChart examChart;
    protected TextView jobSubjectNameView;
    protected TextView examSubjectNameView;
    protected TextView jobTitleView;
    protected TextView examTitleView;

    /**
     * Both requests ask for page 1 with a size of 20, so each chart plots only what that first
     * page returns.
     */
    protected int pageIndex = 1;
    protected int pageSize = 20;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_chart_statistics;
    }

    @Override
    protected void initParams() {
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        Bundle extras = getArguments();
        if (extras != null) {
            subjectId = extras.getInt("subjectId");
            classId = extras.getString("classId");
            className = extras.getString("className");
            subjectName = extras.getString("subjectName");
        }
    }

    @Override
    protected void initView(View view) {
        jobContainer = view.findViewById(R.id.ll_chart_job);
        examContainer = view.findViewById(R.id.ll_chart_exam);
        jobChart = view.findViewById(R.id.chart_job);
        examChart = view.findViewById(R.id.chart_exam);
        jobSubjectNameView = view.findViewById(R.id.tv_job_subject_name);
        examSubjectNameView = view.findViewById(R.id.tv_exam_subject_name);

        jobSubjectNameView.setText(subjectName);
        examSubjectNameView.setText(subjectName);
        // Each chart gets its base styling here, before setData sends the requests that fill it
        // with points.
        LineChartHelper.setupLineChart(mActivity, jobChart);
        LineChartHelper.setupLineChart(mActivity, examChart);
        jobContainer.setOnClickListener(clickListener);
        examContainer.setOnClickListener(clickListener);
    }

    @Override
    protected void setViewInfo(View view) {

    }

    @Override
    protected void setData() {
        // Each request has its own callback, so each chart is updated only from its own response.
        TeacherStatisticsApi.getInstance().loadClassJobList(mActivity, jobCallback, sessionId, subjectId, classId, "h", pageIndex, pageSize);
        TeacherStatisticsApi.getInstance().loadClassJobList(mActivity, examCallback, sessionId, subjectId, classId, "e", pageIndex, pageSize);
    }

    ResponseHandler<ResultStatisticsClassJobList> jobCallback = new ResponseHandler<ResultStatisticsClassJobList>() {
        @Override
        public void onSuccess(int id, ResultStatisticsClassJobList response) {
            List<ChartDataSet> entries = toChartDataSets(response);
            LineChartHelper.updateLineChart(mActivity, jobChart, entries);
        }

        @Override
        public void onGetting() {

        }

        // The loading and error callbacks do nothing, so a failed request leaves that chart as
        // LineChartHelper set it up.
        @Override
        public void onError(int id, ErrorInfo error) {
        }
    };

    ResponseHandler<ResultStatisticsClassJobList> examCallback = new ResponseHandler<ResultStatisticsClassJobList>() {
        @Override
        public void onSuccess(int id, ResultStatisticsClassJobList response) {
            List<ChartDataSet> entries = toChartDataSets(response);
            LineChartHelper.updateLineChart(mActivity, examChart, entries);
        }

        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int id, ErrorInfo error) {
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent;
            // The container id decides which list opens. Both branches pass the same class data
            // and differ only in the title and the use code.
            switch (view.getId()) {
                case R.id.ll_chart_job:
                    intent = new Intent(mActivity, StatisticsClassJobListActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("title", mActivity.getResources().getString(R.string.job_list));
                    intent.putExtra("useFor", "h");
                    startActivity(intent);
                    break;

                case R.id.ll_chart_exam:
                    intent = new Intent(mActivity, StatisticsClassJobListActivity.class);
                    intent.putExtra("subjectId", subjectId);
                    intent.putExtra("classId", classId);
                    intent.putExtra("className", className);
                    intent.putExtra("title", mActivity.getResources().getString(R.string.exam_list));
                    intent.putExtra("useFor", "e");
                    startActivity(intent);
                    break;
            }
        }
    };


    /**
     * Turns each list item into one point, in server order, with an empty label and the item's
     * average score cast to float. A missing response, result or list gives an empty list. For
     * example, items with averages 78.5 and 82.0 become points 78.5f and 82.0f in that order.
     */
    protected List<ChartDataSet> toChartDataSets(ResultStatisticsClassJobList result) {
        ArrayList<ChartDataSet> entries = new ArrayList<ChartDataSet>();
        if (result == null || result.result == null || result.result.list == null) {
            return entries;
        }
        for (int i = 0; i < result.result.list.size(); i++) {
            float avgScore = (float) result.result.list.get(i).avgScore;

            entries.add(new ChartDataSet("", avgScore));
        }
        return entries;
    }

}
