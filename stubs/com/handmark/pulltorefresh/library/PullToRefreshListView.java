// Stand-in for the Android-PullToRefresh library (com.handmark.pulltorefresh, not served by Maven Central): pull-to-refresh around a ListView.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView view = new ListView(context, attrs);
        view.setId(android.R.id.list);
        // As in the library, the list's first row is its (here empty) refresh header, so item positions start at 1.
        view.addHeaderView(new android.view.View(context), null, false);
        return view;
    }
}
