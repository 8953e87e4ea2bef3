/*
 * Shows one job's results for a teacher, class by class: a bar chart and summary line for the
 * selected class, and a sortable list of that class's student scores. initData starts two
 * requests. The class statistics reply is stored, and initListeners then redraws the title, chart,
 * summary and filters from it. Student replies are appended to studentStats page after page until
 * the reported total is reached. Picking another class, the annotation broadcast and the retry
 * view each clear studentStats and reload from page 1. The two filter bars sort studentStats in
 * place, through popups or, in read-only mode, directly by rank.
 */
package com.zaltano.school369.teacher.ui.exam;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.api.ResponseHandler;
import app.api.TeacherJobApi;

import app.prefs.UserInfoPrefs;

import app.chart.PaperIntents;

import ui.chart.BarChartHelper;

import ui.popup.ChoicePopup;
import ui.popup.SimpleListPopup;

import com.github.mikephil.charting.charts.BarChart;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ClassInfo;
import com.zaltano.acc369common.model.bean.JobClassStatisticsBean;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.acc369common.model.bean.ResultJobClassStatistics;
import com.zaltano.acc369common.model.bean.ResultJobStudentStatistics;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.JobStudentAdapter;
import com.zaltano.school369.teacher.ui.adapter.SimpleTextAdapter;
import com.zaltano.school369.teacher.ui.adapter.ClassNameAdapter;
import com.zaltano.school369.teacher.ui.adapter.StringListAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 统计信息
 */
public class ClassJobDetailInfoActivity extends YsActivity{

    /**
     * Copied from the passed job in initParams; classAdapter is built over it, so
     * selectedClassIndex indexes both.
     */
    private List<ClassInfo>                classList     = new ArrayList<>();//班级
    private JobInfoBean                    jobInfo;                            //传过来的作业信息，包含任务状态和作业id
    private TopbarChoice                   topbar;                             //负责顶栏交互
    private ClassNameAdapter               classAdapter;                       //班级适配器
    /**
     * Starts at 0, so the first class is shown until another one is picked.
     */
    private int                            selectedClassIndex   = 0;         //上次选择的班级索引
    private String  accessToken;
    private TextView  tvContent;
    private RelativeLayout rlChart;
    private BarChart  barChart;                                               //展示班级的作业统计信息
    /**
     * Null until the class statistics request succeeds; findClassStatistics returns null before
     * then.
     */
    private ResultJobClassStatistics classStatistics;                         //班级所有做业统计信息
    private TextView                 tvSummary;
    private Activity                 activity;
    private LinearLayout             llFilter;
    private LinearLayout             llFilterOne;
    private LinearLayout             llFilterTwo;
    private TextView                 tvFilterOne;
    private TextView                 tvFilterTwo;
    private View                     lineOne;
    private View                     lineTwo;

    private SimpleTextAdapter adapterFilterOne;
    private SimpleListPopup   popupFilterOne;

    private SimpleTextAdapter adapterFilterTwo;
    private SimpleListPopup   popupFilterTwo;

    private Animation rotateUpAnim;
    private Animation rotateDownAnim;
    private ImageView ivFilterOne;
    private ImageView ivFilterTwo;

    //两个筛选得选项文字
    private String       sortLabelOne;
    /**
     * Default labels that updateFilterState(-1, -1) restores whenever the filters are reset.
     */
    private String       sortLabelTwo;
    private List<String> sortOptionsOne = new ArrayList<>();
    private List<String> sortOptionsTwo = new ArrayList<>();

