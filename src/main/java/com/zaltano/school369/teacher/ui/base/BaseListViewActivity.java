/*
 * Paged pull-to-refresh list for an activity. initView builds the adapter over dataList and wires
 * scroll, click and refresh listeners, and initData triggers onReceiveEvent, which clears the list
 * and asks for page 1. loadCallback stores totalCount from parseTotal, clears dataList unless the
 * response follows a pull-up or a reset was requested, then lets fillData add rows and notifies
 * the adapter. An adapter observer toggles the empty and network-failure views, and the retry
 * listener reloads page 1 with resetRequested set so the list is replaced instead of appended to.
 */
package com.zaltano.school369.teacher.ui.base;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.ToastUtil;

import app.prefs.UserInfoPrefs;

import app.callback.ViewCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewActivity<T, F extends ModelInfo> extends YsActivity implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "BaseListViewActivity";
    protected static int pageSize = 20;
    protected BasePullToRefreshListView listView;
    /**
     * Private here, so subclasses reach the rows only through dataList and the adapter they
     * returned from createAdapter.
     */
    private BaseAdapter adapter;
    protected String title;
    protected String emptyText;
    protected Activity activity;

    protected int totalCount;
    protected List<T> dataList = new ArrayList<>();
    protected String sessionId;
    /**
     * Forces the next successful response to replace dataList whatever the pull mode; the finally
     * in onSuccess clears it, so it covers one response only.
     */
    protected boolean resetRequested = false;

    protected ViewCallback<F> loadCallback = new ViewCallback<F>() {
        @Override
        public void onSuccess(int requestCode, F response) {
            // Here the indicator is closed directly on success and on error, and onComplete does
            // nothing.
            finishRefresh();
            try {
                totalCount = parseTotal(response);
                PullToRefreshBase.Mode mode = listView.getCurrentMode();
                LogUtil.debug(TAG, "mode:" + mode + " total:" + totalCount + " size:" + dataList.size());
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH)
                    dataList.clear();
                // Covers the retry path: the mode check above would append page 1 if the current
                // mode were still pull-up.
                if (resetRequested) {
                    dataList.clear();
                }
                fillData(dataList, response);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                adapter.notifyDataSetChanged();
            } finally {
                resetRequested = false;
            }
        }

        @Override
        public void onError(int requestCode, ErrorInfo response) {
            // A failed load only closes the indicator; dataList and totalCount keep their previous
            // values.
            finishRefresh();
        }

        @Override
        public void onComplete() {

        }

    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulltorefresh_listview;
    }

    @Override
    protected void initParams() {
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        // Taken from the starting intent's "title" extra; null when the extra is absent.
        title = getIntent().getStringExtra("title");
        activity = this;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.plv_list);
        EmptyStateHelper.show(this, emptyText);
        adapter = createAdapter(dataList);
        listView.getRefreshableView().setAdapter(adapter);
        // Image loading pauses while the list scrolls or flings and resumes when it stops.
        listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // An empty adapter shows the empty view; any rows hide both the empty view and the
                // network-failure view, so a successful retry clears the failure screen.
                if (adapter.isEmpty()) {
                    EmptyStateHelper.show(BaseListViewActivity.this, emptyText);
                } else {
                    EmptyStateHelper.hide(BaseListViewActivity.this);
                    NetworkInvalidHelper.hide(BaseListViewActivity.this);
                }
            }

        });
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        configureRefreshMode();

    }

    @Override
    protected void initData() {
        // The first page is loaded from initData, after initView has built the list.
        onReceiveEvent();
    }


    protected void configureRefreshMode() {
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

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

    @Override
    public void onBadLineView() {
        // The failure view replaces the empty view instead of sitting on top of it.
        EmptyStateHelper.hide(this);
        NetworkInvalidHelper.show(this, retryListener);
    }

    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Page 1 replaces the list, even when the failed load was a pull-up.
            resetRequested = true;
            loadData(1, pageSize, loadCallback);
        }
    };


    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        LogUtil.debug(TAG, "onPullDownToRefresh...");
        loadData(1, pageSize, loadCallback);

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LogUtil.debug(TAG, "onPullUpToRefresh...");
        int itemCount = getItemCount();
        // Example: totalCount 55 with 40 rows and pageSize 20 requests page 40/20+1 = 3; with 55
        // rows held a toast says there is no more data and the indicator is closed, since no
        // request will close it.
        if (totalCount > 0 && totalCount > itemCount) {
            int nextIndex = itemCount / pageSize + 1;
            nextIndex = nextIndex >= 1 ? nextIndex : 1;
            loadData(nextIndex, pageSize, loadCallback);
        } else {
            ToastUtil.show(this, "无更多的数据...");
            finishRefresh();
        }

    }


    @Override
    public void onReceiveEvent() {
        // Clearing and notifying first makes the empty view appear during the reload.
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadData(1, pageSize, loadCallback);
    }


    public abstract int parseTotal(F response);

    public abstract BaseAdapter createAdapter(List<T> listInfo);

    /**
     * 加载数据
     */
    public abstract void loadData(int pageIndex, int pageSize, ViewCallback<F> loadCallback);

    /**
     * 填充数据
     */
    public abstract void fillData(List<T> data, F response);

}
