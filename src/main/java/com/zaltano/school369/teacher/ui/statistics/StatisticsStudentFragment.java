/*
 * Shows one student's scores as a line chart above a paged list, for either tasks or exams
 * depending on the useFor argument. initParams reads the arguments, then lets the host's selected
 * subject override the subject when the host is a BaseFilterSubjectActivity. loadData sends a
 * single subject id to TeacherJobApi, and the reply goes to statisticsCallback, which runs the
 * loading dialog and redraws the chart from the returned rows, while fillData copies those rows
 * into the list. A subject change in the host calls onSubjectSelected, which rereads the subject
 * and refreshes.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ResponseHandler;
import app.api.TeacherJobApi;
import app.chart.LineChartHelper;
import app.chart.PaperIntents;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;

import app.callback.ViewCallback;

import com.github.mikephil.charting.charts.LineChart;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ChartDataSet;
import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.acc369common.model.bean.ResultJobStudentStatistics;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.JobStudentStatisticsAdapter;
import com.zaltano.school369.teacher.ui.base.BaseFilterSubjectActivity;
import com.zaltano.school369.teacher.ui.base.BaseListViewFragment;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.List;

public class StatisticsStudentFragment
		extends
		BaseListViewFragment<JobStudentStatisticsBean, ResultJobStudentStatistics> 
		implements BaseFilterSubjectActivity.SubjectSelectionListener {

	private static final String TAG = "StatisticsStudentFragment";
	private long studentUserId;
	private String sessionId;
	private String useFor;
	private int subjectId;
	private String subjectName;
	/**
	 * Reused for each request: it is cleared and given exactly one subject id before every call.
	 */
	private ArrayList<Integer> selectedSubjectIds = new ArrayList<Integer>();

	protected LineChart lineChart;
	protected LinearLayout chartContainer;
	protected TextView subjectNameView;
	protected TextView chartDescView;

	@Override
	protected int getContentViewId() {
		return R.layout.fragment_statistics_student;
	}

	@Override
	protected void initParams() {
		sessionId = UserInfoPrefs.getInstance().getSessionId();
		Bundle args = getArguments();
		if (args != null) {
			useFor = args.getString("useFor");
			studentUserId = args.getLong("studentUserId");
			subjectId = args.getInt("subjectId");
			subjectName = args.getString("subjectName");
		}
		// Any useFor other than "e", null included, is treated as tasks.
		if ("e".equals(useFor)) {
			emptyText = "还没发布过考试噢～";
		} else {
			emptyText = "还没发布过作业噢～";
		}
		// Runs after the arguments are read, so the host's selected subject takes precedence over
		// the subjectId passed in.
		refreshSubjectInfo();
		dataList.clear();
		UmengEventTracker.trackStudentStat(mActivity, useFor,
				subjectId);
	}
	
	private void refreshSubjectInfo() {
		if (mActivity instanceof BaseFilterSubjectActivity) {
			SubjectInfo subjectInfo = ((BaseFilterSubjectActivity) mActivity)
					.getSelectedSubject();
			if (subjectInfo != null) {
				subjectId = subjectInfo.subjectId;
				subjectName = subjectInfo.subjectName;
			}
		}
	}

	@Override
	protected void initView(View view) {
		super.initView(view);
		chartContainer = view.findViewById(R.id.ll_chart);
		subjectNameView = view.findViewById(R.id.tv_subject_name);
		chartDescView = view.findViewById(R.id.tv_chart_desc);

		lineChart = view.findViewById(R.id.chart);
		LineChartHelper.setupLineChart(mActivity, lineChart);
		NetworkInvalidHelper.init(view, retryListener);
		EmptyStateHelper.init(view);
	}

	@Override
	public BaseAdapter createAdapter(List<JobStudentStatisticsBean> dataList) {
		return new JobStudentStatisticsAdapter(mActivity, dataList);
	}

	@Override
	public int parseTotal(ResultJobStudentStatistics modelInfo) {
		return modelInfo.result.total;
	}

	@Override
	public void fillData(List<JobStudentStatisticsBean> list,
			ResultJobStudentStatistics modelInfo) {
		// A reply with no result or no list adds nothing instead of throwing.
		if (modelInfo.result != null && modelInfo.result.list != null) {
			list.addAll(modelInfo.result.list);
		}
	}

	/**
	 * Wraps the base loadCallback. Because this is a field initializer, it is built when the
	 * fragment is constructed, after the base class fields already exist.
	 */
	ResponseHandler<ResultJobStudentStatistics> statisticsCallback = new ResponseHandler<ResultJobStudentStatistics>(
			loadCallback) {

		@Override
		public void onGetting() {
			LoadingDialogUtil.show(StatisticsStudentFragment.this.mActivity,
					R.string.loading);
			// Before each request the offline view is hidden and the empty text is reset, so a
			// previous failure does not stay on screen.
			NetworkInvalidHelper.hide(mRootView);
			EmptyStateHelper.setEmptyText(mActivity, emptyText);
		}

		@Override
		public void onSuccess(int tag, ResultJobStudentStatistics result) {

			showStatistics(tag, result);
		}

		@Override
		public void onError(int tag, ErrorInfo error) {
			// On error only the dialog is dismissed, and the chart keeps its previous points.
			LoadingDialogUtil.dismiss();
		}

		public void showStatistics(int tag, ResultJobStudentStatistics result) {
			// The chart is rebuilt from this reply alone, so after a further page loads it shows
			// that page's scores rather than all loaded rows.
			List<ChartDataSet> valueList =  buildChartData(result);

			LineChartHelper.updateLineChart(mActivity, lineChart, valueList);
			LoadingDialogUtil.dismiss();
		}

		@Override
		public void onBadLine() {
			super.onBadLine();
			onBadLineView();
			LoadingDialogUtil.dismiss();
		}
	};

	@Override
	public void loadData(int pageNum, int pageSize,
			ViewCallback<ResultJobStudentStatistics> callback) {

		// A subjectId of -1 sends no request and shows no loading dialog. A missing argument gives
		// 0, which is still sent.
		if (subjectId != -1) {

				selectedSubjectIds.clear();
				selectedSubjectIds.add(subjectId);
				TeacherJobApi.getInstance().loadJobStudentStatistics(mActivity, statisticsCallback, sessionId,
						studentUserId, useFor, pageNum, pageSize, selectedSubjectIds,false);
			
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The list view position is one ahead of the data index, so position 1 maps to
		// dataList.get(0), and position 0 would give index -1.
		JobStudentStatisticsBean bean = dataList.get(position - 1);
		long studentUserId = bean.studentUserId;
		String studentName = bean.studentNickname;
		PaperIntents.startLookStudentPaperActivity(mActivity, bean.jobName, true, bean.useFor, bean.jobId, "",
				studentUserId, studentName, false,0);
	}

	@Override
	protected void setViewInfo(View view) {
		subjectNameView.setText(subjectName);
		// Exams get the orange background and the exam-trend text. Tasks, including a null useFor,
		// get the blue ones.
		if ("e".equals(useFor)) {
			chartContainer.setBackgroundResource(R.drawable.shape_rectangle_gradient_orange);
			chartDescView.setText(R.string.exam_score_trend);
		} else {
			chartContainer.setBackgroundResource(R.drawable.shape_rectangle_gradient_blue);
			chartDescView.setText(R.string.job_score_trend);
		}
	}

	@Override
	protected void configureRefreshMode() {
		// Only pull-up is enabled, so the user can load further pages but cannot pull down to
		// refresh. A refresh comes through onRefreshData instead.
		listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
	}

	/**
	 * Makes one unlabelled point per returned row, in reply order, with its score cast to float.
	 * For example, rows scoring 80 and 92.5 give two points, 80.0 and 92.5. A null result, body or
	 * list gives an empty list.
	 */
	protected List<ChartDataSet> buildChartData(ResultJobStudentStatistics result) {
		ArrayList<ChartDataSet> valueList = new ArrayList<>();
		if(result!=null&&result.result!=null&&result.result.list!=null){
			for(int index=0;index<result.result.list.size();index++) {
				float score = (float) result.result.list.get(index).score;
				valueList.add(new ChartDataSet("", score));
			}
		}
		return valueList;
	}
	
	@Override
	public void onSubjectSelected(SubjectInfo info) {
		// The info argument is not used; the subject is reread from the host before the refresh.
		refreshSubjectInfo();
		onRefreshData();
	}
}
