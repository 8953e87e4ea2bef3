/*
 * Collects the settings for a new task (subject, name, begin and end time, tips and target
 * classes), checks them, and forwards them in a Bundle to PublishJobChooseQuestionWayActivity.
 * initParams picks default times from the useFor extra and creates the ClassesPresenter. initView
 * binds the views and registers the subject receiver, and initListeners copies the data fields
 * into the views. Picking a subject clears the class list and asks the presenter for that
 * subject's classes. classesCallback filters the reply and rebuilds the checkbox rows, whose check
 * listener keeps selectedClassIds in step for the next-step check.
 */
package com.zaltano.school369.teacher.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.cache.DataCenter;
import app.presenter.course.ClassesPresenter;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ActivityStack;
import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.dialog.DialogDateSelector;
import com.zaltano.school369.teacher.ui.dialog.DialogFactory;
import com.zaltano.school369.teacher.ui.dialog.SubjectSelectorDialog;
import com.zaltano.school369.teacher.ui.dialog.DialogListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * classname:PublishJobInputInfoActivity
 * <p>
 * 新增学习任务（输入一些标签值）
 */
public class PublishJobInputInfoActivity extends YsActivity {
    /**
     * Passed as the tag argument to each dialog this screen shows: the subject selector, both date
     * selectors and the tips editor.
     */
    private static final String TAG = "PublishJobInputInfoActivity";
    /**
     * Set to this in initParams; the click handlers, the presenter and the receiver registration
     * all use it.
     */
    protected Activity activity;
    // **************UI**************
    protected RelativeLayout subjectLayout;
    protected RelativeLayout jobNameLayout;
    protected RelativeLayout beginTimeLayout;
    protected RelativeLayout endTimeLayout;
    protected TextView subjectNameView;
    protected TextView jobLabelView;
    protected TextView beginTimeView;
    protected TextView endTimeView;
    protected EditText jobNameEdit;
    protected EditText tipsEdit;
    protected TextView addTipsView;
    protected View beginTimeLine;
    protected LinearLayout classContainer;

    /**
     * Read from the "useFor" intent extra and forwarded unchanged. Only the value "h" selects the
     * job labels and the earlier default times; any other value, null included, takes the exam
     * branch.
     */
    private String useFor;   // 用作


    // **************Presenter****************
    protected ClassesPresenter presenter;

    // **************数据**************
    protected String subjectName;  // 选中的科目名字
    /**
     * Starts at 0. Any value of 0 or less counts as no subject chosen: the name field stays
     * disabled and the next step stops with a toast.
     */
    protected int subjectId; // 选中的科目id
    protected String jobName;
    protected String beginTime;
    protected String endTime;
    /**
     * Written by the date dialogs, but the next step re-parses both values from the
     * beginTime/endTime strings before using them.
     */
    protected long beginTimeMillis;
    protected long endTimeMillis;
    protected String sessionId;
    protected String tips;


    // **************集合**************
    protected List<SubjectInfo> subjects = new ArrayList<>();   // 所有值data
    /**
     * After a load this holds only classes with studentSum above 0; refreshClassList draws one row
     * per entry.
     */
    protected List<ClassWrapBean> classes = new ArrayList<>();  // 所有值data
    /**
     * Ids of the currently checked rows, kept as an ArrayList so it can go straight into
     * putStringArrayList. It is emptied each time the rows are rebuilt, because new rows start
     * unchecked.
     */
    protected ArrayList<String> selectedClassIds = new ArrayList<>(); // 选中的值（为搜集数据，下一步需要）


    @Override
    protected int getLayoutId() {
        return R.layout.activity_input_job_info;
    }

