package com.zaltano.acc369common.ui;

import android.os.Bundle;

import app.util.ActivityStack;

import com.zaltano.acc369common.open.umeng.UmengAnalyseActivity;

/**
 * 基类Activity
 */
public abstract class YsActivity extends UmengAnalyseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view is set before the hooks, so initView can find views. The hooks run in a
        // fixed order: params, view, afterInitView, listeners, data.
        setContentView(getLayoutId());
        initParams();
        initView();
        afterInitView();
        initListeners();
        initData();
        // Registered only after every hook succeeds. onDestroy removes it, keeping the stack in
        // step with live activities.
        ActivityStack.getInstance().addActivity(this);
    }


    /**
     * 获取当前布局
     *
     * @return
     */
    protected abstract int getLayoutId();

    protected abstract void initParams();

    protected abstract void initView();
    protected void afterInitView() {}
    protected abstract void initListeners();
    protected abstract void initData();

    public void onBadLineView() {
    }

    public void showEmpty() {
    }

    public void hideEmpty() {
    }

    public void showError() {
    }

    public void onPrepare(){}

    public void onRetry() {
    }

    public void onReceiveEvent() {
    }


    public void onLoadFinished() {
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
    }
}
