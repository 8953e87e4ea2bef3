/*
 * Lets the teacher tick chapters, sections and knowledge points for generated questions, then
 * forwards the choices to the template step. initParams keeps the incoming extras. initData loads
 * the chapter list when the network is up, or shows the offline view with a retry. The load
 * callback refills the chapters list that the adapter displays, and a data-set observer switches
 * between the empty notice and the list on each refresh. On next step the adapter's selected ids
 * are written into the same extras bundle, which is then passed whole to
 * PublishJobChooseTemplateActivity.
 */
package com.zaltano.school369.teacher.ui.job;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import app.callback.ViewCallback;
import app.presenter.course.ChapterListPresenter;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ActivityStack;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.ChapterListAdapter;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;

/**
 * 发布作业智能出题，选择章节
 */
public class PublishJobChooseChapterListActivity extends YsActivity implements ExpandableListView.OnChildClickListener {
    private static final String TAG = "PublishJobChooseChapterListActivity";
    protected Activity activity;
    protected String userToken;
    protected int subjectId;
    protected ExpandableListView chapterListView;
    protected BaseExpandableListAdapter adapter;
    protected ArrayList<ChapterInfo> chapters = new ArrayList<ChapterInfo>();
    protected ChapterListPresenter chapterRequest;
    protected Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_chapter_list;
    }

    @Override
    protected void initParams() {
        activity = this;
        // The bundle is kept and reused, so settings from earlier screens travel on to the next
        // step alongside the chosen ids.
        extras = getIntent().getExtras();
        userToken = UserInfoPrefs.getInstance().getSessionId();
        subjectId = extras.getInt("subjectId", 0);
        chapterRequest = new ChapterListPresenter(this);
    }

    @Override
    protected void initView() {
        chapterListView = findViewById(R.id.elv_list);
        chapterListView.setOnChildClickListener(this);
        // chapters is handed to the adapter and later changed only in place by the load callback,
        // each time followed by notifyDataSetChanged.
        adapter = new ChapterListAdapter(activity, chapters);
        // Runs on every notifyDataSetChanged. An empty adapter shows the no-chapters notice, and a
        // non-empty one hides both the empty and the offline views.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.isEmpty()) {
                    EmptyStateHelper.show(activity, "还没有章节内容");
                } else {
                    EmptyStateHelper.hide(activity);
                    NetworkInvalidHelper.hide(activity);
                }
            }
        });
        chapterListView.setAdapter(adapter);
        chapterListView.setGroupIndicator(null);
        // The empty notice starts hidden and appears only after a load leaves the adapter empty.
        EmptyStateHelper.hide(activity);
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(activity);
        TopBarHelper.setMenuTitle(activity, R.string.intelligent_gen_question);
        TopBarHelper.setRightText(activity, R.string.next_step, nextStepListener);
    }

    @Override
    protected void initData() {
        // Without a network, onPrepare shows the offline view, whose click calls initData again,
        // so each retry repeats this check.
        if (DensityUtil.isNetworkAvailable(activity)) {
            chapterRequest.loadChapterList(userToken, subjectId, true, chapterListCallback);
        } else {
            onPrepare();
        }
    }

    @Override
    public void onPrepare() {
        NetworkInvalidHelper.show(activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                initData();
            }
        });
    }

    ViewCallback<ResultChapterListInfo> chapterListCallback = new ViewCallback<ResultChapterListInfo>() {
        @Override
        public void onSuccess(int resultCode, ResultChapterListInfo info) {
            NetworkInvalidHelper.hide(activity);
            // Clears before adding, so a reload replaces the list rather than duplicating it. A
            // null result list leaves it empty, and the observer then shows the empty notice.
            chapters.clear();
            if (info.result.list != null) {
                chapters.addAll(info.result.list);
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int errorCode, ErrorInfo errorInfo) {

        }
    };

    View.OnClickListener nextStepListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // New lists are built on every tap and filled by the adapter from the current check
            // states.
            ArrayList<Integer> chapterIds = new ArrayList<Integer>();
            ArrayList<Integer> sectionIds = new ArrayList<Integer>();
            ArrayList<Integer> knowledgeIds = new ArrayList<Integer>();
            ((ChapterListAdapter) adapter).collectSelectedIds(chapterIds, sectionIds, knowledgeIds);
            // Empty chapter or section selections are stored as null rather than as an empty list.
            // This also overwrites any value an earlier tap left in extras.
            if (ListUtil.isEmpty(chapterIds)) {
                extras.putIntegerArrayList("chapterIdList", null);
            } else {
                extras.putIntegerArrayList("chapterIdList", chapterIds);
            }

            if (ListUtil.isEmpty(sectionIds)) {
                extras.putIntegerArrayList("sectionIdList", null);
            } else {
                extras.putIntegerArrayList("sectionIdList", sectionIds);
            }

            // Knowledge ids are stored as the list in both branches, so an empty selection arrives
            // as an empty list, unlike chapters and sections.
            if (ListUtil.isEmpty(knowledgeIds)) {
                extras.putIntegerArrayList("knowledgeIdList", knowledgeIds);
            } else {
                extras.putIntegerArrayList("knowledgeIdList", knowledgeIds);
            }

            // Logs the three id lists as collected, before the bundle is handed on.
            LogUtil.debug(TAG, " chapterIdList:" + chapterIds + " sectionIdList:" + sectionIds + " knowledgeIdList:" + knowledgeIds);

            Intent intent = new Intent();
            intent.setClass(PublishJobChooseChapterListActivity.this, PublishJobChooseTemplateActivity.class);
            // The whole bundle goes on, including subjectId and anything earlier screens put in
            // it.
            intent.putExtras(extras);
            startActivity(intent);
            // Slides the next screen in from the right while this one leaves to the left.
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeOtherActivity(this);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        CheckBox checkBox = (CheckBox) v.getTag(R.id.cb_chosed);
        checkBox.setChecked(!checkBox.isChecked());
        ((View.OnClickListener) v.getTag()).onClick(checkBox);
        return true;
    }

}
