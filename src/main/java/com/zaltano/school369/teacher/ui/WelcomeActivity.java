package com.zaltano.school369.teacher.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.TextView;

import app.cache.BasicDataCache;
import app.presenter.user.UserInfoPresenter;
import app.prefs.UserInfoPrefs;
import app.prefs.WelcomePrefs;
import app.chart.UserSession;
import app.util.ClientRegUtils;

import com.MyApplication;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.open.umeng.UmengPushHelper;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.user.LoginActivity;

public class WelcomeActivity extends YsActivity {
    private static String TAG = "WelcomeActivity";
    private static final int MSG_LOGIN_TIMEOUT = 1000;
    private static final int MSG_GO_LOGIN = 1001;
    private static final int MSG_GO_MAIN = 1002;

    protected TextView companyInfo;
    protected String companyInfoText;

    private String randomId;
    private String userToken;
    private String channel;
    private String deviceToken;
    private String pushToken;

    UserInfoPresenter loginHelper;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_welcome;
    }

    @Override
    protected void initParams() {
        randomId = String.valueOf(randomNumber());
        // Read once here; navigateNext uses this copy, so a session stored after initParams is not
        // seen.
        userToken = UserInfoPrefs.getInstance(this).getSessionId();
        loginHelper = new UserInfoPresenter(this);
        // The end year is the current clock formatted as four digits, so the line always shows the
        // current year.
        companyInfoText = String.format("©2013-%s Sample Studio.All Rights Reserved", DateFormatUtil.format(System.currentTimeMillis(), "yyyy"));

        // load basic data on startup
        BasicDataCache.loadBasicData(false);
    }

    @Override
    protected void initView() {
        companyInfo = findViewById(R.id.tv_company_info);
    }

    @Override
    protected void initListeners() {
        // The text is built in initParams and set here, after initView has found the view.
        companyInfo.setText(companyInfoText);
    }

    @Override
    protected void initData() {
        initThirdParty();

        // The first-launch flag and the old text are read before the new text is saved; saving
        // first would compare the version with itself.
        boolean isFirstLaunch = WelcomePrefs.getInstance().isFirstLaunch();
        String welcomeTextOld = WelcomePrefs.getInstance().getWelcomeText();
        String welcomeTextNew = MyApplication.getInstance().getVersionName();

        WelcomePrefs.getInstance().setWelcomeText(welcomeTextNew);
        // Example: stored 1.3.1 with current 1.3.2 takes the 1000 ms branch; matching versions on
        // a later launch take 500 ms.
        if (isFirstLaunch || !welcomeTextOld.equals(welcomeTextNew)) {
            messageHandler.sendEmptyMessageDelayed(MSG_GO_MAIN, 1000);
        } else {
            messageHandler.sendEmptyMessageDelayed(MSG_GO_LOGIN, 500);
        }
    }

    private void initThirdParty(){
        // The user id is passed as a string.
        UmengPushHelper.registerPush(this, ""+ UserInfoPrefs.getInstance(this).getUserId());
        ClientRegUtils.registerDeviceIfMissing(this, UmengPushHelper.fetchDeviceToken(this));
        UmengEventTracker.initAnalytics(this);
    }

    private void initExtras(){

    }

    /**
     * A Handler built without a Looper binds to the constructing thread's looper, here the main
     * thread, so handleMessage runs on the UI thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GO_LOGIN:
                    navigateNext();
                    break;
                case MSG_GO_MAIN:
                    navigateNext();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 判断是否有用户信息，有则自动获取用户信息，无则进入登录页
     */
    protected void navigateNext() {
        // With no stored session id the user goes to login; otherwise user info is fetched when
        // online, or the main screen opens directly when offline.
        if (TextUtils.isEmpty(userToken)) {
            startActivity(new Intent(this, LoginActivity.class));
            // Finishing removes the splash from the back stack, so pressing back on the login
            // screen does not return here.
            finish();
        } else {
            // 申请用户信息
            if (DensityUtil.isNetworkAvailable(this)) {
                // What happens after the fetch is left to UserInfoPresenter, which was built with
                // this activity; the splash does not finish itself on this path.
                loginHelper.fetchUserInfo(userToken, null);
            } else {
                UserSession.gotoMain(this);
            }
        }
    }

    private int randomNumber() {
        // Yields 0 to 999: Math.random is in [0, 1), multiplied by 1000 and truncated.
        return (int) (Math.random() * 1000);
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, so a delayed navigation posted
        // in initData cannot start an activity after destruction.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void navigateToMain(int position) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
