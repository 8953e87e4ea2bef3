/*
 * Subclasses override setSkin, whose default does nothing. It runs after super.onResume on every
 * resume.
 */
package com.zaltano.acc369common.ui.skin;

import android.support.v4.app.FragmentActivity;

/**
 * 可换皮肤的Activity：每次回到前台按当前皮肤设置界面
 */
public abstract class SkinableFragmentActivity extends FragmentActivity {

    @Override
    protected void onResume() {
        super.onResume();
        setSkin();
    }

    protected void setSkin() {
    }
}
