/*
 * Main screen with a bottom bar of four fragment tabs: task, exam, statistics and mine. initParams
 * fills three parallel arrays (fragment classes, titles, icon selectors) that initView walks by
 * index, so they must keep the same length and order. Every tab gets the same Bundle, whose flag
 * tells whether the stored role is "it". A back press within two seconds of the previous one
 * finishes all activities and clears session caches; otherwise it only shows a toast. Through
 * CheckVersionActivity it also runs the version check in super.initData.
 */
package com.zaltano.school369.teacher.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentTabHost;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import app.cache.QuestionTypeCache;
import app.chart.UserSession;
import app.prefs.UserInfoPrefs;
import app.util.ActivityStack;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.exam.ExamFragment;
import com.zaltano.school369.teacher.ui.exam.JobFragment;
import com.zaltano.school369.teacher.ui.statistics.StatisticsFragment;
import com.zaltano.school369.teacher.ui.user.MeFragment;

/**
 * 主窗体
 */
public class MainActivity extends CheckVersionActivity {
    //退出间隔时间
    private static final long EXIT_INTERVAL = 2000;
    //最后一次按退出按钮的时间
    private long lastBackPressTime = -1;

    protected FragmentTabHost tabHost;
    /**
     * Entry i belongs with tabTitles[i] and tabIcons[i].
     */
    private Class[] fragmentClasses;
    private int[] tabIcons;

    private String[] tabTitles;

    /**
     * 区分登录角色类型
     */
    private String role;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initParams() {
        QuestionTypeCache.getInstance().fetchResult();
        // The stored role decides the flag passed to every tab in createTabArguments.
        role = UserInfoPrefs.getInstance().getRole();
        // The super call sets the activity field that the version callback relies on.
        super.initParams();
        fragmentClasses = new Class[]{JobFragment.class, ExamFragment.class, StatisticsFragment.class, MeFragment.class};
        tabTitles = new String[]{getResources().getString(R.string._task),
                getResources().getString(R.string._exam),getResources().getString(R.string._statistics),
                getResources().getString(R.string._mine)};

        tabIcons = new int[]{R.drawable.selector_bottom_tab_class_task,
                R.drawable.selector_bottom_tab_exam,R.drawable.selector_bottom_tab_statistics,
                R.drawable.selector_bottom_tab_mine};
    }

    @Override
    protected void initView() {
        tabHost = findViewById(android.R.id.tabhost);
        // setup must come before addTab; tab fragments are placed in the android.R.id.tabcontent
        // container by the support fragment manager.
        tabHost.setup(this, getSupportFragmentManager(), android.R.id.tabcontent);

        //去除分隔线
        tabHost.getTabWidget().setDividerDrawable(R.color.transparent);
        TabHost.TabSpec tabSpec;
        for (int i = 0; i < fragmentClasses.length; i++) {
            // The title is also the tab's tag, which FragmentTabHost uses to find the tab's
            // fragment, so titles must differ.
            tabSpec = tabHost.newTabSpec(tabTitles[i]).setIndicator(createTabIndicator(i));
            tabHost.addTab(tabSpec, fragmentClasses[i], createTabArguments(i));
        }
        tabHost.getTabWidget().setStripEnabled(false);
    }

    @Override
    protected void initListeners() {

    }

    @Override
    protected void initData() {
        super.initData();
    }

    private View createTabIndicator(int index) {
        // Inflated with a null parent, so the root layout parameters from view_tab_item are
        // dropped and the tab widget supplies its own.
        View view = LayoutInflater.from(this).inflate(R.layout.view_tab_item, null);
        TextView tvTabTitle = view.findViewById(R.id.tv_tab_item);
        ImageView ivTabIcon = view.findViewById(R.id.iv_tab_item);
        tvTabTitle.setText(tabTitles[index]);
        ivTabIcon.setImageResource(tabIcons[index]);
        return view;
    }

    @Override
    public void onBackPressed() {
        long now = System.currentTimeMillis();
        // Example: a press at t=10000 stores the time and shows the toast; a press at 11500 (1500
        // < 2000) exits; one at 12500 would show the toast again. The initial -1 makes the first
        // press always show the toast.
        if(now - lastBackPressTime >= EXIT_INTERVAL){
            lastBackPressTime = now;
            Toast.makeText(getApplicationContext(), R.string.exit_acc369_school, Toast.LENGTH_SHORT).show();
        }else{
            //结束所有Activity并退出程序
            ActivityStack.getInstance().finishAll();
            UserSession.clearSessionCaches();
            // Runs after the other activities are finished and caches cleared, so this activity
            // closes last.
            super.onBackPressed();
        }
    }

    protected Bundle createTabArguments(int index) {
        Bundle bundle = new Bundle();
        // True only when the stored role is exactly "it"; a null role gives false, since equals is
        // called on the literal.
        bundle.putBoolean(RequestParams.personTeacherRole, "it".equals(role));
        return bundle;
    }
}
