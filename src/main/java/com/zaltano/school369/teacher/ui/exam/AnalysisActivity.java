/*
 * Shows a class's answer statistics for one job: a horizontal bar chart of question types and a
 * list of per-question statistics that can be sorted by question number or by correct rate.
 * initParams reads the job from a serialized JobInfoBean or from separate intent extras. initView
 * wires the list, the class chooser and the two sort popups, and initData requests statistics for
 * the current classId. Choosing another class in the top bar reloads the statistics. A response
 * redraws the chart, renumbers and filters the displayed questions, and keeps an unfiltered copy
 * that is passed on when a question is opened.
 */
package com.zaltano.school369.teacher.ui.exam;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ResponseHandler;
import app.api.TeacherStatisticsApi;
import app.cache.QuestionTypeCache;
import app.chart.PaperIntents;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import ui.chart.BarChartHelper;
import ui.popup.ChoicePopup;
import ui.popup.SimpleListPopup;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.model.bean.ResultClassQuestionStatistics;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.ClassNameAdapter;
import com.zaltano.school369.teacher.ui.adapter.QuestionStatisticsAdapter;
import com.zaltano.school369.teacher.ui.adapter.SimpleTextAdapter;
import com.zaltano.school369.teacher.ui.adapter.StringListAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

public class AnalysisActivity extends YsActivity {
	
	private TopbarChoice topbar;
	
	// content
	private TextView contentText;
	private HorizontalBarChart barChart;
	private LinearLayout filterLayout;
	private LinearLayout filterOneLayout;
	private LinearLayout filterTwoLayout;
	private TextView filterOneText;
	private TextView filterTwoText;
	private ImageView filterOneArrow;
	private ImageView filterTwoArrow;
	private ListView listView;
	
	/**
	 * Same object as this; held so the anonymous listeners and the response handler can use it as
	 * their context.
	 */
	private Activity activity;
	/**
	 * Classes of the job, in chooser order. It stays empty when the activity is started with
	 * separate extras instead of a JobInfoBean.
	 */
	private List<ClassInfo> classList = new ArrayList<ClassInfo>();
	private String jobId;
	/**
	 * Class whose statistics are requested. It starts as the first class or the extra, and it
	 * changes when another class is chosen.
	 */
	private String classId;
	private String jobName;
	private String sessionId;
	private String contentTitle;
	
	// for Statistics
	private int subjectId;
	private int emptyMessageId;
	/**
	 * Question types found in the latest type statistics. Questions of any other type are removed
	 * from the displayed list.
	 */
	private Set<String> typeNames = new HashSet<String>();
	
	private ClassNameAdapter classAdapter;
	private SimpleTextAdapter filterOneAdapter;
	private SimpleTextAdapter filterTwoAdapter;
	private String sortByNoLabel;
	private String sortByRateLabel;

	// animations
	private Animation arrowUpAnimation;
	private Animation arrowDownAnimation;

	// popups
	private int selectedClassIndex = 0;
	private SimpleListPopup filterOnePopup;
	private SimpleListPopup filterTwoPopup;

	// popup data
	private List<String> sortOneOptions = new ArrayList<String>();
	private List<String> sortTwoOptions = new ArrayList<String>();

	// QuestionStatistics
	private List<QuestionStatistics> questions = new LinkedList<QuestionStatistics>();
	private JobInfoBean jobInfo;
	
	/**
	 * Unfiltered questions from the last response, passed whole to the paper screen when a
	 * question is tapped.
	 */
	protected List<QuestionStatistics> questionStatistics = new ArrayList<QuestionStatistics>();

	protected String useFor;
	
	@Override
	protected int getLayoutId() {
		return R.layout.activity_analysis;
	}