    private ListView           lvStudents;                         //每个学生得分结果列表
    private JobStudentAdapter studentAdapter;                     //学生列表适配器
    private Boolean loadingFlag = true;
    //为true时两个筛选项都按排名直接排序
    protected boolean                      readOnly      = false;
    private   List<JobStudentStatisticsBean> studentStats  = new ArrayList<>();
    /**
     * Rows requested per page; loadStudentPage derives the next page number from it.
     */
    private   int                          pageSize      = 100;
    /**
     * Total reported by the latest student response; -1 until the first reply arrives.
     */
    private   int                          totalStudents = -1;
    private String descText;
    private String notAnsweredTip;
    private String summaryFormat;
    private int    emptyTextRes;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_job_detail_info;
    }

    @Override
    protected void initParams() {
        // The intent must carry a JobInfoBean under "info"; its classList, state, useFor and ids
        // are read throughout this class.
        jobInfo = (JobInfoBean) getIntent().getSerializableExtra("info");
        classList.addAll(jobInfo.classList);
        // False when the extra is absent; when true it changes the filter labels, hides the filter
        // arrows and makes each filter bar sort directly on tap.
        readOnly = getIntent().getBooleanExtra(RequestParams.personTeacherRole, false);
        accessToken = UserInfoPrefs.getInstance().getSessionId();
        //不同的班级信息文案
        if ("e".equals(jobInfo.useFor)) {
            descText = getString(R.string.exam_detail_desc);
            notAnsweredTip = "该学生尚未提交考试，暂不能查看";
        } else {
            descText = getString(R.string.job_detail_desc);
            notAnsweredTip = "该学生尚未提交作业，暂不能查看";
        }
        // Filled in initListeners with attended count, absent count, average and pass rate; %%
        // prints a literal percent sign.
        summaryFormat = "参与%d人，缺考%d人,平均分%s分,及格率%s%%";
        if (readOnly) {
            //升序和降序筛选项都按排名顺序
            sortLabelOne = "按排名升序";
            sortLabelTwo = "按排名降序";
        } else {
            //筛选项一个按学号，一个按排名
            sortLabelOne = "按学号排序";
            sortLabelTwo = "按排名排序";
        }
        // Clearing before adding means each option list holds exactly two entries after this
        // method runs.
        sortOptionsOne.clear();
        sortOptionsOne.add("按学号升序");
        sortOptionsOne.add("按学号降序");
        sortOptionsTwo.clear();
        sortOptionsTwo.add("按排名升序");
        sortOptionsTwo.add("按排名降序");


        rotateUpAnim = AnimationUtils.loadAnimation(ClassJobDetailInfoActivity.this, R.anim.arrow_rotate_up);
        rotateDownAnim = AnimationUtils.loadAnimation(ClassJobDetailInfoActivity.this, R.anim.arrow_rotate_down);

        activity = this;
        emptyTextRes=R.string.no_content;
        // Registered here and unregistered in onDestroy; the submitted-annotation broadcast makes
        // the student list reload.
        BroadcastUtil.registerReceiver(activity, annotationReceiver, "com.zaltano.school369.teacher.submit_annotation");

        UmengEventTracker.trackAnswer(this,jobInfo.useFor,jobInfo.subjectId);
    }

    @Override
    protected void initView() {
        topbar = findViewById(R.id.top_choice);
        topbar.setBackOnclick(this);
        classAdapter = new ClassNameAdapter(ClassJobDetailInfoActivity.this, classList);
        // Class picks from this popup go to classSelectListener.
        ChoicePopup choicePopup = new ChoicePopup(this, classAdapter, classSelectListener);
        topbar.setMenuPopup(choicePopup);
        tvContent = findViewById(R.id.tv_content);
        rlChart = findViewById(R.id.rl_chart);
        barChart = findViewById(R.id.bar_char);
        tvSummary = findViewById(R.id.tv_summary);
        llFilter = findViewById(R.id.ll_filter);
        llFilterOne = findViewById(R.id.ll_filter_one);
        llFilterTwo = findViewById(R.id.ll_filter_two);
        tvFilterOne = findViewById(R.id.tv_filter_one);
        tvFilterTwo = findViewById(R.id.tv_filter_two);
        ivFilterOne = findViewById(R.id.iv_filter_one);
        ivFilterTwo = findViewById(R.id.iv_filter_two);

        llFilterOne.setOnClickListener(filterClickListener);
        llFilterTwo.setOnClickListener(filterClickListener);
        // Must run before updateFilterState, which dereferences both filter adapters.
        initFilterAdapters();
        lineOne = findViewById(R.id.view_line_one);
        lineTwo = findViewById(R.id.view_line_two);


        // Built over studentStats; the callbacks and sorts change that list, and notifications go
        // to this adapter.
        studentAdapter = new JobStudentAdapter(ClassJobDetailInfoActivity.this, studentStats, jobInfo.state, jobInfo, readOnly);
        lvStudents = findViewById(R.id.lv_students);
        lvStudents.setAdapter(studentAdapter);
        lvStudents.setOnItemClickListener(studentItemClickListener);
        // Each data change toggles placeholders: an empty list shows the no-content text,
        // otherwise both the empty view and the network-error view are hidden.
        studentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (studentAdapter.isEmpty()) {
                    EmptyStateHelper.showEmpty(activity,emptyTextRes);
                } else {
                    EmptyStateHelper.hideEmpty(activity);
                    NetworkInvalidHelper.hide(activity);
                }
            }
        });

        // Statistics views show only for job state "e", and stay hidden while marking is required
        // but unfinished; e.g. state "e", needAnnotation 1, annotationComplete 0 gives GONE.
        int visibility = "e".equals(jobInfo.state) ? View.VISIBLE : View.GONE;
        if (visibility == View.VISIBLE) {//需要批阅但尚未批阅完成时不显示班级统计结果
            if (jobInfo.needAnnotation > 0 && jobInfo.annotationComplete == 0) {
                visibility = View.GONE;
            }
        }
        tvContent.setVisibility(visibility);
        rlChart.setVisibility(visibility);
        tvSummary.setVisibility(visibility);
        llFilter.setVisibility(visibility);
        lineOne.setVisibility(visibility);
        lineTwo.setVisibility(visibility);
    }

    @Override
    protected void initListeners() {
        // Runs again after class statistics arrive and after each class switch, so it rebuilds the
        // header from the current state each time.
        tvContent.setText(descText);

        BarChartHelper.styleChart(this, barChart);
        JobClassStatisticsBean classData = findClassStatistics(selectedClassIndex);
        // Chart and summary are drawn only when the selected class has statistics; otherwise the
        // title is cleared, class choice is disabled and the retry view replaces the empty view.
        if (classList.size() > 0 && classData != null) {
            topbar.setTitle(classAdapter.getItemText(selectedClassIndex));
            topbar.enableChoice();
            BarChartHelper.setBarData(barChart, classData.getMap());
            // Absent count is studentSum minus answerSum, e.g. 40 and 38 give 38 attended and 2
            // absent; passRate is scaled by 100, so 0.75 is formatted as 75 with two decimals.
            tvSummary.setText(String.format(summaryFormat, classData.answerSum, classData.studentSum - classData.answerSum,
                    ScoreFormatUtil.format(classData.avgScore, 1), ScoreFormatUtil.format(classData.passRate * 100, 2)));
            NetworkInvalidHelper.hide(this);
        } else {
            topbar.setTitle("");
            topbar.disableChoice();
            NetworkInvalidHelper.show(this, retryClickListener);
            EmptyStateHelper.hideEmpty(this);
        }
        // Every redraw resets both filters to their default labels and grey styling, while
        // studentStats keeps whatever order it has.
        updateFilterState(-1, -1);

        // Read-only filters sort on tap without a popup, so their dropdown arrows are hidden.
        if (readOnly) {
            ivFilterOne.setVisibility(View.GONE);
            ivFilterTwo.setVisibility(View.GONE);
        }
    }

    /**
     * 根据选中的班级索引找到选中班级的作业统计结果
     */
    private JobClassStatisticsBean findClassStatistics(int index) {
        // Returns null before statistics arrive, for an index past the class list, for a class
        // without an id, or when no statistics row has that id.
        if (classStatistics == null || index >= classList.size()) return null;

        String targetClassId = classList.get(index).classId;
        if (TextUtils.isEmpty(targetClassId)) return null;
        for (JobClassStatisticsBean bean : classStatistics.result.list) {
            if (targetClassId.equals(bean.classId)) {
                return bean;
            }
        }
        return null;
    }


    /**
     * index -1 resets both filters, 0 marks option selection in the first filter, 1 in the second;
     * the other filter always returns to its default label, grey text and grey arrow. Any other
     * index changes nothing.
     */
    public void updateFilterState(int index, int selection) {
        switch (index) {
            case -1://初始化状态
                //重置列表选中状态
                adapterFilterOne.setSelectedPosition(-1);
                adapterFilterTwo.setSelectedPosition(-1);
                //修改文字
                tvFilterOne.setText(sortLabelOne);
                tvFilterTwo.setText(sortLabelTwo);
                //选项文字颜色
                tvFilterOne.setTextColor(getResources().getColor(R.color.text_color_grey));
                tvFilterTwo.setTextColor(getResources().getColor(R.color.text_color_grey));
                //筛选按钮icon
                ivFilterOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
                ivFilterTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
                break;
            case 0://点击第一个筛选
                //重置列表选中状态
                adapterFilterOne.setSelectedPosition(selection);
                adapterFilterTwo.setSelectedPosition(-1);
                //修改筛选项文字和选项文字颜色
                tvFilterOne.setText(adapterFilterOne.getItemText(selection));
                tvFilterTwo.setText(sortLabelTwo);
                tvFilterOne.setTextColor(getResources().getColor(R.color.text_color_blue));
                tvFilterTwo.setTextColor(getResources().getColor(R.color.text_color_grey));
                //筛选按钮icon
                ivFilterOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_blue));
                ivFilterTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
                break;
            case 1://点击第二个筛选
                adapterFilterOne.setSelectedPosition(-1);
                adapterFilterTwo.setSelectedPosition(selection);
                tvFilterTwo.setText(adapterFilterTwo.getItemText(selection));
                tvFilterOne.setText(sortLabelOne);
                tvFilterOne.setTextColor(getResources().getColor(R.color.text_color_grey));
                tvFilterTwo.setTextColor(getResources().getColor(R.color.text_color_blue));
                ivFilterOne.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_grey));
                ivFilterTwo.setImageDrawable(getResources().getDrawable(R.drawable.icon_triangle_down_blue));
                break;
        }
    }

    /**
     * 两排筛选的adpter需要修改一下内容，不能通用
     */
    protected void initFilterAdapters() {
        //创建adapter
        adapterFilterOne = new StringListAdapter(ClassJobDetailInfoActivity.this, sortOptionsOne);
        //创建popup
        popupFilterOne = new SimpleListPopup(ClassJobDetailInfoActivity.this, adapterFilterOne, sortBySnoListener);
        // Choices in the second popup go to sortByRankListener, those in the first to
        // sortBySnoListener.
        adapterFilterTwo = new StringListAdapter(ClassJobDetailInfoActivity.this, sortOptionsTwo);
        popupFilterTwo = new SimpleListPopup(ClassJobDetailInfoActivity.this, adapterFilterTwo, sortByRankListener);
    }

    @Override
    protected void initData() {
        //加载班级作业总结信息
        TeacherJobApi.getInstance().loadJobClassStatistics(this, classStatsCallback, accessToken, jobInfo.jobId);
        //加载每个学生的作业信息
        loadStudentPage();
    }

    private void loadStudentPage() {
        // Without classes there is no class id to request.
        if (classList.size() == 0) return;
        // The page number follows from rows already held: with pageSize 100, 0 rows requests page
        // 1 and 100 rows requests page 2.
        int index = studentStats.size() / pageSize + 1;//分页加载
        String classId = classList.get(selectedClassIndex).classId;
        TeacherJobApi.getInstance().loadJobStudentStatisticsByClass(this, studentStatsCallback, accessToken, jobInfo.jobId, classId, index, pageSize,false);
    }

    ChoiceListener classSelectListener = new ChoiceListener() {
        @Override
        public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
            // Re-picking the current class is ignored, so its rows are not reloaded.
            if (selectedClassIndex != position) {
                //选中其他班级时清空学生数据并重新加载
                selectedClassIndex = position;
                classAdapter.setSelectedPosition(selectedClassIndex);
                studentStats.clear();
                // Redraws title, chart and summary for the new class and resets the filters before
                // its students load.
                initListeners();
                loadStudentPage();
            }
        }

        @Override
        public void onDismiss() {
            // Restores the top bar arrow when the class popup closes.
            topbar.collapseArrow();
        }
    };

    ChoiceListener sortBySnoListener = new ChoiceListener() {
        @Override
        public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
            updateFilterState(0, position);
            // Position 0 sorts ascending, any other position descending, by flipping the
            // comparator's sign.
            final int order = position == 0 ? 1 : -1;
            //sort
            Collections.sort(studentStats, new Comparator<JobStudentStatisticsBean>() {
                //按学号排序
                @Override
                public int compare(JobStudentStatisticsBean o1, JobStudentStatisticsBean o2) {
                    return o1.studentSno.compareTo(o2.studentSno) * order;
                }
            });

            // Student-number order puts the adapter in mode 1; the rank sort in sortStudents uses
            // mode 0.
            studentAdapter.setSelectedMode(1);
        }

        @Override
        public void onDismiss() {
            // Rotates the arrow back down when the popup closes, undoing the up rotation started
            // when it opened.
            ivFilterOne.startAnimation(rotateDownAnim);
        }
    };

    ChoiceListener sortByRankListener = new ChoiceListener() {
        @Override
        public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
            updateFilterState(1, position);
            //第一项为升序
            int order = position == 0 ? 1 : -1;
            sortStudents(order);

        }

        @Override
        public void onDismiss() {
            ivFilterTwo.startAnimation(rotateDownAnim);
        }
    };

    //学生列表点击事件内部
    AdapterView.OnItemClickListener studentItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            JobStudentStatisticsBean item = studentStats.get(position);
            // Opens the student's paper in view mode with result id 0 when the job state is "e" or
            // the student has submitted ("s"); otherwise a toast says the student has not
            // submitted.
            if ("e".equals(jobInfo.state) || "s".equals(item.state)) {
                long studentId = item.studentUserId;
                String studentName = item.studentNickname;
                //从传入的jobinfo中提取试卷信息
                boolean isLookMode = true;//查看模式
                int resultId = 0;
                PaperIntents.startLookStudentPaperActivity(activity, jobInfo.jobName, true, jobInfo.useFor, jobInfo.jobId, jobInfo.paperId,
                        studentId, studentName, isLookMode, resultId);
            } else {
                if (!"s".equals(item.state)) {
                    //本身还没有答卷的给予提示
                    ToastUtil.show(activity, notAnsweredTip);
                }
            }
        }

    };
    //接口异常时的重新加载点击事件
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reloads both the class statistics and the student pages. studentStats is cleared
            // first, so paging starts again at page 1 instead of adding the held rows twice.
            studentStats.clear();
            initData();
        }
    };

    private void sortStudents(final int order) {
        //排序
        Collections.sort(studentStats, new Comparator<JobStudentStatisticsBean>() {
            @Override
            public int compare(JobStudentStatisticsBean o1, JobStudentStatisticsBean o2) {
                // Submitted students ("s") always come before the rest; two unsubmitted students
                // compare equal, so the stable Collections.sort keeps their existing order.
                if (!"s".equals(o1.state)) {
                    if (!"s".equals(o2.state)) {//都未提交的不分先后
                        return 0;
                    } else {//只有2是已提交的
                        return 1;
                    }
                } else {
                    if (!"s".equals(o2.state)) {
                        return -1;
                    } else {
                        // Ranks 3 and 1 give 2 with order 1, so rank 1 comes first; with order -1
                        // they give -2, so rank 3 comes first.
                        return (o1.classRanking - o2.classRanking) * order;
                    }
                }
            }
        });

        // Switches the adapter to mode 0 after the rank sort.
        studentAdapter.setSelectedMode(0);
    }

    private ResponseHandler<ResultJobClassStatistics> classStatsCallback = new ResponseHandler<ResultJobClassStatistics>() {
        @Override
        public void onSuccess(int requestCode, ResultJobClassStatistics response) {
            //班级平均分
            ClassJobDetailInfoActivity.this.classStatistics = response;
            // Redraws now that findClassStatistics has data to match against.
            initListeners();
        }

        @Override
        public void onError(int requestCode, ErrorInfo response) {
            // On error the stored statistics and the drawn chart are left unchanged.
            response.processErrorCode(activity);
        }

        @Override
        public void onGetting() {
        }
    };

    private ResponseHandler<ResultJobStudentStatistics> studentStatsCallback = new ResponseHandler<ResultJobStudentStatistics>() {
        @Override
        public void onSuccess(int requestCode, ResultJobStudentStatistics response) {
            //学生成绩
            totalStudents = response.result.total;
            // A null page list ends the chain and closes the loading dialog without touching the
            // rows.
            if (response.result.list == null) {
                LoadingDialogUtil.dismiss();
            } else {
                studentStats.addAll(response.result.list);
                studentAdapter.notifyDataSetChanged();
                //加载更多时是否已经获取了所有数据
                if (totalStudents <= studentStats.size()) {
                    LoadingDialogUtil.dismiss();
                } else {
                    loadStudentPage();
                }
            }
        }

        @Override
        public void onError(int requestCode, ErrorInfo response) {
            // Closes the dialog opened in onGetting so a failed page does not leave it showing.
            LoadingDialogUtil.dismiss();
            response.processErrorCode(activity);
        }

        @Override
        public void onGetting() {
            // Shown when a request starts; it is dismissed only when paging ends, a null list
            // arrives or a request fails.
            LoadingDialogUtil.show(activity, activity.getString(R.string.loading));
        }
    };

    View.OnClickListener filterClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_filter_one:
                    // In read-only mode the first bar sorts ascending by rank at once and turns
                    // blue while the second turns grey; no popup is shown.
                    if (readOnly) {
                        sortStudents(1);
                        tvFilterOne.setTextColor(getResources().getColor(R.color.text_color_blue));
                        tvFilterTwo.setTextColor(getResources().getColor(R.color.text_color_grey));
                    } else {
                        if (popupFilterOne != null) {
                            // Anchored to llFilter; the other arrow's animation is cleared so only
                            // this arrow shows the rotation.
                            popupFilterOne.show(llFilter);
                            ivFilterTwo.setAnimation(null);
                            ivFilterOne.startAnimation(rotateUpAnim);
                        }
                    }
                    break;
                case R.id.ll_filter_two:
                    if (readOnly) {
                        // In read-only mode the second bar sorts descending by rank at once.
                        sortStudents(-1);
                        tvFilterOne.setTextColor(getResources().getColor(R.color.text_color_grey));
                        tvFilterTwo.setTextColor(getResources().getColor(R.color.text_color_blue));
                    } else {
                        if (popupFilterTwo != null) {
                            popupFilterTwo.show(llFilter);
                            ivFilterOne.setAnimation(null);
                            ivFilterTwo.startAnimation(rotateUpAnim);
                        }
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Matches the registration in initParams.
        BroadcastUtil.unregisterReceiver(activity, annotationReceiver);
        super.onDestroy();
    }

    BroadcastReceiver annotationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Clearing first restarts paging at page 1, so scores are refetched after marking is
            // submitted.
            if (intent.getAction().equals("com.zaltano.school369.teacher.submit_annotation")) {
                studentStats.clear();
                loadStudentPage();
            }
        }
    };

    /**
     * 展示加载失败的ui界面
     */
    public void showLoadFailed() {
        // The retry view clears and reloads everything; the empty placeholder is hidden so the two
        // do not overlap.
        NetworkInvalidHelper.show(this, retryClickListener);
        EmptyStateHelper.hideEmpty(this);
    }
}