    @Override
    protected void initParams() {
        activity = this;
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        Intent intent = getIntent();
        useFor = intent.getStringExtra("useFor");

        // 86400000 ms is 24 hours and 90000000 ms is 25 hours. At 10:00 with useFor "h", the range
        // is today 10:00 to tomorrow 10:00; otherwise it is tomorrow 10:00 to tomorrow 11:00.
        if ("h".equals(useFor)) {
            beginTime = DateFormatUtil.formatCurrentTime("yyyy-MM-dd HH:mm");
            endTime = DateFormatUtil.formatTime(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd HH:mm");
        } else {
            beginTime = DateFormatUtil.formatTime(System.currentTimeMillis() + 86400000L, "yyyy-MM-dd HH:mm");
            endTime = DateFormatUtil.formatTime(System.currentTimeMillis() + 90000000L, "yyyy-MM-dd HH:mm");
        }


        // presenter
        this.presenter = new ClassesPresenter(activity);

    }

    @Override
    protected void initView() {
        // UI
        subjectLayout = findViewById(R.id.rl_subject);
        subjectNameView = findViewById(R.id.tv_subject_name);
        jobNameLayout = findViewById(R.id.rl_job);
        jobLabelView = findViewById(R.id.tv_job);
        jobNameEdit = findViewById(R.id.et_job_name);
        beginTimeLayout = findViewById(R.id.rl_begin_time);
        beginTimeView = findViewById(R.id.tv_begin_time);
        beginTimeLine = findViewById(R.id.line_begin_time);
        endTimeLayout = findViewById(R.id.rl_end_time);
        endTimeView = findViewById(R.id.tv_end_time);
        addTipsView = findViewById(R.id.tv_add);
        tipsEdit = findViewById(R.id.et_tips);
        // refreshClassList treats the first two children of this container as its header and keeps
        // them.
        classContainer = findViewById(R.id.ll_classes);


        // events
        subjectLayout.setOnClickListener(clickListener);
        beginTimeLayout.setOnClickListener(clickListener);
        endTimeLayout.setOnClickListener(clickListener);
        addTipsView.setOnClickListener(clickListener);

        // BroadcastReceiver
        DataCenter.getInstance().registerReceiver(activity, subjectReceiver);

        //入栈
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void initListeners() {

        // **************上部按钮**************
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setRightText(this, R.string.next_step, clickListener);

        // **************UI**************
        if ("h".equals(useFor)) {
            // "h" gets the job name label and title; every other useFor value gets the exam label
            // and title.
            jobLabelView.setText(R.string.job_name);
            TopBarHelper.setMenuTitle(this, R.string.new_add_job);
        } else {
            jobLabelView.setText(R.string.exam_name);
            TopBarHelper.setMenuTitle(this, R.string.new_add_exam);
        }
        // Copies the data fields into the views. Because it is called again after a subject pick,
        // every field shown here must already hold the current value.
        subjectNameView.setText(subjectName);

        // The name can only be edited once a subject has been chosen.
        if (subjectId <= 0) {
            jobNameEdit.setEnabled(false);
        } else {
            jobNameEdit.setEnabled(true);
        }

        jobNameEdit.setText(jobName);

        // Puts the cursor after the last character of a non-empty name.
        if (!TextUtils.isEmpty(jobName)) {
            jobNameEdit.setSelection(jobName.length());
        }
        beginTimeView.setText(beginTime);
        endTimeView.setText(endTime);
        tipsEdit.setText(tips);
    }

    @Override
    protected void initData() {

        // subjects
        List<SubjectInfo> subjectList = DataCenter.getInstance().getSubjects(this, sessionId);
        // A null result leaves the previous subject list in place. The subject broadcast also
        // triggers this method to reload the list.
        if (subjectList != null) {
            this.subjects.clear();
            this.subjects.addAll(subjectList);
        }
    }

    // 事件监听
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // One listener serves the subject row, both time rows, the tips button and the top-bar
            // right text (tv_right, the next step).
            switch (v.getId()) {
                case R.id.rl_subject: // 选择科目
                    SubjectSelectorDialog.showSubjectSelectorDialog(activity,
                            getResources().getString(R.string.subject),
                            subjects, new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    subjectName = subjects.get(position).subjectName;
                                    // Choosing a different subject replaces the name with a
                                    // default: subject name, today's date as "MM月dd日", then a
                                    // suffix that depends on useFor. Choosing the same subject
                                    // again keeps whatever the user typed.
                                    if (subjectId != subjects.get(position).subjectId) {
                                        if ("h".equals(useFor)) {
                                            jobName = subjectName + DateFormatUtil.formatCurrentTime("MM月dd日") + "随堂作业";
                                        } else {
                                            jobName = subjectName + DateFormatUtil.formatCurrentTime("MM月dd日") + "考试";
                                        }
                                    } else {
                                        jobName = jobNameEdit.getText().toString();
                                    }
                                    subjectId = subjects.get(position).subjectId;
                                    // The typed tips are saved first because initListeners writes
                                    // the tips field back into tipsEdit, which would otherwise
                                    // erase unsaved text.
                                    tips = tipsEdit.getText().toString();
                                    initListeners();

                                    // The earlier subject's classes go, so a failed load leaves
                                    // none of them to publish to.
                                    classes.clear();
                                    // Rebuilds an empty list, which removes the old rows and
                                    // clears selectedClassIds before the new load.
                                    refreshClassList();
                                    // 发起请求班级集合
                                    presenter.loadClasses(sessionId, subjectId, classesCallback);
                                }
                            }, TAG);
                    break;
                case R.id.rl_begin_time:

                    FragmentTransaction ft = activity.getFragmentManager().beginTransaction();
                    // Create and show the dialog.
                    DialogDateSelector newFragment = DialogDateSelector.newInstance();
                    // The picked time updates both the millisecond field and the displayed string;
                    // the string is what the next step parses.
                    newFragment.setData(0L, new DialogDateSelector.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(long time) {
                            beginTimeMillis = time;
                            beginTime = DateFormatUtil.formatTime(beginTimeMillis, "yyyy-MM-dd HH:mm");
                            beginTimeView.setText(beginTime);

                        }
                    });
                    newFragment.show(ft, TAG);
                    break;
                case R.id.rl_end_time:
                    FragmentTransaction fte = activity.getFragmentManager().beginTransaction();
                    // Create and show the dialog.
                    DialogDateSelector newFragmente = DialogDateSelector.newInstance();
                    // Mirrors the begin-time dialog, but for the end time.
                    newFragmente.setData(0L, new DialogDateSelector.OnDateSelectedListener() {
                        @Override
                        public void onDateSelected(long time) {
                            endTimeMillis = time;
                            endTime = DateFormatUtil.formatTime(endTimeMillis, "yyyy-MM-dd HH:mm");
                            endTimeView.setText(endTime);
                        }
                    });
                    newFragmente.show(fte, TAG);
                    break;
                case R.id.tv_add: // 添加备注
                    // The dialog opens with the current text of the tips field.
                    tips = tipsEdit.getText().toString();
                    DialogFactory.showEditTextDialog(activity, getResources().getString(R.string.edit_tips),
                            tips, 100, new DialogListeners.ViewTextListener() {
                                @Override
                                public void onViewText(Dialog dialog, View v, String text) {
                                    tips = text;
                                    tipsEdit.setText(tips);
                                    // Empty tips hide the field and relabel the button as add;
                                    // non-empty tips show the field and relabel it as edit.
                                    if (TextUtils.isEmpty(tips)) {
                                        tipsEdit.setVisibility(View.GONE);
                                        addTipsView.setText(getResources().getString(R.string._add));
                                    } else {
                                        tipsEdit.setVisibility(View.VISIBLE);
                                        addTipsView.setText(getResources().getString(R.string.edit));
                                    }
                                    dialog.dismiss();
                                }
                            }, TAG);
                    break;
                case R.id.tv_right: // 下一步
                    // Checks run in order, and the first one that fails shows its toast and stops:
                    // subject, name, begin time, end time, end not already past, end not before
                    // begin, then at least one class.
                    if (subjectId <= 0) {
                        ToastUtil.showToast(activity, R.string.choose_subject);
                        break;
                    }
                    jobName = jobNameEdit.getText().toString();
                    tips = tipsEdit.getText().toString();
                    if (TextUtils.isEmpty(jobName)) {
                        ToastUtil.showToast(activity, R.string.input_job_name);
                        break;
                    }
                    if (TextUtils.isEmpty(beginTime)) {
                        ToastUtil.showToast(activity, R.string.select_begin_time);
                        break;
                    }
                    if (TextUtils.isEmpty(endTime)) {
                        ToastUtil.showToast(activity, R.string.select_end_time);
                        break;
                    }

