/*
 * Pages server data into a pull-to-refresh expandable list inside a fragment. initView builds the
 * adapter over the shared dataList through createAdapter, wires the click and refresh listeners,
 * then requests page 1 through loadData with loadCallback. Each successful response sets
 * totalCount via parseTotal, and fillData then writes into dataList, which is replaced unless the
 * load came from a pull-up, where rows are appended. An observer on the adapter toggles the
 * empty-state view on every change, and finishRefresh closes the refresh indicator once a request
 * completes.
 */
package com.zaltano.school369.teacher.ui.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableListViewFragment<T, F extends ModelInfo> extends YsFragment
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView> {
    private static final String TAG = "BaseExpandableListViewFragment";
    /**
     * Rows requested per page, and also the divisor that turns the current row count into the next
     * page index in onPullUpToRefresh.
     */
    protected static int pageSize = 20;
    protected BasePullToRefreshExpandableListView listView = null;
    protected BaseExpandableListAdapter adapter = null;

    protected String emptyText;
    /**
     * Total row count reported by the server, as read by parseTotal; a pull-up loads more only
     * while this exceeds dataList's size.
     */
    protected int totalCount = 0;
    /**
     * Backing list handed to createAdapter; fillData edits it in place and the adapter is only
     * notified, so it must stay the same instance.
     */
    protected List<T> dataList = new ArrayList<T>();
    protected String sessionId;

    ViewCallback<F> loadCallback = new ViewCallback<F>() {

        @Override
        public void onSuccess(int requestCode, F response) {
            try {
                totalCount = parseTotal(response);
                PullToRefreshBase.Mode mode = listView.getCurrentMode();
                LogUtil.debug(TAG, "mode:" + mode + " total:" + totalCount + " size:" + dataList.size());
                // Only a pull-up appends; any other mode clears first, so rows from earlier pages
                // don't survive a refresh.
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH)
                    dataList.clear();
                fillData(dataList, response);
                adapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
                // Even when parsing or filling throws, the adapter is told to redraw, so the
                // empty-state observer sees whatever dataList now holds, which may be cleared or
                // partly filled.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int requestCode, ErrorInfo error) {

        }

        @Override
        public void onComplete() {
            // Closing the indicator here ties it to the end of the request rather than to a
            // successful parse.
            finishRefresh();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pulltorefresh_expandablelistview;
    }

    @Override
    protected void initView(View rootView) {
        listView = rootView.findViewById(R.id.elv_list);
        // The empty state is shown up front so the screen isn't blank before the first response;
        // the observer below hides it once rows arrive.
        EmptyStateHelper.show(mActivity, emptyText);
        adapter = createAdapter(dataList);
        listView.getRefreshableView().setAdapter(adapter);
        // Passing null removes the group expand/collapse indicator.
        listView.getRefreshableView().setGroupIndicator(null);
        listView.getRefreshableView().setOnItemClickListener(this);
        listView.getRefreshableView().setOnChildClickListener(this);
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnItemClickListener(this);

        // Runs on every notifyDataSetChanged, so each load or clear re-decides whether the empty
        // view shows.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (adapter.isEmpty()) {
                    EmptyStateHelper.show(mActivity, emptyText);
                } else {
                    EmptyStateHelper.hide(mActivity);
                }
            }

        });
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        configureRefreshMode();
        // The first page is requested as soon as the views exist; page indexes are 1-based.
        loadData(1, pageSize, loadCallback);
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
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LogUtil.debug(TAG, "onPullDownToRefresh...");
        loadData(1, pageSize, loadCallback);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LogUtil.debug(TAG, "onPullUpToRefresh...");
        int itemCount = getItemCount();
        // More is requested only while the server total exceeds the rows held. Example: totalCount
        // 45, 40 rows, pageSize 20 gives page 40/20+1 = 3; with 45 rows held the toast shows and
        // the indicator is closed, since no request will close it.
        if (totalCount > 0 && totalCount > itemCount) {
            int nextIndex = itemCount / pageSize + 1;
            nextIndex = nextIndex >= 1 ? nextIndex : 1;
            loadData(nextIndex, pageSize, loadCallback);
        } else {
            ToastUtil.show(mActivity, "无更多的数据...");
            finishRefresh();
        }
    }

    /**
     * Clearing and redrawing first makes the empty state show while page 1 reloads.
     */
    @Override
    public void onRefreshData() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadData(1, pageSize, loadCallback);
    }

    public int getItemCount() {
        return dataList.size();
    }

    public abstract int parseTotal(F response);

    /**
     * Must wrap the given list itself, since later loads mutate that list and only notify the
     * adapter.
     */
    public abstract BaseExpandableListAdapter createAdapter(List<T> listInfo);

    /**
     * 加载数据
     */
    public abstract void loadData(int pageIndex, int pageSize, ViewCallback<F> loadCallback);

    /**
     * 填充数据
     */
    public abstract void fillData(List<T> dataList, F response);

    @Override
    protected void setData() {

    }
}
