/*
 * Base activity for a paged, pull-to-refresh expandable list. Subclasses supply the request, the
 * adapter, how a reply fills the items and the total count. Loading starts with page 1, and each
 * pull-up asks for the next page computed from the current item count. The reply replaces the
 * items, or appends them on a pull-up, and then notifies the adapter, whose observer switches
 * between the empty view and the list. While scrolling, a copy of the top expanded group's header
 * is kept in a container over the list and pushed up as the next group's header reaches it.
 * Tapping that copy collapses its group.
 */
package com.zaltano.school369.teacher.ui.base;

import android.app.Activity;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import app.prefs.UserInfoPrefs;
import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseExpandableListViewActivity<T, F extends ModelInfo> extends YsActivity
        implements AdapterView.OnItemClickListener, ExpandableListView.OnChildClickListener,
        PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

    private static final String TAG = "BaseExpandableListViewFragment";

    protected Activity activity;
    /**
     * 页面查询记录数
     */
    protected static int pageSize = 20;
    protected BasePullToRefreshExpandableListView refreshView = null;
    protected ExpandableListView listView;
    protected BaseExpandableListAdapter adapter = null;
    protected FrameLayout stickyHeaderContainer;
    private View stickyGroupView;
    private int stickyGroupHeight;
    private int stickyGroupWidth;
    private ViewGroup.LayoutParams stickyLayoutParams;
    private int dividerHeight;
    /**
     * 查询出数据总条
     */
    protected int totalCount = 0;
    protected List<T> items = new ArrayList<T>();
    protected String sessionId;
    protected String title;
    /**
     * 当前展开的班级位置
     */
    protected int initialGroup;
    /**
     * 当前展开的作业位置
     */
    protected int initialChild;
    /**
     * 加载为空时显示的信息
     */
    protected String emptyMessage;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_pulltorefresh_expandablelistview;
    }

    @Override
    protected void initParams() {
        activity = this;
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        stickyHeaderContainer = findViewById(R.id.fl_top_group);
        refreshView = findViewById(R.id.elv_list);
        listView = refreshView.getRefreshableView();
        listView.setOnScrollListener(scrollListener);
        // The empty view is shown before any data arrives and is hidden only by the adapter
        // observer once items exist.
        EmptyStateHelper.show(activity, emptyMessage);
        adapter = createAdapter(items);
        refreshView.getRefreshableView().setAdapter(adapter);
        // A null indicator removes the list's default expand arrow, leaving the group views to
        // draw their own.
        refreshView.getRefreshableView().setGroupIndicator(null);
        refreshView.getRefreshableView().setOnItemClickListener(this);
        refreshView.getRefreshableView().setOnChildClickListener(this);
        refreshView.setOnRefreshListener(this);
        refreshView.getRefreshableView().setAdapter(adapter);
        // Kept for the sticky header offset, which must cover the divider too.
        dividerHeight = listView.getDividerHeight();
        // notifyDataSetChanged calls this at once. An empty adapter shows the empty view, and a
        // filled one hides both the empty view and the network error view.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                if (adapter.isEmpty()) {
                    EmptyStateHelper.show(activity, emptyMessage);
                }else{
                    EmptyStateHelper.hide(activity);
                    NetworkInvalidHelper.hide(activity);
                }
            }
        });

        // 禁止OverScroll
        refreshView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        enablePullToRefresh();
    }

    protected void enablePullToRefresh() {
        // BOTH enables pull-down to reload and pull-up to load the next page.
        refreshView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    protected AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem,
                             int visibleItemCount, int totalItemCount) {
            // The flat position of the row at the very top of the list, used to find which group
            // and child sit there.
            int curFirstPos = view.pointToPosition(0, 0);
            if (adapter == null) {
                stickyHeaderContainer.setVisibility(View.GONE);
                return;
            }
            long flatPosition = listView.getExpandableListPosition(curFirstPos);
            int groupPos = ExpandableListView.getPackedPositionGroup(flatPosition);
            int childPos = ExpandableListView.getPackedPositionChild(flatPosition);
            boolean isExpanded = listView.isGroupExpanded(groupPos);
            // A group of -1 means the top row maps to no group, so the header is left as it is.
            if (groupPos != -1) {
                if (!isExpanded) {
                    stickyHeaderContainer.setVisibility(View.GONE);
                } else {
                    // A child of -1 means the top row is the group header itself, so its measured
                    // size and layout params are recorded for the sticky copy. stickyLayoutParams
                    // is set only here, so a header must have been at the top before the copy is
                    // first added.
                    if (childPos == -1) {
                        View groupView = listView.getChildAt(0);
                        stickyGroupHeight = groupView.getMeasuredHeight();
                        stickyGroupWidth = groupView.getMeasuredWidth();
                        stickyLayoutParams = groupView.getLayoutParams();
                    }
                    // The copy is rebuilt only when the top group changes. The old copy is passed
                    // back as the convertView so the adapter can reuse it.
                    if (stickyGroupView == null || ((Integer) stickyGroupView.getTag()) != groupPos) {
                        stickyGroupView = adapter.getGroupView(groupPos, true, stickyGroupView, stickyHeaderContainer);
                        stickyGroupView.setTag(groupPos);
                        stickyGroupView.setOnClickListener(stickyClickListener);
                        int childIndex = stickyHeaderContainer.indexOfChild(stickyGroupView);
                        // A view the adapter returns that is not yet in the container replaces the
                        // container's contents.
                        if (-1 == childIndex) {// 避免每次滑动都setLayoutParam
                            stickyLayoutParams.height = stickyGroupHeight;
                            stickyLayoutParams.width = stickyGroupWidth;
                            stickyGroupView.setLayoutParams(stickyLayoutParams);
                            stickyHeaderContainer.removeAllViews();
                            stickyHeaderContainer.addView(stickyGroupView);
                            stickyHeaderContainer.setBackgroundColor(activity.getResources().getColor(R.color.white));
                        }
                    }

                    int stickyGroupBottom = stickyGroupHeight;

                    // If a row sits just below the header's height, the bottom becomes that row's
                    // top, so an approaching next header pushes the copy up.
                    int belowPos = listView.pointToPosition(0, stickyGroupHeight);
                    if (belowPos != -1) {
                        View belowView = listView.getChildAt(belowPos - listView.getFirstVisiblePosition());
                        stickyGroupBottom = belowView.getTop();
                    }
                    int groupPosByBelowChildPos = ExpandableListView.getPackedPositionGroup(
                            listView.getExpandableListPosition(belowPos));

                    LogUtil.debug("devtag", "firstVisibleItem:" + firstVisibleItem + ",showHeight:" + stickyGroupBottom + ",groupPos:"+groupPos+","+isExpanded);

                    // At the very top of the list with nothing pushing, the real group header is
                    // already visible, so the copy is hidden.
                    if(firstVisibleItem == 0 && stickyGroupBottom == stickyGroupHeight){
                        stickyHeaderContainer.setVisibility(View.GONE);
                    } else {
                        stickyHeaderContainer.setVisibility(View.VISIBLE);

                        // If the row below still belongs to the same group, nothing is pushing and
                        // the copy keeps its full height.
                        if (groupPosByBelowChildPos == groupPos) {
                            stickyGroupBottom = stickyGroupHeight;
                        }
                        ViewGroup.MarginLayoutParams marginLayoutParams =
                                (ViewGroup.MarginLayoutParams) stickyHeaderContainer.getLayoutParams();

                        // For example, height 100, divider 2 and a next header top at 60 give
                        // -(100 + 2 - 60) = -42, so the copy slides up 42 pixels. With no push the
                        // margin is just -2.
                        int topMargin =
                                -(stickyGroupHeight + dividerHeight - stickyGroupBottom);
                        if (marginLayoutParams.topMargin != topMargin) {
                            marginLayoutParams.topMargin = topMargin;
                            stickyHeaderContainer.setLayoutParams(marginLayoutParams);
                        }
                    }
                }
            }
        }
    };

    protected View.OnClickListener stickyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag holds the group position set when the copy was built, so tapping the copy
            // collapses that group.
            int groupPos = (Integer)stickyGroupView.getTag();
            listView.collapseGroup(groupPos);
        }
    };

    /**
     * 完成刷新列表的方法
     */
    protected void finishRefresh() {
        LogUtil.info(TAG, "refreshComplete()...");
        try {
            // The refresh indicator is ended 500 ms later instead of at once.
            refreshView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshView.onRefreshComplete();
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 下拉刷新
     *
     * @param refreshView
     */
    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LogUtil.info(TAG, "onPullDownToRefresh...");

        onReceiveEvent();
    }

    /**
     * 上拉加载下一页
     *
     * @param refreshView
     */
    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        LogUtil.info(TAG, "onPullUpToRefresh...");
        int listSize = getItemCount();
        // For example, totalCount 45 with 40 items loads page 40 / 20 + 1 = 3, while totalCount 40
        // with 40 items shows the no-more toast and stops the refresh.
        if (totalCount <= 0 || totalCount <= listSize) {
            // 没有数据了
            ToastUtil.show(activity, "无更多的数据...");
            finishRefresh();
            return;
        }
        int curPage = listSize / pageSize + 1;
        if (curPage < 1) {
            curPage = 1;
        }
        requestPage(curPage, pageSize, requestCallback);
    }

    protected ViewCallback<F> requestCallback = new ViewCallback<F>() {
        @Override
        public void onSuccess(int flag, F info) {
            try {
                totalCount = getTotalCount(info);
                PullToRefreshBase.Mode mode = refreshView.getCurrentMode();
                LogUtil.info(TAG, "mode:" + mode + " total:" + totalCount + " size:" + items.size());
                // Any mode but pull-up replaces the list, and a pull-up appends the new page to
                // it.
                if (mode != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
                    items.clear();
                }
                fillItems(items, info);
                adapter.notifyDataSetChanged();
                // Group initialGroup is expanded after each successful load. Group 0 is expanded
                // only when initialChild is above 0.
                if(initialGroup > 0 || initialChild > 0){
                    // 展开当前班级
                    refreshView.getRefreshableView().expandGroup(initialGroup);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Still notifies, so the list shows whatever fillItems added before the exception.
                adapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onError(int flag, ErrorInfo error) {

        }

        @Override
        public void onFinished() {
            // Ends the refresh animation once the request is finished.
            finishRefresh();
        }
    };


    @Override
    public void onPrepare() {
        items.clear();
        adapter.notifyDataSetChanged();
        finishRefresh();
        // The empty view is hidden after the notify, because the notify itself has the observer
        // show it for the now-empty list. The network view's retry button reloads from page 1.
        NetworkInvalidHelper.show(this,retryListener);
        EmptyStateHelper.hide(this);
    }

    @Override
    public void onReceiveEvent() {
        // The list is cleared, and the adapter told, before page 1 is requested, so it stays
        // empty until the reply arrives.
        items.clear();
        adapter.notifyDataSetChanged();
        requestPage(1, pageSize, requestCallback);
    }

    @Override
    protected void initData() {
        onReceiveEvent();
    }

    /**
     * Must report its result through the given callback, which sets the total, fills the list and
     * ends the refresh.
     */
    public abstract void requestPage(int page, int pageSize, ViewCallback<F> requestCallback);

    public abstract BaseExpandableListAdapter createAdapter(List<T> items);

    /**
     * Adds the reply's records to items. The list has already been cleared unless this is a
     * pull-up.
     */
    public abstract void fillItems(List<T> items, F info);

    /**
     * Returns the total number of records across all pages. Paging stops once the item count
     * reaches it.
     */
    public abstract int getTotalCount(F info);

    protected View.OnClickListener retryListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onReceiveEvent();
        }
    };

    /**
     * Paging divides this count by pageSize, so a subclass whose items do not map one-to-one to
     * records can override it.
     */
    public int getItemCount(){
        return items.size();
    }

}
