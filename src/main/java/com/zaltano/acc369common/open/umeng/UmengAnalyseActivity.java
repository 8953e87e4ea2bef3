/*
 * Base activity that reports each resume and pause to MobclickAgent after the superclass handler
 * runs, so subclasses get session reporting without their own calls.
 */
package com.zaltano.acc369common.open.umeng;

import com.umeng.analytics.MobclickAgent;
import com.zaltano.acc369common.ui.BaseActivity;

public class UmengAnalyseActivity extends BaseActivity {


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
