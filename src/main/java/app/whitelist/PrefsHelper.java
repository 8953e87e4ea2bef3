/*
 * Reads and writes two strings, under the keys "style" and "whitelist", in the private "Whitelist"
 * SharedPreferences file. Each getter returns null until its key has been set.
 */
package app.whitelist;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 白名单的保存：样式和以逗号分隔的包名
 */
class PrefsHelper {
    private static final String PREFS_NAME = "Whitelist";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    static String getWhitelistStyle(Context context) {
        return prefs(context).getString("style", null);
    }

    static String getWhitelist(Context context) {
        return prefs(context).getString("whitelist", null);
    }

    static void setWhitelistStyle(Context context, String style) {
        // apply() writes to disk in the background, but the getters see the new value right away.
        prefs(context).edit().putString("style", style).apply();
    }

    static void setWhitelist(Context context, String whitelist) {
        prefs(context).edit().putString("whitelist", whitelist).apply();
    }
}
