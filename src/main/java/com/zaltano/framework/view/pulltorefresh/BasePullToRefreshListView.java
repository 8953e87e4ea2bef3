/*
 * Subclass of the pull-to-refresh library's list view that adds no behavior and only forwards the
 * code and XML constructors.
 */
package com.zaltano.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * 下拉刷新、上拉加载的ListView
 */
public class BasePullToRefreshListView extends PullToRefreshListView {

    public BasePullToRefreshListView(Context context) {
        super(context);
    }

    public BasePullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
