/*
 * Sets up the screen for one job's question statistics. It reads the session id and the class, job
 * id and job name extras, binds the bar chart, the two side layouts and the list, and puts a back
 * button and the job name as title on the top bar with the right buttons hidden.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.widget.LinearLayout;
import android.widget.ListView;

import app.prefs.UserInfoPrefs;

import app.ui.toolbar.TopBarHelper;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;

public class StatisticsJobQuestionListActivity extends YsActivity {

	protected String sessionId;
	protected String classId, jobId, jobName;
	protected LinearLayout leftLayout, rightLayout;
	protected HorizontalBarChart barChart;
	protected ListView listView;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_statistics_job_question_list;
	}

	@Override
	protected void initParams() {
		// The user id is the stored session id, not a numeric id.
		sessionId = UserInfoPrefs.getInstance().getSessionId();
		// All three extras are read as strings, so a caller that puts them as numbers gets null
		// here.
		classId = getIntent().getStringExtra("classId");
		jobId = getIntent().getStringExtra("jobId");
		jobName = getIntent().getStringExtra("jobName");
	}

	@Override
	protected void initView() {
		barChart = findViewById(R.id.horizontal_bar_chart);
		leftLayout = findViewById(R.id.ll_left);
		rightLayout = findViewById(R.id.ll_right);
		listView = findViewById(R.id.lv_list);
	}

	@Override
	protected void initListeners() {
		TopBarHelper.setupBackButton(this);
		TopBarHelper.setMenuTitle(this, jobName);
		TopBarHelper.hideRightButtons(this);
	}

	@Override
	protected void initData() {
		
	}

}