	@Override
	protected void initParams() {
		jobInfo = (JobInfoBean) getIntent().getSerializableExtra("info");
		// With a bean, its first class becomes current, so the bean's class list must hold at
		// least one class.
		if (jobInfo != null) {
			classList.addAll(jobInfo.classList);
			jobName = jobInfo.jobName;
			classId = classList.get(0).classId;
			jobId	= jobInfo.jobId;
			subjectId = jobInfo.subjectId;
			UmengEventTracker.trackAnalysis(AnalysisActivity.this, jobInfo.useFor, jobInfo.subjectId);
		} else {
			jobName = getIntent().getStringExtra("jobName");
			classId = getIntent().getStringExtra("classId");
			jobId = getIntent().getStringExtra("jobId");
			subjectId = getIntent().getIntExtra("subjectId", 0);
			useFor = getIntent().getStringExtra("useFor");
			UmengEventTracker.trackAnalysis(AnalysisActivity.this, useFor, subjectId);
		}
		// The session id is read once here and sent with every statistics request, including the
		// reloads after a class change.
		sessionId = UserInfoPrefs.getInstance().getSessionId();
		contentTitle = "各题型正确率对比图";

		activity = this;
		emptyMessageId = R.string.no_content;
		
		sortByNoLabel = "按题号排序";
		sortByRateLabel = "按正确率排序";
	
		// The option lists are cleared before filling, so running this again does not duplicate
		// the entries. In both lists, index 0 is ascending and index 1 is descending.
		sortOneOptions.clear();
		sortOneOptions.add("按题号升序");
		sortOneOptions.add("按题号降序");
		sortTwoOptions.clear();
		sortTwoOptions.add("按正确率升序");
		sortTwoOptions.add("按正确率降序");

		arrowUpAnimation = AnimationUtils.loadAnimation(this, R.anim.arrow_rotate_up);
		arrowDownAnimation  = AnimationUtils.loadAnimation(this, R.anim.arrow_rotate_down);
	}

	@Override
	protected void initView() {
		topbar = findViewById(R.id.top_choice);
		topbar.setBackOnclick(this);

		classAdapter = new ClassNameAdapter(this, classList);
		ChoicePopup popup = new ChoicePopup(this, classAdapter, classSelectListener);
		topbar.setMenuPopup(popup);

		contentText = findViewById(R.id.tv_content);	
		barChart = findViewById(R.id.bar_char);

		adapter = new QuestionStatisticsAdapter(this, questions, subjectId);
		listView = findViewById(R.id.lv_students);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(questionItemClickListener);
		
		// Each notifyDataSetChanged switches between the empty state and the list. A non-empty
		// list also hides the network error view left by an earlier failure.
		adapter.registerDataSetObserver(new DataSetObserver() {
			
			@Override
			public void onChanged() {
				super.onChanged();
				if (adapter.isEmpty()) {
					EmptyStateHelper.show(activity, emptyMessageId);
				} else {
					EmptyStateHelper.hide(activity);
					NetworkInvalidHelper.hide(activity);
				}
			}
		});

		filterLayout = findViewById(R.id.ll_filter);
		filterOneLayout = findViewById(R.id.ll_filter_one);
		filterTwoLayout = findViewById(R.id.ll_filter_two);
		filterOneText = findViewById(R.id.tv_filter_one);
		filterTwoText = findViewById(R.id.tv_filter_two);
		filterOneArrow = findViewById(R.id.iv_filter_one);
		filterTwoArrow = findViewById(R.id.iv_filter_two);
		
		filterOneLayout.setOnClickListener(filterClickListener);
		filterTwoLayout.setOnClickListener(filterClickListener);
		
		// initAdapters needs the sort option lists that initParams has already filled.
		initAdapters();
	}
	
	protected void initAdapters() {
		filterOneAdapter = new StringListAdapter(this, sortOneOptions);
		filterOnePopup = new SimpleListPopup(this, filterOneAdapter, sortNoListener);
		filterTwoAdapter = new StringListAdapter(this, sortTwoOptions);
		filterTwoPopup = new SimpleListPopup(this, filterTwoAdapter, sortRateListener);
	}
	
