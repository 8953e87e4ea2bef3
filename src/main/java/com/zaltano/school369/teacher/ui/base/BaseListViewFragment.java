/*
 * Paged pull-to-refresh list for a fragment. initView builds the adapter over dataList and wires
 * the listeners, while setData, pull-down and retry all go through onRefreshData, which empties
 * the list and requests page 1. loadCallback takes totalCount from parseTotal, replaces the rows
 * unless the load came from a pull-up, and notifies the adapter in a finally block so the
 * empty-state observer runs even when filling fails. showEmpty and hideEmpty, driven by that
 * observer, switch the empty view and the network-failure view inside mRootView, and onComplete
 * closes the refresh indicator.
 */
package com.zaltano.school369.teacher.ui.base;

import android.database.DataSetObserver;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListViewFragment<T, F extends ModelInfo> extends YsFragment implements
        AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener2 {
    private static final String TAG = "BaseListViewFragment";
    protected static int pageSize = 20;
    protected BasePullToRefreshListView listView;
    protected BaseAdapter adapter;
    protected String title;
    protected String emptyText;

    protected int totalCount;
    protected List<T> dataList = new ArrayList<>();

    protected ViewCallback<F> loadCallback = new ViewCallback<F>() {
        @Override
        public void onSuccess(int requestCode, F response) {
            try {
                totalCount = parseTotal(response);
                PullToRefreshBase.Mode mode = listView.getCurrentMode();
                LogUtil.debug(TAG, "mode:" + mode + " total:" + totalCount + " size:" + dataList.size());
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH)
                    dataList.clear();
                fillData(dataList, response);

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Notifying in finally means a throwing parseTotal or fillData still triggers a
                // redraw, and the observer then picks the empty or non-empty views.
                adapter.notifyDataSetChanged();
            }
        }

        // Errors leave dataList and totalCount as they were.
        @Override
        public void onError(int requestCode, ErrorInfo response) {
        }

        @Override
        public void onComplete() {
            finishRefresh();
        }

    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_pulltorefresh_listview;
    }

    @Override
    protected void initView(View rootView) {
        listView = rootView.findViewById(R.id.plv_list);
        // Shown before any data so the fragment isn't blank until the first response arrives.
        EmptyStateHelper.show(rootView, emptyText);
        adapter = createAdapter(dataList);
        listView.getRefreshableView().setAdapter(adapter);
        listView.getRefreshableView().setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), true, true));
        listView.setOnRefreshListener(this);
        listView.getRefreshableView().setOnItemClickListener(this);
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                // Goes through the overridable showEmpty and hideEmpty, so subclasses change empty
                // handling in one place.
                if (adapter.isEmpty()) {
                    showEmpty();
                } else {
                    hideEmpty();
                }
            }

        });
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        configureRefreshMode();
    }

    @Override
    protected void setData() {
        // The first load runs through the same path as a pull-down.
        onRefreshData();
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


    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        LogUtil.debug(TAG, "onPullDownToRefresh...");
        // A pull-down empties the list at once, before the new page arrives, while the activity
        // base keeps its rows until the response.
        onRefreshData();

    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        LogUtil.debug(TAG, "onPullUpToRefresh...");
        int itemCount = getItemCount();
        // Also requires totalCount >= pageSize, so a total under one page never pages. Example:
        // totalCount 15 with 10 rows gives the toast, not a load of page 10/20+1 = 1; totalCount
        // 50 with 40 rows and pageSize 20 requests page 3.
        if (totalCount > 0 && totalCount > itemCount && totalCount >= pageSize) {
            int nextIndex = itemCount / pageSize + 1;
            nextIndex = nextIndex >= 1 ? nextIndex : 1;
            loadData(nextIndex, pageSize, loadCallback);
        } else {
            ToastUtil.show(mActivity, "无更多的数据...");
            // Closes the indicator here because no request was made that would close it.
            finishRefresh();
        }

    }

    @Override
    public void onBadLineView() {
        // Scoped to mRootView so only this fragment's own failure and empty views are toggled.
        NetworkInvalidHelper.show(mRootView, retryListener);
        EmptyStateHelper.hide(mRootView);
    }

    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onRefreshData();
        }
    };

    @Override
    public void onRefreshData() {
        dataList.clear();
        adapter.notifyDataSetChanged();
        loadData(1, pageSize, loadCallback);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        EmptyStateHelper.show(mRootView, emptyText);
        NetworkInvalidHelper.hide(mRootView);
    }

    @Override
    public void hideEmpty() {
        super.hideEmpty();
        EmptyStateHelper.hide(mRootView);
        NetworkInvalidHelper.hide(mRootView);
    }

    public abstract int parseTotal(F response);

    /**
     * 创建列表数据适配器
     */
    public abstract BaseAdapter createAdapter(List<T> dataList);

    /**
     * 加载数据
     */
    public abstract void loadData(int pageIndex, int pageSize, ViewCallback<F> loadCallback);

    /**
     * Adds a response's rows to the given list; the callback has already cleared it unless the
     * load was a pull-up.
     */
    public abstract void fillData(List<T> dataList, F response);

}
