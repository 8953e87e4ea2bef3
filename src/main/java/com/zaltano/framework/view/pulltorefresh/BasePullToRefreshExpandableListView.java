/*
 * Subclass of the pull-to-refresh library's expandable list that adds no behavior and only
 * forwards the code and XML constructors.
 */
package com.zaltano.framework.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;

/**
 * 下拉刷新、上拉加载的ExpandableListView
 */
public class BasePullToRefreshExpandableListView extends PullToRefreshExpandableListView {

    public BasePullToRefreshExpandableListView(Context context) {
        super(context);
    }

    public BasePullToRefreshExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
