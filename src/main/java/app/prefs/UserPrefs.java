/*
 * Reads and writes per-user values in a preferences file named "u" plus the current user id, for
 * example "u42" for user 42. The int, String, long and per-id boolean pairs append an int id to a
 * UserPrefKeys prefix, so id 5 gives key studyCardTypeKey followed by "5", one entry per id. The
 * remaining flags use fixed keys.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.MyApplication;
import com.zaltano.acc369common.global.UserPrefKeys;

/**
 * 用户
 */

public class UserPrefs {
    private Context appContext;
    private SharedPreferences prefs;

    /**
     * The file name is read on every construction, so a new UserPrefs follows the current user
     * id; an existing one keeps its file.
     */
    public UserPrefs(){
        appContext = MyApplication.getContext();
        prefs = appContext.getSharedPreferences(buildPrefsName(), Context.MODE_PRIVATE);
    }

    public UserPrefs(Context context){
        // The context is ignored; the application context is used.
        this();
    }

    private String buildPrefsName() {
        String name = "u" + UserInfoPrefs.getInstance(appContext).getUserId();
        return name;
    }

    public boolean setUserInt(int id, int it){
        return prefs.edit().putInt(UserPrefKeys.studyCardTypeKey+id, it).commit();
    }
    public int getUserInt(int id) {
        // Returns 0 when no value is stored for this id.
        int type = 0;
        type = prefs.getInt(UserPrefKeys.studyCardTypeKey+id, 0);
        return type;
    }

    public boolean setUserString(String it, int id){
        // Empty or null text is refused with false, leaving any stored state in place.
        if (TextUtils.isEmpty(it)){
            return false;
        }
        return prefs.edit().putString(UserPrefKeys.studyCardStateKey+id, it).commit();
    }
    public String getUserString(int id) {
        // Defaults to "n" when nothing is stored for this id.
        String state = "n";
        state = prefs.getString(UserPrefKeys.studyCardStateKey+id, state);
        return state;
    }

    public boolean setUserLong(long it, int id){
        return prefs.edit().putLong(UserPrefKeys.studyCardEndTimeKey+id, it).commit();
    }
    public long getUserLong(int id) {
        // Defaults to 0 when nothing is stored.
        long time = 0L;
        time = prefs.getLong(UserPrefKeys.studyCardEndTimeKey+id, time);
        return time;
    }

    public void setGlobalFlag(boolean flag){
        // Unlike the other setters, this one discards the commit result.
        prefs.edit().putBoolean(UserPrefKeys.rightToRemoveKey, flag).commit();
    }
    public boolean isGlobalFlag() {
        boolean flag = false;
        flag = prefs.getBoolean(UserPrefKeys.rightToRemoveKey, flag);
        return flag;
    }

    public boolean setUserFlag(int id, boolean flag){
        return prefs.edit().putBoolean(UserPrefKeys.subjectIdKey+id, flag).commit();
    }
    public boolean isUserFlag(int id) {
        // These per-id flags and the fixed flags below all default to false.
        boolean flag = false;
        flag = prefs.getBoolean(UserPrefKeys.subjectIdKey+id, flag);
        return flag;
    }

    public boolean setFlagTwo(boolean flag){
        return prefs.edit().putBoolean(UserPrefKeys.guideStudyCardKey, flag).commit();
    }
    public boolean isFlagTwo() {
        boolean flag = false;
        flag = prefs.getBoolean(UserPrefKeys.guideStudyCardKey, flag);
        return flag;
    }

    public boolean setFlagThree(boolean flag){
        return prefs.edit().putBoolean(UserPrefKeys.guideStudyCardUpgradeKey, flag).commit();
    }
    public boolean isFlagThree() {
        boolean flag = false;
        flag = prefs.getBoolean(UserPrefKeys.guideStudyCardUpgradeKey, flag);
        return flag;
    }

}
