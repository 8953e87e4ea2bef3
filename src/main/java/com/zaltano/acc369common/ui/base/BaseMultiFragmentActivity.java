/*
 * Builds a tabbed activity in which each tab hosts a fragment. initParams fills the fragment
 * classes, tab tags and icons from subclass hooks and reads the "title" extra. initView then
 * attaches a FragmentTabHost to the tab content container and adds one tab per fragment class.
 * initView reads the arrays that initParams filled, so initParams must run first.
 */
package com.zaltano.acc369common.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.TabHost;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.ui.YsActivity;

/**
 * @描述 一个包含多个tab fragment的Activity模板
 */
public abstract class BaseMultiFragmentActivity extends YsActivity {
    protected FragmentTabHost tabHost;

    protected Class[] fragmentClasses;
    protected String[] tabTags;
    protected int[] tabIcons;
    protected String title;

    private static final String TAG = "BaseMultiFragmentActivity";

    @Override
    protected void initParams() {

        fragmentClasses = getFragmentClasses();
        tabTags = getTabTags();
        tabIcons = getTabIcons();

        title = getIntent().getStringExtra("title");
    }

    @Override
    protected void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(getDividerColor());
        // The loop length comes from fragmentClasses alone, and tabTags is read at the same index,
        // so a tags array shorter than the classes array throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < fragmentClasses.length; i++) {
            // Each subclass builds the indicator view and the fragment arguments for its own
            // position.
            TabHost.TabSpec tab = tabHost.newTabSpec(tabTags[i]).setIndicator(createTabIndicator(i));
            tabHost.addTab(tab, fragmentClasses[i], getFragmentArgs(i));

        }
        // Turns off the strip under the tab widget, so only the indicator views are drawn.
        tabHost.getTabWidget().setStripEnabled(false);
    }

    /**
     * 分割线颜色（透明就是没有分割线了）
     */
    protected int getDividerColor() {
        // Returns a resource id that initView passes to setDividerDrawable, so overrides must
        // return a drawable or color resource id.
        return R.color.transparent;
    }

    protected abstract Bundle getFragmentArgs(int position);

    protected abstract View createTabIndicator(int position);

    protected abstract FragmentTabHost getTabHost();

    protected abstract Class[] getFragmentClasses();

    protected abstract String[] getTabTags();

    protected abstract int[] getTabIcons();

}
