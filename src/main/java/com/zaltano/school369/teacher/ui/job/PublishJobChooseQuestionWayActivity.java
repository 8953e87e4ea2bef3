/*
 * Offers three ways to build the job's questions and opens the matching screen: the question
 * source picker, PublishJobChooseCollectPaperActivity or PublishJobChoosePaperActivity. The
 * incoming extras are passed on unchanged to whichever screen is chosen, and the "useFor" extra
 * only decides the title. The screen adds itself to ActivityStack in initView and removes itself
 * in onDestroy.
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

public class PublishJobChooseQuestionWayActivity extends YsActivity {

    LinearLayout oneLayout;

    LinearLayout twoLayout;

    LinearLayout threeLayout;

    /**
     * Read once from extras in initParams; "h" selects the new-job title, and any other value,
     * null included, selects the new-exam title.
     */
    String useFor;

    Bundle extras;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_choose_question_way;
    }

    @Override
    protected void initParams() {
        // Kept so it can be forwarded whole; this screen reads only useFor from it.
        extras = getIntent().getExtras();
        useFor = extras.getString("useFor");
    }

    @Override
    protected void initView() {
        oneLayout = findViewById(R.id.ll_one);
        twoLayout = findViewById(R.id.ll_two);
        threeLayout = findViewById(R.id.ll_three);

        oneLayout.setOnClickListener(clickListener);
        twoLayout.setOnClickListener(clickListener);
        threeLayout.setOnClickListener(clickListener);

        //加入关闭列表
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.hideRightButtons(PublishJobChooseQuestionWayActivity.this);
        // Calling equals on the literal lets a missing useFor fall through to the exam title
        // without an exception.
        if ("h".equals(useFor)) {
            TopBarHelper.setMenuTitle(PublishJobChooseQuestionWayActivity.this, R.string.new_add_job);
        } else {
            TopBarHelper.setMenuTitle(PublishJobChooseQuestionWayActivity.this, R.string.new_add_exam);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * Each option builds a fresh Intent for one screen and copies in all extras: ll_one goes to
     * the source picker, ll_two to the collect-paper chooser and ll_three to the own-paper list.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent;
            switch (v.getId()) {
                case R.id.ll_one:
                    intent = new Intent();
                    intent.setClass(PublishJobChooseQuestionWayActivity.this, PublishJobChooseQuestionSourceActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                    break;
                case R.id.ll_two:
                    intent = new Intent();
                    intent.setClass(PublishJobChooseQuestionWayActivity.this, PublishJobChooseCollectPaperActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                    break;
                case R.id.ll_three:
                    intent = new Intent();
                    intent.setClass(PublishJobChooseQuestionWayActivity.this, PublishJobChoosePaperActivity.class);
                    intent.putExtras(extras);
                    startActivity(intent);
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //从关闭列表中移除
        ActivityStack.getInstance().removeOtherActivity(this);
    }

}