	/**
	 * Field 0 highlights the question-number sort at selectedIndex and field 1 highlights the rate
	 * sort. Field -1 clears both. The control that is not selected goes back to its plain label,
	 * grey text and grey arrow, and any other field value changes nothing.
	 */
	public void updateFilterState(int field, int selectedIndex) {
		switch (field) {
		case 0:  // updating filterOne
			filterOneAdapter.setSelectedPosition(selectedIndex);
			filterTwoAdapter.setSelectedPosition(-1);
			
			filterOneText.setText(filterOneAdapter.getItemText(selectedIndex));
			filterTwoText.setText(sortByRateLabel);
			filterOneText.setTextColor(getResources().getColor(R.color.text_color_blue));
			filterTwoText.setTextColor(getResources().getColor(R.color.text_color_grey));
			
			filterOneArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_blue));
			filterTwoArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
			break;
		case 1:  // updating filterTwo
			filterOneAdapter.setSelectedPosition(-1);
			filterTwoAdapter.setSelectedPosition(selectedIndex);
			
			filterTwoText.setText(filterTwoAdapter.getItemText(selectedIndex));
			filterOneText.setText(sortByNoLabel);
			filterOneText.setTextColor(getResources().getColor(R.color.text_color_grey));
			filterTwoText.setTextColor(getResources().getColor(R.color.text_color_blue));
			
			filterOneArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
			filterTwoArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_blue));
			break;
		case  -1:  // setting all filters clear
			filterOneAdapter.setSelectedPosition(-1);
			filterTwoAdapter.setSelectedPosition(-1);
			
			filterOneText.setText(sortByNoLabel);
			filterTwoText.setText(sortByRateLabel);
			filterOneText.setTextColor(getResources().getColor(R.color.text_color_grey));
			filterTwoText.setTextColor(getResources().getColor(R.color.text_color_grey));
			
			filterOneArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
			filterTwoArrow.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
			break;
		}
	}
	
	@Override
	protected void initListeners() {
		contentText.setText(contentTitle);
		
		BarChartHelper.styleChart(this, barChart);
		
		// The title shows the selected class whenever classes are known. Class choice is enabled
		// only when there are two or more classes.
		if (classList.size() > 0) {
			topbar.setTitle(classAdapter.getItemText(selectedClassIndex));
			if (classList.size() > 1) {
				topbar.enableChoice();
			} else {
				topbar.disableChoice();
			}
		} else {
			topbar.setTitle(jobName);
			topbar.disableChoice();
		}
	}
	
	/**
	 * The retry button on the network error view reruns the whole statistics load.
	 */
	View.OnClickListener retryClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			initData();
		}
	};
	
	/**
	 * Fills each entry's display name from the cache by subject and type, records its type in
	 * typeNames, and then redraws the chart with the named entries.
	 */
	private void updateTypeStatistics(List<ResultClassQuestionStatistics.TypeStatistics> data) {
		typeNames.clear();
		for(ResultClassQuestionStatistics.TypeStatistics statistics:data){
			statistics.questionTypeName = QuestionTypeCache.getInstance().getQuestionTypeName(subjectId, statistics.questionType);
			typeNames.add(statistics.questionType);
		}
		BarChartHelper.updateBarChart(barChart, data);
	}
	
	private void updateQuestions(List<QuestionStatistics> data) {
		// Null data keeps the previous list. Otherwise the list is replaced and renumbered, and
		// the ascending question-number option is marked without the list being sorted.
		if (data != null) {
			questions.clear();
			questions.addAll(data);
			assignQuestionNumbers(questions);
			adapter.notifyDataSetChanged();
			updateFilterState(0, 0);  // mark the first question-number option as selected
		}
	}
	
	@Override
	protected void initData() {
		loadStatistics();
	}
	
	private void loadStatistics() {
		// Without a network, no request is sent; the network error view with its retry button is
		// shown instead.
		if (DensityUtil.isNetworkAvailable(this)) {
			TeacherStatisticsApi.getInstance().loadClassQuestionStatistics(this, statisticsCallback, sessionId, classId, jobId);
		} else {
			showNetworkError();
		}
	}
	
	ResponseHandler<ResultClassQuestionStatistics> statisticsCallback = new ResponseHandler<ResultClassQuestionStatistics>() {

		@Override
		public void onSuccess(int eventFlag, ResultClassQuestionStatistics obj) {
			updateStatistics(eventFlag, obj);
		}
		
		// The loading dialog appears while the request runs; both success and error dismiss it.
		@Override
		public void onGetting() {
			LoadingDialogUtil.show(activity, R.string.loading);
		};
		
		@Override
		public void onError(int erroCode, ErrorInfo s) {
			LoadingDialogUtil.dismiss();
			s.processErrorCode(activity);
		}
		
		public void updateStatistics(int flag, ResultClassQuestionStatistics obj) {
			LoadingDialogUtil.dismiss();
			// Types must be recorded before the questions are updated, because the filter in
			// assignQuestionNumbers reads typeNames.
			updateTypeStatistics(obj.result.questionTypeStatisticsList);
			updateQuestions(obj.result.questionStatisticsList);
			// This copy keeps every received question, while the displayed list drops those whose
			// type has no chart entry.
			questionStatistics.clear();
			if(null != obj.result.questionStatisticsList){
				questionStatistics.addAll(obj.result.questionStatisticsList);
			}
		}
		
		@Override
		public void onBadLine() {
			super.onBadLine();
			showNetworkError();
		};
	};
	
	private QuestionStatisticsAdapter adapter;
	
	ChoiceListener sortNoListener = new ChoiceListener() {

		@Override
		public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
			updateFilterState(0, position);
			// Position 0 sorts ascending; position 1 flips the sign of every comparison to sort
			// descending.
			final int direction = (position == 0) ? 1: -1;
			Collections.sort(questions, new Comparator() {

				@Override
				public int compare(Object lhs, Object rhs) {
					return compareByQuestionNo((QuestionStatistics)lhs, (QuestionStatistics)rhs);
				}

				public int compareByQuestionNo(QuestionStatistics lhs, QuestionStatistics rhs) {
					// questionNo "2.1" and "2.3" parse to 2.1 and 2.3, giving (2.1 − 2.3) × 100 ≈
					// −20, so 2.1 comes first when ascending. Numbers closer than 0.01 truncate to
					// 0 and count as equal.
					return (int) ((Float.parseFloat(lhs.questionNo) - Float.parseFloat(rhs.questionNo)) * 100 * direction);
				}

			});
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onDismiss() {
			// Dismissing the popup turns the arrow back down; opening it had turned the arrow up.
			filterOneArrow.startAnimation(arrowDownAnimation);
		}
	};
	
	ChoiceListener sortRateListener = new ChoiceListener() {

		@Override
		public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
			updateFilterState(1, position);
			final int direction = (position == 0) ? 1: -1;
			Collections.sort(questions, new Comparator() {

				@Override
				public int compare(Object lhs, Object rhs) {
					return compareByRate((QuestionStatistics)lhs, (QuestionStatistics)rhs);
				}

				public int compareByRate(QuestionStatistics lhs, QuestionStatistics rhs) {
					// Rates 0.5 and 0.75 give (0.5 − 0.75) × 100 = −25, so the lower rate comes
					// first when ascending. Rates closer than 0.01 truncate to 0 and count as
					// equal.
					return (int) ((lhs.rightRate - rhs.rightRate) * 100 * direction);
				}

			});
			adapter.notifyDataSetChanged();
		}
		
		@Override
		public void onDismiss() {
			filterTwoArrow.startAnimation(arrowDownAnimation);
		}
	};
	
	View.OnClickListener filterClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Opening one sort popup stops the other arrow's animation and turns this arrow up.
			// The popup's onDismiss turns it back down.
			switch (v.getId()) {
			case R.id.ll_filter_one: // 按题号排序
				if (filterOnePopup != null) {
					filterOnePopup.show(filterLayout);
					filterTwoArrow.setAnimation(null);
					filterOneArrow.startAnimation(arrowUpAnimation);
				}
				break;
			case R.id.ll_filter_two: // 按正确率排序
				if (filterTwoPopup != null) {
					filterTwoPopup.show(filterLayout);
					filterOneArrow.setAnimation(null);
					filterTwoArrow.startAnimation(arrowUpAnimation);
				}
				break;
			default:
				break;
			}
		}
	};

	ChoiceListener classSelectListener = new ChoiceListener() {
		
		@Override
		public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
			// Choosing the class already shown does nothing. Otherwise the title and classId
			// change and the statistics reload for the new class.
			if (selectedClassIndex != position) {
				selectedClassIndex = position;
				classAdapter.setSelectedPosition(selectedClassIndex);
				topbar.setTitle(classAdapter.getItemText(selectedClassIndex));
				classId = classList.get(selectedClassIndex).classId;
				loadStatistics();
			}
		}
		
		@Override
		public void onDismiss() {
			topbar.collapseArrow();
		}
	};
	
	/**
	 * Gives every question a display number in item.no. A plain question takes its main number
	 * plus the offset j. Each part of a split question takes a number of its own, which pushes
	 * later numbers up. For example, "1", "2.1", "2.2", "3" become 1, 2, 3, 4. The part before the
	 * dot must parse as an integer.
	 */
	private void assignQuestionNumbers(List<QuestionStatistics> list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		int i = 0;
		int j = 0;	//分小题个数
		int k = 0;	// 1 if the last question was a sub question
		int previous = 0;	// k as it was one question earlier
		QuestionStatistics one = null;
		String[] questionNumbers;

		for (QuestionStatistics item : list) {
			// start get real question number
			questionNumbers = item.questionNo.split("\\.");
			i = Integer.parseInt(questionNumbers[0]);
			if (questionNumbers.length == 1) {
				// not sub question
				if (previous != 0 && k != 0) {
					j--;
				}
				item.no = (i + j) + "";
				previous = k;
				k = 0;
			} else {
				// A group straight after another group ends that one, as a plain question would.
				if (previous != 0 && k != 0 && "1".equals(questionNumbers[1])) {
					j--;
				}
				item.no = (i + j) + "";
				previous = k;
				k = 1;
				// Each part raises the offset by one, so the next part or question is numbered one
				// higher.
				j++;
			}
		}
		// Filtering runs after numbering, so questions of removed types still use up display
		// numbers.
		Iterator<QuestionStatistics> iterator = list.iterator();
		while(iterator.hasNext()){
			one = iterator.next();
			if(!typeNames.contains(one.questionType)){
				iterator.remove();
			}
		}
	}

	/**
	 * Opens the paper at the tapped question once the job has ended.
	 */	
	AdapterView.OnItemClickListener questionItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// A tap opens nothing, and shows a toast instead, unless the job's state is "e". The
			// toast's wording depends on whether useFor is "e". Without a bean, the check is
			// skipped.
			if (jobInfo != null && !"e".equals(jobInfo.state)) {
				if ("e".equals(jobInfo.useFor)) {
					ToastUtil.show(AnalysisActivity.this, R.string.exam_not_end);
				} else {
					ToastUtil.show(AnalysisActivity.this, R.string.job_not_end);
				}
				return;
			}
			
			int selectedPosition = 0;

			try {
				// The paper index is questionNo read as a number, truncated, minus one: "3.2"
				// gives 3 − 1 = 2. A questionNo that fails to parse leaves the index at 0.
				selectedPosition = Float.valueOf(questions.get(position).questionNo).intValue() - 1;
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The paper screen gets the unfiltered list, so the index is computed from questionNo
			// rather than from the list position.
			PaperIntents.startStatisticsPaperActivity(AnalysisActivity.this, jobName, true, "", jobId, "", selectedPosition, questionStatistics, 0);
		}
	};
	
	/**
	 * network error state
	 */
	public void showNetworkError() {
		// Retrying calls initData again. The empty state is hidden so that only the error view
		// shows.
		NetworkInvalidHelper.show(this, retryClickListener);
		EmptyStateHelper.hide(this);
	}
}
