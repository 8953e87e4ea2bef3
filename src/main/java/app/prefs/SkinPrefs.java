/*
 * Stores a skin id per user in the "Skin" preferences file, keyed by the current user id, which is
 * read from UserInfoPrefs on every call.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import com.MyApplication;

/**
 * 皮肤
 */
public class SkinPrefs {
    private static final String PREFS_NAME = "Skin";
    private static SkinPrefs instance;
    private Context appContext;
    private SharedPreferences prefs;

    public static synchronized SkinPrefs getInstance() {
        if (instance == null){
            instance = new SkinPrefs();
        }
        return instance;
    }

    /**
     * The constructor is public, so getInstance is not the only way to obtain one; every instance
     * opens the same file.
     */
    public SkinPrefs(){
        appContext = MyApplication.getContext();
        prefs = appContext.getSharedPreferences(getPrefsName(), Context.MODE_PRIVATE);
    }

    public SharedPreferences getPrefs(){
        return prefs;
    }

    private String getPrefsName() {
        return PREFS_NAME;
    }

    /**
     * The key is the stored user id as text, so skins are kept per user; after it changes, the
     * earlier skin is not found.
     */
    public boolean setSkin(int id){
        return prefs.edit().putInt(buildPrefsName(appContext), id).commit();
    }
    public int getSkin() {
        // Returns 0 when no skin is stored for the current user.
        int id = 0;
        if (prefs != null && appContext != null) {
            id = prefs.getInt(buildPrefsName(appContext), 0);
        }
        return id;
    }

    public static String buildPrefsName(Context context) {
        // Concatenation turns the long into text: user id 42 gives key "42", and no stored user
        // gives "0".
        String name = "" + UserInfoPrefs.getInstance(context).getUserId();
        return name;
    }

}
