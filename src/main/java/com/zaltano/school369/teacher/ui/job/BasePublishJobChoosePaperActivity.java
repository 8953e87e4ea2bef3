/*
 * Base for list screens that pick a paper while publishing a job. initParams reads the subject,
 * useFor, time range, class ids, tips and job name from the extras, takes the teacher id from
 * preferences and creates the JobPresenter. Subclasses then set title and emptyTip, which
 * initListeners shows. Tapping the search icon copies the edit text into searchKeyword and reloads
 * page 1 through the subclass's loadData. The activity is added to ActivityStack when its views
 * are built and removed in onDestroy.
 */
package com.zaltano.school369.teacher.ui.job;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.course.JobPresenter;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ActivityStack;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.base.BaseListViewActivity;

import java.util.ArrayList;

/**
 * 发布考试界面，选择试卷界面
 * <p>
 * Shared base for picking a paper when publishing a job; the publish settings arrive as intent
 * extras and are passed on unchanged.
 */
public abstract class BasePublishJobChoosePaperActivity<T, F extends ModelInfo> extends BaseListViewActivity<T, F> {
    // 联网请求类
    protected JobPresenter requestHelper;
    protected int subjectId;// 科目id
    protected String useFor;// 用于 h作业e考试
    protected long beginTime;
    protected long endTime;
    protected ArrayList<String> classIdList;
    protected String tips;
    protected String jobName;
    protected String emptyTip;// 说明文字
    protected EditText jobNameEdit;
    protected ImageView searchIcon;
    protected TextView descView;
    protected String searchKeyword;// 文字搜索关键字
    /**
     * Read from UserInfoPrefs in initParams, so it reflects the signed-in user, not an intent
     * extra.
     */
    protected long teacherId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_paper_list;
    }

    @Override
    protected void initParams() {
        super.initParams();
        Bundle bundle = getIntent().getExtras();
        // subjectId falls back to 0 when absent, and getLong returns 0 for a missing time. The
        // string and list extras stay null when missing.
        subjectId = bundle.getInt("subjectId", 0);
        useFor = bundle.getString("useFor");
        beginTime = bundle.getLong("beginTime");
        endTime = bundle.getLong("endTime");
        classIdList = bundle.getStringArrayList("classIdList");
        tips = bundle.getString("tips");
        jobName = bundle.getString("jobName");
        teacherId = UserInfoPrefs.getInstance().getUserId();
        requestHelper = new JobPresenter(activity);
    }

    @Override
    protected void initView() {
        super.initView();
        jobNameEdit= findViewById(R.id.et_job_name);
        searchIcon = findViewById(R.id.iv_search);
        descView=findViewById(R.id.tv_desc);
        searchIcon.setOnClickListener(searchClickListener);
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(activity);
        TopBarHelper.setMenuTitle(activity, title);
        TopBarHelper.hideRightButtons(activity);
        // emptyTip is set by subclasses after super.initParams, so it is already filled when this
        // runs.
        descView.setText(emptyTip);

    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected void configureRefreshMode() {
        // Only pulling up loads more pages; pulling down does not refresh.
        listView.setMode(PullToRefreshBase.Mode.PULL_UP_TO_REFRESH);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeOtherActivity(this);
    }

    View.OnClickListener searchClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            searchKeyword=jobNameEdit.getText().toString();
            // resetRequested is set before loading page 1, so the base list treats the search as a
            // new query rather than a next page.
            resetRequested = true;
            loadData(1, pageSize, loadCallback);
        }
    };



}
