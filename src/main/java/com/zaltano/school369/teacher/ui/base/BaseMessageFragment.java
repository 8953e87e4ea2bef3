/*
 * Lighter pull-to-refresh list fragment with no paging state of its own. onCreateView inflates the
 * layout, reads the activity and session id, sets up the list through initListView, then calls
 * loadData once; subclasses handle pull-down and pull-up themselves and call finishRefresh when a
 * request ends.
 */
package com.zaltano.school369.teacher.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.prefs.UserInfoPrefs;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.school369.teacher.R;

public abstract class BaseMessageFragment extends Fragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2<ListView> {
    private static final String TAG = "BaseMessageFragment";
    protected static int pageSize = 20;
    protected Activity activity;
    protected BasePullToRefreshListView listView;
    protected BaseAdapter adapter;
    protected String sessionId;
    protected int totalCount;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.view_simple_pulltorefresh_listview, null);
        // The context and sessionId must be set before the list is built and data is loaded.
        initContext();
        initListView(rootView);
        loadData();
        return rootView;
    }

    protected void initContext() {
        activity = getActivity();
        sessionId = UserInfoPrefs.getInstance(activity).getSessionId();
    }

    protected void initListView(View rootView) {
        listView = rootView.findViewById(R.id.pull_to_refresh_list_view);
        // setAdapter below reads the adapter field, not this call's return value, so createAdapter
        // has to assign that field.
        createAdapter();
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        configureRefreshMode();
        onListReady();
    }


    protected void configureRefreshMode() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    /**
     * Hook that runs after the list is configured and before the first loadData, for extra list
     * setup.
     */
    protected void onListReady() {

    }

    /**
     * Closes the refresh indicator 500 ms later through the list view's handler.
     */
    protected void finishRefresh() {
        LogUtil.debug(TAG, "refreshComplete()...");
        try {
            listView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listView.onRefreshComplete();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected abstract BaseAdapter createAdapter();

    /**
     * Takes no page arguments; onCreateView calls it once, and any paging is left to the subclass.
     */
    protected abstract void loadData();
}
