/*
 * Shows the details of one job taken from the serialized "info" extra and lets the teacher open
 * its paper, answers or analysis, toggle whether it is collected, and complete annotation.
 * initParams must run first, because initListeners fills every view from jobInfo and sets which
 * views are visible from state, stateContent, needAnnotation and annotationComplete. The collect
 * and report actions send requests through TeacherJobApi. Their callbacks change fields of the
 * shared jobInfo in place, refresh the affected views, and send a broadcast.
 */
package com.zaltano.school369.teacher.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.api.ResponseHandler;
import app.api.TeacherJobApi;
import app.chart.PaperIntents;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.dialog.AlertDialogFragmentTwoButton;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;

import java.util.List;

/**
 * Listens for clicks on the question, answer and analysis layouts. The top-bar and report button
 * use separate listener fields.
 */
public class JobDetailInfoActivity extends YsActivity implements View.OnClickListener {
    private JobInfoBean jobInfo;
    private TextView subjectView;
    private TextView publishTimeView;
    private TextView endTimeView;
    private TextView publishTimeDescView;
    private TextView endTimeDescView;
    private TextView stateView;
    private TextView classNameView;
    private TextView needAnnotationView;
    private TextView analysisView;
    private LinearLayout questionInfoLayout;
    private LinearLayout answerInfoLayout;
    private LinearLayout classesLayout;
    private LinearLayout analysisLayout;
    private Button generateReportButton;

