// Stand-in for com.umeng.message.PushAgent (Umeng push SDK, not served by Maven Central): registers nowhere, so no device token ever arrives.
package com.umeng.message;

import android.content.Context;

public class PushAgent {
    private static PushAgent sInstance;

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
    }

    /** The callback is never called, as there is no push server to register with. */
    public void enable(IUmengRegisterCallback callback) {
    }

    /** Empty: the device never registered. */
    public String getRegistrationId() {
        return "";
    }

    public void setAlias(String alias, String type) {
    }

    public void deleteAlias(String alias, String type) {
    }

    public void setMessageChannel(String channel) {
    }
}
