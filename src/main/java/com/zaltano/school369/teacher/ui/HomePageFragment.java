/*
 * Home page fragment that inflates fragment_homepage and finds its selector text view and
 * pull-to-refresh list.
 */
package com.zaltano.school369.teacher.ui;

import android.view.View;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.zaltano.acc369common.ui.YsFragment;
import com.zaltano.school369.teacher.R;

/**
 * @Description 首页Fragment
 */
public class HomePageFragment extends YsFragment{

    private static final String TAG = "HomePageFragment";

    private PullToRefreshListView listView;
    private TextView tvSelector;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_homepage;
    }

    @Override
    protected void initParams() {

    }

    @Override
    protected void initView(View view) {
        // Views are looked up in the inflated fragment view passed in, not in the hosting
        // activity.
        tvSelector = view.findViewById(R.id.tv_selector);
        listView = view.findViewById(R.id.pull_to_refresh_list_view);
    }

    @Override
    protected void setViewInfo(View view) {

    }

    @Override
    protected void setData() {

    }
}
