// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, not served by Maven Central): keeps what it is given, registers nowhere, so no device token ever arrives.
package com.umeng.message;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class PushAgent {
    private static PushAgent sInstance;

    private boolean mAppStarted;
    private IUmengRegisterCallback mRegisterCallback;
    private String mChannel;
    /** Alias type to alias. */
    private final Map<String, String> mAliases = new HashMap<String, String>();

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
        mAppStarted = true;
    }

    /** Keeps the callback; it is never called, as there is no push server to register with. */
    public void enable(IUmengRegisterCallback callback) {
        mRegisterCallback = callback;
    }

    /** Empty: the device never registered. */
    public String getRegistrationId() {
        return "";
    }

    public void setAlias(String alias, String type) {
        mAliases.put(type, alias);
    }

    public void deleteAlias(String alias, String type) {
        if (alias.equals(mAliases.get(type))) {
            mAliases.remove(type);
        }
    }

    public void setMessageChannel(String channel) {
        mChannel = channel;
    }
}