    private String userToken;
    private Activity activity;
    private String reportButtonText;
    /**
     * Set by collectListener before each request and read back by handleCollectResult and
     * getCollectText, so it must hold the action of the request whose reply is being handled. It
     * stays empty until the first tap.
     */
    private String collectAction = "";//a：收藏，d：取消收藏
    /**
     * Read from the RequestParams.personTeacherRole extra, defaulting to false, and forwarded
     * unchanged to the answer and analysis screens.
     */
    protected boolean fromSearch = false;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_job_detail;
    }

    @Override
    protected void initParams() {
        // The starting intent must carry a JobInfoBean under "info", since every later method
        // reads jobInfo directly.
        jobInfo = (JobInfoBean) this.getIntent().getSerializableExtra("info");
        activity = this;
        userToken = UserInfoPrefs.getInstance().getSessionId();
        fromSearch = getIntent().getBooleanExtra(RequestParams.personTeacherRole, false);

        // Only useFor equal to "e" picks the exam report label. Any other value, null included,
        // gets the homework label, because the constant sits on the left of equals.
        if ("e".equals(jobInfo.useFor)) {//考试
            reportButtonText = "生成考试报告";
        } else {//作业
            reportButtonText = "生成作业报告";
        }
    }

    @Override
    protected void initView() {
        subjectView = findViewById(R.id.tv_subject);
        publishTimeDescView = findViewById(R.id.tv_publish_time_desc);
        publishTimeView = findViewById(R.id.tv_publish_time);
        endTimeDescView = findViewById(R.id.tv_end_time_desc);
        endTimeView = findViewById(R.id.tv_end_time);
        stateView = findViewById(R.id.tv_state);
        classNameView = findViewById(R.id.tv_class_name);
        needAnnotationView = findViewById(R.id.tv_need_annotation);
        analysisView = findViewById(R.id.tv_analysis);

        classesLayout = findViewById(R.id.ll_classes);
        questionInfoLayout = findViewById(R.id.ll_question_info);
        answerInfoLayout = findViewById(R.id.ll_answer_info);
        analysisLayout = findViewById(R.id.ll_analysis);

        questionInfoLayout.setOnClickListener(this);
        answerInfoLayout.setOnClickListener(this);
        analysisLayout.setOnClickListener(this);

        generateReportButton = findViewById(R.id.bt_generate_report);

    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, jobInfo.jobName);
        // The right top-bar button starts with the icon for the current collectState and toggles
        // collection through collectListener.
        TopBarHelper.setRightButton(this, getCollectIconRes(), collectListener);

        subjectView.setText(jobInfo.subjectName);
        publishTimeView.setText(DateFormatUtil.format(jobInfo.startTime, "yyyy-MM-dd HH:mm"));
        endTimeView.setText(DateFormatUtil.format(jobInfo.endTime, "yyyy-MM-dd HH:mm"));
        stateView.setText(jobInfo.stateContent);
        if ("e".equals(jobInfo.useFor)) {//考试
            analysisView.setText(R.string.exam_analysis);
        } else {//作业
            analysisView.setText(R.string.job_analysis);
        }
        // A null or empty classList hides the whole class block. Otherwise the first class fills
        // the fixed name view and addClassViews appends rows for the rest.
        if (jobInfo.classList == null || jobInfo.classList.size() == 0) {
            classesLayout.setVisibility(View.GONE);
        } else {
            classesLayout.setVisibility(View.VISIBLE);
            classNameView.setText(jobInfo.classList.get(0).className);
            addClassViews(classesLayout, jobInfo.classList);
        }

        // The analysis entry starts visible only for state "e" or "n". The annotation check below
        // can hide it again.
        if ("e".equals(jobInfo.state)  || "n".equals(jobInfo.state)) {
            // 显示成绩分析入口
            analysisLayout.setVisibility(View.VISIBLE);
        } else {
            analysisLayout.setVisibility(View.GONE);
        }

        // Annotation counts as pending when needAnnotation is positive and annotationComplete is
        // exactly 0. In that case the analysis entry is hidden whatever the state, and the report
        // button appears only when state is also "e". Example: needAnnotation 3,
        // annotationComplete 0, state "n" shows the notice but neither the button nor the analysis
        // entry.
        if (jobInfo.needAnnotation > 0 && jobInfo.annotationComplete == 0) {
            //需要批改
            needAnnotationView.setVisibility(View.VISIBLE);
            //成绩分析入口隐藏
            analysisLayout.setVisibility(View.GONE);
            if ("e".equals(jobInfo.state)) {
                generateReportButton.setVisibility(View.VISIBLE);
                generateReportButton.setText(reportButtonText);
                generateReportButton.setOnClickListener(generateReportListener);
            } else {
                generateReportButton.setVisibility(View.GONE);
            }
        } else {
            needAnnotationView.setVisibility(View.GONE);
            generateReportButton.setVisibility(View.GONE);
        }

        // Runs last, so it overrides the decisions above. When stateContent equals the not-begun
        // string resource, the notice and button are hidden even if pending annotation showed
        // them. The analysis entry is left as set above.
        if (ResourceUtil.getString(R.string.state_not_begin).equals(jobInfo.stateContent)) {
            //未开始的不显示批改状态AND生成报告按键
            needAnnotationView.setVisibility(View.GONE);
            generateReportButton.setVisibility(View.GONE);
        }
    }

    /**
     * Adds one inflated row per class after the first, because index 0 is already shown in
     * classNameView. Example: three classes add rows for indexes 1 and 2, and a single class adds
     * none. Inflating with attachToRoot false and then calling addView gives each row layout
     * params generated by classesLayout.
     */
    private void addClassViews(LinearLayout classesLayout, final List<ClassInfo> classInfos) {
        if (classInfos.size() != 1) {
            LayoutInflater inflater = LayoutInflater.from(this);
            for (int i = 1; i < classInfos.size(); i++) {
                final ClassInfo classInfo = classInfos.get(i);
                View view = inflater.inflate(R.layout.view_class_item, classesLayout, false);
                TextView textView = view.findViewById(R.id.tv_class_name);
                textView.setText(classInfo.className);
                classesLayout.addView(view);
            }
        }
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onClick(View v) {
        // Dispatches on the three layouts registered in initView. Any other view falls through
        // without action.
        switch (v.getId()) {
            case R.id.ll_question_info:
                PaperIntents.startLookPaperActivity(activity, jobInfo.jobName, true, jobInfo.useFor, jobInfo.jobId, jobInfo.paperId, 0L, 0);
                break;
            case R.id.ll_answer_info:
                Intent intent = new Intent(activity, ClassJobDetailInfoActivity.class);
                intent.putExtra("info", jobInfo);
                intent.putExtra(RequestParams.personTeacherRole, fromSearch);
                // Started for a result with request code 1. It receives the same job and search
                // flag as the analysis screen.
                startActivityForResult(intent, 1);
                break;
            case R.id.ll_analysis:
                intent = new Intent(activity, AnalysisActivity.class);
                intent.putExtra("info", jobInfo);
                intent.putExtra(RequestParams.personTeacherRole, fromSearch);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Shows a two-button confirmation first, because the dialog text warns that grading cannot
     * continue after submission. Only the right button sends the completion request.
     */
    View.OnClickListener generateReportListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AlertDialogFragmentTwoButton addDialogFragment = AlertDialogFragmentTwoButton.newInstance();
            addDialogFragment.setData("请确认所有学生都已经批改完毕，提交后将不可再批改", "取消", "确定", new ButtonClickListener() {
                @Override
                public void clickLeft(Dialog dialog) {
                    dialog.dismiss();
                }

                @Override
                public void clickRight(Dialog dialog) {
                    dialog.dismiss();
                    // The reply arrives in generateCallback, which shows the loading dialog while
                    // waiting and passes successful replies to handleGenerateResult.
                    TeacherJobApi.getInstance().completeJobAnnotation(activity, generateCallback, userToken, jobInfo.jobId);
                }
            });
            // Shown through the platform fragment manager with an empty tag.
            addDialogFragment.show(activity.getFragmentManager(), "");
        }
    };


    /**
     * Chooses the action from the current collectState: 1 sends "d" to remove, and any other value
     * sends "a" to add. The action is stored in collectAction so the reply handler knows which way
     * to set the state.
     */
    View.OnClickListener collectListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (jobInfo.collectState == 1) {//当前已收藏，取消收藏
                collectAction = "d";//删除收藏
            } else {
                collectAction = "a";//新增收藏
            }
            TeacherJobApi.getInstance().updateJobCollect(activity, collectCallback, userToken, jobInfo.jobId, collectAction);
        }
    };

    /**
     * Collect requests show no loading dialog. Errors are passed to ErrorInfo.processErrorCode
     * with this activity.
     */
    ResponseHandler<ResultStateInfo> collectCallback = new ResponseHandler<ResultStateInfo>() {
        @Override
        public void onSuccess(int resultCode, ResultStateInfo info) {
            handleCollectResult(resultCode, info);
        }

        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            errorInfo.processErrorCode(activity);
        }
    };

    /**
     * collectState changes only when the reply's result.state is true. The icon is then rebuilt
     * from the new state, the toast text comes from getCollectText, and a broadcast carrying
     * useFor announces the change. A false state changes nothing locally and only shows a failure
     * toast.
     */
    public void handleCollectResult(int resultCode, ResultStateInfo info) {
        if (info.result.state) {
            if ("a".equals(collectAction)) {
                jobInfo.collectState = 1;
            } else {
                jobInfo.collectState = 0;
            }
            //刷新收藏图标
            TopBarHelper.setRightButton(activity, getCollectIconRes(), collectListener);
            ToastUtil.showToast(activity, getCollectText() + "成功");

            Intent intent = new Intent();
            // Receivers must match this action string. The job's useFor is the only extra.
            intent.setAction("com.zaltano.school369.teacher.collect");
            intent.putExtra("useFor", jobInfo.useFor);
            sendBroadcast(intent);
        } else {
            ToastUtil.showToast(activity, "收藏状态更新失败");
        }
    }

    /**
     * onGetting opens the loading dialog for the completion request. onError dismisses it before
     * handing the error to processErrorCode.
     */
    ResponseHandler<ResultStateInfo> generateCallback = new ResponseHandler<ResultStateInfo>() {
        @Override
        public void onSuccess(int resultCode, ResultStateInfo info) {
            handleGenerateResult(resultCode, info);
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, activity.getString(R.string.loading));
        }

        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            errorInfo.processErrorCode(activity);
        }
    };

    /**
     * The loading dialog is dismissed on both success and failure. On success the UI moves to the
     * analysis state without reloading jobInfo (only its annotationComplete is set, which the
     * results screen reads), and the broadcast tells list screens annotation is complete.
     */
    public void handleGenerateResult(int resultCode, ResultStateInfo info) {
        LoadingDialogUtil.dismiss();
        if (info.result.state) {
            ToastUtil.showToast(activity, ("e".equals(jobInfo.useFor) ? "考试" : "作业") + "报告生成完毕！");
            // Any nonzero value makes the pending test annotationComplete == 0 false for this
            // jobInfo, which is the object later passed to the answer and analysis screens.
            jobInfo.annotationComplete = 2;
            generateReportButton.setVisibility(View.GONE);
            needAnnotationView.setVisibility(View.GONE);
            analysisLayout.setVisibility(View.VISIBLE);
            Intent intent = new Intent();
            intent.setAction("com.zaltano.school369.teacher.annotation.complete");
            intent.putExtra("useFor", jobInfo.useFor);
            sendBroadcast(intent);
        } else {
            ToastUtil.showToast(activity, ("e".equals(jobInfo.useFor) ? "考试" : "作业") + "报告生成失败");
        }
    }

    /**
     * Returns the blue icon only when collectState is 1. Every other value, 0 included, gives the
     * grey icon.
     */
    private int getCollectIconRes() {
        int res = R.drawable.icon_collect_grey;
        switch (jobInfo.collectState) {
            case 1:
                res = R.drawable.icon_collect_blue;
                break;
            default:
                break;
        }
        return res;
    }

    /**
     * Maps the last action to the collect or cancel-collect string. An empty or unknown action
     * keeps the generic fallback text.
     */
    private String getCollectText() {
        String text = "操作";
        switch (collectAction) {
            case "a":
                text = ResourceUtil.getString(R.string.collect);
                break;
            case "d":
                text = ResourceUtil.getString(R.string.cancel_collect);
                break;
            default:
                break;
        }
        return text;
    }
}