                    // 往下走
                    beginTimeMillis = DateFormatUtil.parseTime(beginTime, "yyyy-MM-dd HH:mm");
                    endTimeMillis = DateFormatUtil.parseTime(endTime, "yyyy-MM-dd HH:mm");

                    // Only the end time is compared with now, so a begin time in the past still
                    // passes.
                    if (endTimeMillis < System.currentTimeMillis()) {
                        ToastUtil.showToast(activity, R.string.end_time_less_than_current_time);
                        break;
                    }

                    // Equal begin and end times pass this check.
                    if (endTimeMillis < beginTimeMillis) {
                        ToastUtil.showToast(activity, R.string.end_time_less_than_begin_time);
                        break;
                    }
                    // If no class is checked and the list is also empty (after a failed load, or
                    // when every class had zero students), the classes are requested again.
                    if (selectedClassIds.isEmpty()) {
                        // 班级没有选择，请选择一个或一个以上班级
                        ToastUtil.showToast(activity, R.string.select_class);

                        // 班级为空时重新请求班级
                        if (classes.isEmpty()) {
                            presenter.loadClasses(sessionId, subjectId, classesCallback);
                        }
                        break;
                    }

                    // The next screen reads these keys: useFor, subjectId, jobName, beginTime and
                    // endTime in milliseconds, classIdList and tips.
                    Intent intent = new Intent(activity, PublishJobChooseQuestionWayActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("useFor", useFor);
                    bundle.putInt("subjectId", subjectId);
                    bundle.putString("jobName", jobName);
                    bundle.putLong("beginTime", beginTimeMillis);
                    bundle.putLong("endTime", endTimeMillis);
                    bundle.putStringArrayList("classIdList", selectedClassIds);
                    bundle.putString("tips", tips);
                    intent.putExtras(bundle);
                    goNext(intent);
                    break;
            }
        }
    };

    /**
     * 带着填好的信息进入下一步
     */
    protected void goNext(Intent intent) {
        // Protected, so a subclass can change how the filled-in intent is used.
        startActivity(intent);
    }

    // ********************* CallBack *********************

    ViewCallback<ResultClassesInfo> classesCallback = new ViewCallback<ResultClassesInfo>() {
        @Override
        public void onStart() {

        }

        // Does nothing. After a subject change the list was already cleared, so no rows show, and
        // the next step retries the load.
        @Override
        public void onError(int errorCode, ErrorInfo error) {

        }

        @Override
        public void onSuccess(int seq, ResultClassesInfo info) {
            // Replaces, rather than appends to, the previous classes. For example, three classes
            // with 25, 0 and 30 students produce two rows.
            classes.clear();
            if (info.result.list != null) {
                for (int i = 0; i < info.result.list.size(); i++) {
                    ClassWrapBean bean = info.result.list.get(i);
                    if (bean.studentSum > 0) { // 过滤学生数等于0的班级
                        classes.add(bean);
                    }
                }
            }
            refreshClassList();
        }
    };


    // ****************** 班级区***********************
    View.OnClickListener classRowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // refreshClassList stores each row's CheckBox as the row's tag. Toggling it here fires
            // classCheckListener just as a direct tap on the box would.
            CheckBox cb = (CheckBox) v.getTag();
            cb.setChecked(!cb.isChecked());
        }
    };
    CompoundButton.OnCheckedChangeListener classCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            //记录check状态
            String classId = (String) buttonView.getTag();
            // Both tags are set in refreshClassList: the plain tag holds the classId, and the tag
            // keyed by tv_class_name holds the row's name view.
            TextView tvClassName = (TextView) buttonView.getTag(R.id.tv_class_name);
            if (isChecked) {
                tvClassName.setTextColor(getResources().getColor(R.color.text_color_blue));
                // The listener fires only on a real change of state, so each checked id is added
                // once and removed again on uncheck.
                selectedClassIds.add(classId);
            } else {
                tvClassName.setTextColor(getResources().getColor(R.color.text_color_main));
                selectedClassIds.remove(classId);
            }
        }
    };

    /**
     * Called after a subject pick and after each successful load; both paths rebuild the rows from
     * the classes list.
     */
    public void refreshClassList() {
        //1.更新数据展示
        selectedClassIds.clear();
        // Each class adds two children, a row and a divider line. With n classes the container
        // ends up with 2 + 2n children, and this loop strips it back to the 2 header views.
        while (classContainer.getChildCount() > 2) {//除去标题
            classContainer.removeViewAt(2);
        }

        View view = null;
        CheckBox cb = null;
        TextView tvClassName = null;

        View viewLine = null;
        for (ClassWrapBean bean : classes) {
            view = getLayoutInflater().inflate(R.layout.adapter_class_list_item, classContainer, false);
            tvClassName = view.findViewById(R.id.tv_class_name);
            cb = view.findViewById(R.id.cb_class);
            tvClassName.setText(bean.className);
            cb.setTag(bean.classId);
            cb.setTag(R.id.tv_class_name, tvClassName);
            cb.setOnCheckedChangeListener(classCheckListener);
            view.setTag(cb);
            view.setOnClickListener(classRowClickListener);

            classContainer.addView(view);

            viewLine = getLayoutInflater().inflate(R.layout.view_line, classContainer, false);
            classContainer.addView(viewLine);
        }
    }

    // ---------------------广播---------------------------

    protected BroadcastReceiver subjectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only this action reloads the subject list.
            if (intent.getAction().equals("com.zaltano.school.teacher.subjectInfo")) {
                initData();
            }
        }
    };

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unregisters the receiver registered in initView and removes this screen from
        // ActivityStack.
        DataCenter.getInstance().unregisterReceiver(activity, subjectReceiver);

        // 从栈中移除
        ActivityStack.getInstance().removeOtherActivity(this);
    }
}
