/*
 * Sets up the teacher app on top of the shared base application and reacts to app-wide session
 * broadcasts. initConfig fills the inherited app type, app code and client name, then registers
 * the social sharing platform keys. onCreate registers sessionReceiver on the inherited
 * broadcastManager only in the main process. Both broadcast actions lead to the same steps: a
 * toast, LoginActivity started in a new task, every tracked activity finished through
 * ActivityStack, and the session caches cleared.
 */
package com.zaltano.school369.teacher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.chart.UserSession;
import app.util.ActivityStack;
import app.util.ToastUtil;

import com.MyApplication;
import com.umeng.socialize.PlatformConfig;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.ui.user.LoginActivity;

public class SchoolTeacherApplication extends MyApplication {

    private static final String TAG = "SchoolTeacherApplication";

    @Override
    public void onCreate() {
        super.onCreate();
        // Application.onCreate runs in each process of the app, so this keeps the session receiver
        // to the main process.
        if (DensityUtil.isMainProcess(this)) {
            registerSessionReceiver();
        }
        LogUtil.debug(TAG, "onCreate");
    }

    @Override
    protected void initConfig() {
        appType = "school_t";
        appCode = "kjxy4t_and";
        // If getVersionName returns 1.3.2, the client name becomes kjxy4t_and_1.3.2.
        clientName = appCode + "_" + getVersionName();

        initSocialPlatforms();
    }

    private void initSocialPlatforms() {
        // Registers app credentials for each sharing platform with PlatformConfig; the Weibo entry
        // also carries the OAuth redirect address the app was registered with.
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_WEIBO_APP_KEY", "YOUR_WEIBO_APP_SECRET", "https://api.weibo.com/oauth2/default.html");
    }

    protected void registerSessionReceiver() {
        LogUtil.debug(TAG, "registerBroadcastReceiver........................................." + this);
        IntentFilter filter = new IntentFilter();
        // These actions must match the strings compared in sessionReceiver; an action added only
        // here would be received but ignored.
        filter.addAction("com.zaltano.appcommon.session");
        filter.addAction("com.zaltano.appcommon.login_multi_terminal");
        broadcastManager.registerReceiver(sessionReceiver, filter);
    }

    /**
     * Unregisters the same receiver instance, so it should only follow registerSessionReceiver,
     * which runs only in the main process.
     */
    protected void unregisterSessionReceiver() {
        LogUtil.debug(TAG, "unRegisterBroadcastReceiver........................................." + this);
        broadcastManager.unregisterReceiver(sessionReceiver);
    }


    /**
     * A field initialiser runs while the application object is constructed, so the receiver exists
     * before onCreate registers it.
     */
    protected BroadcastReceiver sessionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtil.debug(TAG, "onReceive........................................." + intent.getAction() + " : " + this);
            // An intent carries a single action, so at most one of the two branches below runs per
            // broadcast.
            if (intent.getAction().equals("com.zaltano.appcommon.session")) {
                ToastUtil.show(context, context.getResources().getString(R.string.session_invalid));
                Intent mainIntent = new Intent(context, LoginActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is needed because the receiving context need not be an
                // Activity, and Android refuses such a start without it.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                //移除不需要的Activity
               ActivityStack.getInstance().finishAll();
                //清除会话缓存
                UserSession.clearSessionCaches();
            }
            //多终端登陆
            if (intent.getAction().equals("com.zaltano.appcommon.login_multi_terminal")) {
                // Same recovery as an expired session, differing only in the message shown.
                ToastUtil.show(context, context.getResources().getString(R.string.login_multi_terminal));
                Intent mainIntent = new Intent(context, LoginActivity.class);
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(mainIntent);
                //移除不需要的Activity
                ActivityStack.getInstance().finishAll();
                //清除会话缓存
                UserSession.clearSessionCaches();
            }
        }
    };
}
