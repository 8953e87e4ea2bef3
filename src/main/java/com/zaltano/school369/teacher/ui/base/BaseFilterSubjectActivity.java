/*
 * Hosts tabbed fragments under a top bar whose popup picks a subject, and forwards the chosen
 * subject to every tab. initParams wires the subject adapter and popup and registers a receiver
 * with DataCenter; when that receiver reports success, initData rebuilds the subject list from
 * getSubjects, optionally prefixing an all-subjects entry, and restores the subject saved for this
 * page. The selected tab and subject are both saved in PositionPrefs under pageKey, and
 * selectSubject pushes the subject to each tab fragment through SubjectSelectionListener. Empty
 * and offline cases switch between the page's own empty view and the network-failure view.
 */
package com.zaltano.school369.teacher.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import app.cache.DataCenter;

import ui.popup.ChoicePopup;

import app.prefs.PositionPrefs;
import app.prefs.UserInfoPrefs;

import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.framework.util.AppUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.SubjectNameAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 1、初始化数据，获取科目列表，可重写getSubjects()方法自定义数据源
 * 2、筛选科目后回调selectSubject(subject)方法
 */

public abstract class BaseFilterSubjectActivity extends BaseMultiFragmentActivity implements ChoiceListener {
    protected SubjectNameAdapter subjectAdapter;
    protected ChoicePopup subjectPopup;
    /**
     * Backing list for subjectAdapter; it is cleared and refilled in place so the adapter keeps
     * seeing the same list.
     */
    protected List<SubjectInfo> subjectList = new ArrayList<SubjectInfo>();
    /**
     * Index into subjectList, which holds the all-subjects entry at 0 when addAllSubject is set.
     */
    protected int selectedPosition = 0;// 表示位置
    protected String sessionId;

    protected TopbarChoice topbarChoice;
    /**
     * The page's own empty view, kept apart from the ones the tab fragments add.
     */
    private View emptyState;

    /**
     * 默认添加全部科目
     */
    protected boolean addAllSubject = true;
    protected SubjectInfo currentSubject;//当前选中科目

    @Override
    protected int getLayoutId() {
        return R.layout.activity_base_filter_subject;
    }

    @Override
    protected void initParams() {
        super.initParams();
        subjectAdapter = new SubjectNameAdapter(this, subjectList);
        subjectPopup = new ChoicePopup(this, subjectAdapter, this);

        // Read here because initData later passes it to DataCenter through getSubjects.
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        // 接收科目数据
        DataCenter.getInstance().registerReceiver(this, subjectReceiver);

        // pageKey keys the saved tab and subject in PositionPrefs, so each subclass remembers
        // its own choice.
        pageKey = getClass().getSimpleName();
    }


