/*
 * Activity that hosts one fragment named by its launching Intent. initParams reads the class from
 * the fragmentClass extra and the arguments from the fragmentBudler extra, then instantiates the
 * fragment. initView places it in fl_content. YsActivity runs initParams before initView, so the
 * field is set before the transaction.
 */
package com.zaltano.acc369common.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltano.acc369common.R;

/**
 * 承载由Intent指定的Fragment的Activity
 */

public class DependOnFragmentActvity extends YsActivity {

    private Fragment fragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_depend_on_fragment;
    }

    @Override
    protected void initParams() {
        // A missing fragmentClass extra leaves this null, and getName then throws
        // NullPointerException.
        Class fragmentClass = (Class) getIntent().getSerializableExtra("fragmentClass");
        Bundle args = getIntent().getBundleExtra("fragmentBudler");
        fragment = Fragment.instantiate(this,fragmentClass.getName(),args);
    }


    @Override
    protected void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_content, fragment).commit();
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {

    }
}
