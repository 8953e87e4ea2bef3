/*
 * Fragment base for lists that can be filtered by subject from a top-bar popup. Subjects are read
 * from a `DataCenter` cache keyed by the session id; when the cache is empty, the fragment calls
 * `loadData` and waits for a broadcast before building the menu. Choosing a subject records its id
 * and name, then refreshes the list. The broadcast receiver is registered in `initParams` and
 * unregistered in `onDestroy`.
 */
package com.zaltano.school369.teacher.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.api.ResponseHandler;
import app.cache.DataCenter;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;
import ui.popup.ChoicePopup;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.SubjectNameAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.TopbarChoice;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseSubjectFilterFragment<T, F extends ModelInfo> extends BaseListViewFragment<T, F>
{
    //布局中的控件
    protected TopbarChoice topbarChoice;

    //弹窗
    protected ChoicePopup subjectMenuPopup;
    protected SubjectNameAdapter subjectAdapter;

    /**
     * Holds the session id, which is used as the cache key for the subject list.
     */
    protected String currentSubjectKey;
    /**
     * The subject id the list is filtered by. It is -1 for the "全部" entry that `setData` prepends.
     */
    protected int    currentSubjectId;
    protected String currentSubjectName;


    protected List<SubjectInfo> subjectList = new ArrayList<>(); //学科列表
    /**
     * Position in `subjectList`, counted with the prepended "全部" entry at 0. It survives rebuilds,
     * so `setData` reselects the same position.
     */
    protected int selectedIndex = 0;// 当前选中的下标
    protected Activity hostActivity;


    protected boolean isPersonalMode = false;

    @Override protected int getContentViewId() {
        return R.layout.activity_subject_filter;
    }

    @Override protected void initParams() {
        hostActivity = getActivity();
        subjectAdapter = new SubjectNameAdapter(getActivity(), subjectList);
        subjectMenuPopup = new ChoicePopup(hostActivity, subjectAdapter, topbarChoiceListener);
        currentSubjectKey = UserInfoPrefs.getInstance().getSessionId();
        DataCenter.getInstance().registerReceiver(hostActivity, subjectInfoReceiver);

        // `getArguments()` must be non-null here, or this line throws.
        isPersonalMode = getArguments().getBoolean(RequestParams.personTeacherRole);
    }

    @Override protected void initView(View rootView) {
        super.initView(rootView);

        topbarChoice = rootView.findViewById(R.id.top_choice);
        topbarChoice.hideLeftButton();
        topbarChoice.setMenuPopup(subjectMenuPopup);
        topbarChoice.setTitle("");
    }

    /**
     * With cached subjects, the menu is rebuilt as "全部" (id -1) followed by the cached list, then
     * the current index is reselected, which triggers a refresh. With no cache, choosing is
     * disabled and `loadData` runs; the success broadcast later calls `setData` again.
     */
    @Override protected void setData() {
        List<SubjectInfo> list = DataCenter.getInstance().getSubjects(getActivity(), currentSubjectKey);
        if (list != null) {
            topbarChoice.enableChoice();
            subjectList.clear();
            SubjectInfo subject = new SubjectInfo();
            subject.subjectName = "全部";
            subject.subjectId = -1;
            subjectList.add(subject);
            subjectList.addAll(list);
            selectSubject(selectedIndex); //选中当前学科
        } else {
            topbarChoice.disableChoice();
            loadData();
        }
    }

    @Override protected void setViewInfo(View rootView) {}

    /**
     * The list is refreshed only once the subject cache exists, so no request goes out before a
     * subject id has been chosen.
     */
    @Override
    public void onRefreshData() {
        List<SubjectInfo> list = DataCenter.getInstance().getSubjects(getActivity(), currentSubjectKey);
        if (list != null) {
            super.onRefreshData();
        }
    }

    /**
     * Updates the adapter highlight, the filter id and name, and the bar title from the same
     * position, then reloads.
     */
    protected void selectSubject(int position) {
        selectedIndex = position;
        subjectAdapter.setSelectedPosition(position);
        currentSubjectId = subjectAdapter.getSubjectId(position);
        currentSubjectName = subjectAdapter.getItemText(position);
        topbarChoice.setTitle(subjectAdapter.getItemText(position));
        onRefreshData();
    }


    ChoiceListener topbarChoiceListener = new ChoiceListener()
    {
        @Override
        public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
            // Picking the entry that is already selected is ignored, so it does not trigger a
            // reload.
            if (selectedIndex != position) {
                selectSubject(position);
            }
        }

        @Override public void onDismiss() {topbarChoice.collapseArrow();}
    };

    protected BroadcastReceiver subjectInfoReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.zaltano.school.teacher.subjectInfo")) {
                // A missing `state` extra reads as 0 and matches neither case, so the broadcast is
                // ignored.
                switch (intent.getIntExtra("state", 0)) {
                    case R.id.doSuccess:
                        setData();
                        break;
                    case R.id.doError:
                        onBadLineView();
                        break;
                }
            }
        }
    };

    /**
     * Wraps the base class's `loadCallback`. These overrides add the loading dialog, error
     * handling and the bad-line view around it.
     */
    protected ResponseHandler<F> dataCallback = new ResponseHandler<F>(loadCallback)
    {
        @Override public void onGetting() {
            LoadingDialogUtil.show(hostActivity, R.string.loading);
        }

        @Override public void onError(int code, ErrorInfo info) {
            LoadingDialogUtil.dismiss();
            info.processErrorCode(hostActivity);
        }

        @Override public void onSuccess(int code, F info) {
            LoadingDialogUtil.dismiss();
        }

        @Override public void onBadLine() {
            super.onBadLine();
            LoadingDialogUtil.dismiss();
            onBadLineView();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver that `initParams` registered on the same host activity.
        DataCenter.getInstance().unregisterReceiver(hostActivity, subjectInfoReceiver);
    }
}