    @Override
    protected void initView() {
        // 页面自己的空数据布局，在Tab的Fragment加入各自的空数据布局之前取得
        emptyState = findViewById(R.id.ll_empty_state);
        super.initView();
        topbarChoice = findViewById(R.id.tb_choice);
        // The tab id saved here is the one afterInitView reads back on the next visit.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // 记录选中的Tab
                PositionPrefs.getInstance().setFragmentType(pageKey, tabId);
            }
        });
    }

    @Override
    protected void afterInitView() {
        topbarChoice.setBackOnclick(this);
        topbarChoice.setMenuPopup(subjectPopup);
        topbarChoice.setTitle("");

        // 还原TabHost被划过前的样子
        String tabId = PositionPrefs.getInstance().getFragmentType(pageKey);
        // With nothing saved, the TabHost keeps its default tab.
        if (!TextUtils.isEmpty(tabId)) {
            tabHost.setCurrentTabByTag(tabId);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // initData runs again from the retry listener and from the receiver on success, which is
        // why subjectList is cleared before it is refilled.
        List<SubjectInfo> subjects = getSubjects();
        if (subjects != null && subjects.size() > 0) {
            hideEmpty();
            topbarChoice.enableChoice();
            NetworkInvalidHelper.hide(this);
            subjectList.clear();
            if (addAllSubject) {
                // 添加全部
                SubjectInfo st = new SubjectInfo();
                // -1 is the id of the all-subjects entry, and also the id that gets saved when
                // that entry is chosen.
                st.subjectId = -1;
                st.subjectName = "全部";
                subjectList.add(st);
            }
            subjectList.addAll(subjects);
            // 检测默认科目id是否存在
            int defaultSubjectId = PositionPrefs.getInstance().getSubjectId(pageKey);
            selectedPosition = 0;
            // Matches by subject id, not by position. Example: saved id 7 with list [-1, 3, 7]
            // gives position 2; an id no longer present leaves position 0, the first entry.
            for (int i = 0; i < subjectList.size(); i++) {
                if (defaultSubjectId == subjectList.get(i).subjectId) {
                    selectedPosition = i;
                    break;
                }
            }
            subjectAdapter.notifyDataSetChanged();
            topbarChoice.setTitle(subjectAdapter.getItemText(selectedPosition));
            subjectAdapter.setSelectedPosition(selectedPosition);
            // Pushes the restored subject to the tabs at once, so they load with it before any
            // user choice.
            selectSubject(subjectAdapter.getSubject(selectedPosition));
        } else {
            // No subjects: offline shows the retry view, otherwise the empty view; in both cases
            // the subject popup is disabled.
            if (!AppUtil.isNetworkConnected(this)) {
                NetworkInvalidHelper.show(this, retryListener);
                topbarChoice.disableChoice();
            } else {
                showEmpty();
                topbarChoice.disableChoice();
            }
        }
    }

    /**
     * 获取初始化的科目数据，以便建立筛选列表
     */
    protected List<SubjectInfo> getSubjects() {
        return DataCenter.getInstance().getSubjects(this, sessionId);
    }

    /**
     * 将当前科目传递给所有Fragment,重写此方法对科目进行筛选、回掉科目
     */
    protected void selectSubject(SubjectInfo st) {
        // A null subject changes nothing, not even the saved id.
        if (st != null) {
            currentSubject = st;
            // 记录选中的科目
            PositionPrefs.getInstance().setSubjectId(pageKey, currentSubject.subjectId);

            // Every tab's fragment (found by its tab tag) is cast to SubjectSelectionListener, so
            // each must implement it or this throws ClassCastException.
            List<Fragment> fragments = new ArrayList<Fragment>();
            for (String tag : getTabTitles()) {
                fragments.add(getSupportFragmentManager().findFragmentByTag(tag));
            }
            if (fragments != null) {
                for (Fragment fragment : fragments) {
                    // findFragmentByTag returns null for a tag with no added fragment, so such
                    // tabs are skipped.
                    if (fragment != null)
                        ((SubjectSelectionListener) fragment).onSubjectSelected(st);
                }
            }
        }
    }

    /**
     * A popup choice saves the subject and sends it to the tabs first, then the title and the
     * highlighted row follow the chosen position.
     */
    @Override
    public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
        selectSubject(subjectAdapter.getSubject(position));
        topbarChoice.setTitle(subjectAdapter.getItemText(position));
        subjectAdapter.setSelectedPosition(position);
        selectedPosition = position;
    }

    protected View.OnClickListener retryListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Retries the whole subject load, including the empty and offline checks.
            initData();
        }
    };

    protected BroadcastReceiver subjectReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the subject-info action is handled; the state extra picks error or success, and
            // a missing extra reads as 0 and falls to default.
            if (intent.getAction().equals("com.zaltano.school.teacher.subjectInfo")) {
                switch (intent.getIntExtra("state", 0)) {
                    case R.id.doError:
                        onBadLineView();
                        break;
                    case R.id.doSuccess:
                        initData();
                        break;

                    default:
                        break;
                }
            }
        }
    };

    @Override
    public void onDismiss() {
        // When the popup closes, the top bar's arrow is turned back.
        topbarChoice.collapseArrow();
    }

    public interface SubjectSelectionListener {
        void onSubjectSelected(SubjectInfo subjectInfo);
    }

    public SubjectInfo getSelectedSubject() {
        // Null until selectSubject has received a non-null subject.
        return currentSubject;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initParams.
        DataCenter.getInstance().unregisterReceiver(this, subjectReceiver);
    }

    /**
     * Must be set before afterInitView and the tab listener read it; initParams does so.
     */
    private String pageKey;

    @Override
    public void onBadLineView() {
        super.onBadLineView();
        // The network-failure view and the page's empty view are kept mutually exclusive.
        NetworkInvalidHelper.show(this, retryListener);
        EmptyStateHelper.hide(emptyState);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        NetworkInvalidHelper.hide(this);
        EmptyStateHelper.show(emptyState, null);
    }

    @Override
    public void hideEmpty() {
        super.hideEmpty();
        NetworkInvalidHelper.hide(this);
        EmptyStateHelper.hide(emptyState);
    }
}
