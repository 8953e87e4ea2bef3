/*
 * Lets the teacher pick one of three question sources and then opens the chapter list screen. The
 * bundle received in the intent is reused: each tap writes its choice under "questionSource"
 * (null, "0" or "1") and forwards every incoming extra with it. The screen registers with
 * ActivityStack when its views are set up and unregisters on destroy.
 */
package com.zaltano.school369.teacher.ui.job;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.toolbar.TopBarHelper;
import app.util.ActivityStack;

import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;

/**
 * 选择题目来源
 */
public class PublishJobChooseQuestionSourceActivity extends YsActivity {

    /**
     * The three option rows all share clickListener, which tells them apart by view id.
     */
    LinearLayout allLayout;

    LinearLayout acc369SchoolLayout;

    LinearLayout privateLayout;

    private Bundle extras;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_question_source;
    }

    @Override
    protected void initParams() {
        // Holds the intent's own Bundle, so the writes in clickListener change this bundle, and
        // the next screen receives it through putExtras.
        extras = getIntent().getExtras();
    }

    @Override
    protected void initView() {
        allLayout = findViewById(R.id.ll_all);
        acc369SchoolLayout = findViewById(R.id.ll_acc369_school);
        privateLayout = findViewById(R.id.ll_private);

        allLayout.setOnClickListener(clickListener);
        acc369SchoolLayout.setOnClickListener(clickListener);
        privateLayout.setOnClickListener(clickListener);

        //加入关闭列表
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(PublishJobChooseQuestionSourceActivity.this, R.string.intelligent_gen_question);
        TopBarHelper.hideRightButtons(PublishJobChooseQuestionSourceActivity.this);
    }

    @Override
    protected void initData() {

    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_all:
                    // Storing null still sets the key, so after going back and picking again, the
                    // earlier choice is overwritten rather than left in place.
                    extras.putString("questionSource", null);
                    break;
                case R.id.ll_acc369_school:
                    extras.putString("questionSource", "0");
                    break;
                case R.id.ll_private:
                    extras.putString("questionSource", "1");
                    break;
            }
            // Every branch continues here, so each tap opens the chapter list with the bundle as
            // it stands at that moment.
            Intent intent = new Intent();
            intent.setClass(PublishJobChooseQuestionSourceActivity.this, PublishJobChooseChapterListActivity.class);
            intent.putExtras(extras);
            startActivity(intent);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从关闭列表中移除
        ActivityStack.getInstance().removeOtherActivity(this);
    }
}
