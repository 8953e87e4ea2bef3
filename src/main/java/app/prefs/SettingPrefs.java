/*
 * Keeps one lazily created wrapper over the "Setting" preferences file, holding a single int
 * setting read and written under UserPrefKeys.certIdKey.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;
import com.zaltano.acc369common.global.UserPrefKeys;

/**
 * 设置页面
 */

public class SettingPrefs {
    private static final String PREFS_NAME = "Setting";

    private static SettingPrefs instance;
    private static SharedPreferences prefs;
    private static Context appContext;


    public static synchronized SettingPrefs getInstance(Context context) {
        if (instance == null) {
            // The context argument is ignored in favor of the application context.
            instance = new SettingPrefs(MyApplication.getContext());
        }

        return instance;
    }

    private SettingPrefs(Context context) {
        appContext = context;
        prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }


    public int getSettingValue() {
        // Defaults to 1 when nothing is stored. UserInfoPrefs uses the same key, but in another
        // file, so the two values stay apart.
        int settingValue = 1;

        if (prefs != null && appContext != null) {
            settingValue = prefs.getInt(UserPrefKeys.certIdKey, 1);
        }

        return settingValue;
    }

    public boolean setSettingValue(int value) {
        return prefs.edit().putInt(UserPrefKeys.certIdKey, value).commit();
    }

}
