/*
 * Fragment base that marks a page start on each resume and a page end on each pause in
 * MobclickAgent, naming the page by the concrete subclass's full class name.
 */
package com.zaltano.acc369common.ui;

import com.umeng.analytics.MobclickAgent;

/**
 * 基类Fragment
 */
public abstract class YsFragment extends BaseFragment{


    public void loadData(){}

    /**
     * 刷新
     */
    public void onRefreshData() {
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Because the name comes from getClass(), each subclass is reported as its own page.
        MobclickAgent.onPageStart(this.getClass().getName());
    }

    @Override
    public void onBadLineView() {
    }


    public void onHideView() {
    }

}
