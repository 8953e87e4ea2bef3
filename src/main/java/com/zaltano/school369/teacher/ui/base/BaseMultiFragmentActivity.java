/*
 * Hosts a tabbed screen in which each tab shows a fragment. Subclasses supply parallel arrays of
 * fragment classes and titles, plus per-tab arguments. `initParams` stores the arrays and the
 * screen title from the intent. `initView` builds one tab per array position, and `initListeners`
 * sets up the top bar's back button and title.
 */
package com.zaltano.school369.teacher.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;

public abstract class BaseMultiFragmentActivity extends YsActivity
{
    private static final String TAG = "BaseMultiFragmentActivity";
    protected FragmentTabHost tabHost;

    protected String title;
    private String[] tabTitles;
    /**
     * Index i in this array pairs with index i in `tabTitles`. A titles array shorter than this
     * one makes `initView` throw.
     */
    private Class[] tabClasses;

    @Override protected int getLayoutId() {   return  R.layout.activity_tab_fragment;   }

    @Override protected void initParams() {
        tabClasses = getTabClasses();
        tabTitles = getTabTitles();
        title = getIntent().getStringExtra("title");
    }

    @Override protected void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        // The tab host must be bound to the fragment manager and the content container before any
        // tab is added.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);
        tabHost.getTabWidget().setDividerDrawable(R.color.transparent);

        // The loop runs over the class array's length. Each tab's tag and indicator text both come
        // from the title at the same index, and its fragment gets the `Bundle` from
        // `createTabArguments(i)`.
        for (int i = 0; i < tabClasses.length; i++) {
            TabHost.TabSpec tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, tabClasses[i], createTabArguments(i));
        }

        tabHost.getTabWidget().setStripEnabled(false);

    }

    @Override protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, title);
    }

    @Override protected void initData() {}

    protected abstract Class[] getTabClasses();


    protected abstract String[] getTabTitles();

    /**
     * The tab indicator is inflated without a parent, and only its text is filled in, from the
     * title at `index`.
     */
    protected View createTabIndicator(int index) {
        View view = LayoutInflater.from(this).inflate(R.layout.view_top_tab_item, null);
        TextView tvTabItem = view.findViewById(R.id.tv_tab_item);
        ImageView ivTabItem = view.findViewById(R.id.iv_tab_item);
        tvTabItem.setText(tabTitles[index]);
        return view;
    }

    protected abstract Bundle createTabArguments(int i);

}
