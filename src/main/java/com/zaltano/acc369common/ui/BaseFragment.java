/*
 * Abstract support Fragment that keeps the host activity from onAttach and, in onCreateView,
 * inflates the layout from getContentViewId. It then runs four hooks in a fixed order: initParams,
 * initView, setViewInfo and setData.
 */
package com.zaltano.acc369common.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 基类Fragment
 */
public abstract class BaseFragment extends Fragment {

    protected Activity mActivity;
    protected View mRootView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the FragmentManager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getContentViewId(), container, false);
        // The hooks run before onCreateView returns, so getView() is still null inside them; they
        // must use the mRootView they are given.
        initParams();
        initView(mRootView);
        setViewInfo(mRootView);
        setData();
        return mRootView;
    }

    /**
     * 获取当前布局的ID
     */
    protected abstract int getContentViewId();

    /**
     * 初始化参数
     */
    protected abstract void initParams();

    /**
     * 初始化控件
     *
     * @param mRootView 根View
     */
    protected abstract void initView(View mRootView);

    /**
     * 给控件赋值
     */
    protected abstract void setViewInfo(View mRootView);

    /**
     * 请求、设置、加载数据
     */
    protected abstract void setData();

    /**
     * Empty defaults that subclasses may override.
     */
    public void onBadLineView(){}

    public void showEmpty(){}

    public void hideEmpty(){}
}
