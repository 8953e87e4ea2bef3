package com.zaltano.acc369common.open.umeng;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.MyApplication;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.zaltano.framework.util.LogUtil;

/**
 * @des UMeng推送
 * @packgename com.zaltano.acc369common.open.umeng
 */

public class UmengPushHelper {
    private static final String TAG = "UmengPushMessage";
    private static final String ALIAS_TYPE = "acc369";

    /**
     * 注册推送
     *
     * @param context
     * @param alias   别名
     */
    public static void registerPush(Context context, final String alias) {
        //友盟推送
        final PushAgent agent = PushAgent.getInstance(context);
        // onAppStart comes before enable, so startup is recorded even if registration has not
        // finished.
        agent.onAppStart();
        agent.enable(new IUmengRegisterCallback() {
            @Override
            public void onRegistered(final String device_token) {
                // The alias is bound only after a device token arrives. Binding earlier would have
                // no registered device to attach to. The SDK may call back on a worker thread
                // without a Looper, so the binding is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                   @Override
                   public void run() {
                       LogUtil.e(TAG, "device_token: " + device_token+"getRegistrationId(): "+agent.getRegistrationId());
                       // An empty alias leaves the device registered with no alias.
                       if (!TextUtils.isEmpty(alias)) {
                           agent.setAlias(alias, ALIAS_TYPE);
                           LogUtil.e(TAG, " setAlias:" + alias + " alias type:" + ALIAS_TYPE);
                       }
                   }
               });
           }
        });

        // This may log an empty id because registration finishes asynchronously.
        LogUtil.e(TAG, "device_token xxxx======xxxx:" + agent.getRegistrationId());
        agent.setMessageChannel(MyApplication.channel);
    }

    /**
     * 获取deviceToken
     *
     * @param context
     * @return
     */
    public static String fetchDeviceToken(Context context) {
        PushAgent agent = PushAgent.getInstance(context);
        // Returns whatever is stored now, which can be empty before registration completes.
        return agent.getRegistrationId();
    }

    /**
     * 绑定别名
     *
     * @param context
     * @param alias
     */
    public static void bindAlias(Context context, String alias) {
        PushAgent agent = PushAgent.getInstance(context);
        if (!TextUtils.isEmpty(alias)) {
            agent.setAlias(alias, ALIAS_TYPE);
        }
        // The log line runs even when the alias was empty and nothing was bound.
        LogUtil.e(TAG, " setAlias:" + alias + " alias type:" + ALIAS_TYPE);
    }

    public static void unbindAlias(Context context, String alias) {
        // Failures while unbinding are printed and swallowed, so the caller keeps going.
        try {
            PushAgent agent = PushAgent.getInstance(context);
            if (!TextUtils.isEmpty(alias)) {
                agent.deleteAlias(alias, ALIAS_TYPE);
            }
            LogUtil.e(TAG, " deleteAlias:" + alias + " alias type:" + ALIAS_TYPE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
