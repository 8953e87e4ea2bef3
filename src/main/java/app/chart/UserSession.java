/*
 * Stores login and profile data from a UserInfo result into preferences, checks certification
 * status, opens the main screen and clears session caches. saveLoginInfo writes the session id
 * (the result's ak), the account and the user id, then calls saveUserInfo for the profile fields,
 * so one login stores both sets. isCertValid reads the stored user status and consults
 * isCertExpired only when that status is 2. Both navigation methods start MainActivity and then
 * close the activity stack.
 */
package app.chart;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.cache.DataCenter;
import app.cache.QuestionTypeCache;
import app.cache.SubjectDataManager;
import app.prefs.PositionPrefs;
import app.prefs.UserInfoPrefs;
import app.prefs.UserPrefs;
import app.util.ActivityStack;
import app.util.ClientRegUtils;

import com.MyApplication;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.school369.teacher.ui.MainActivity;

/**
 * 用户会话管理类
 */
public class UserSession {
    /**
     * 保存用户信息
     */
    public static boolean saveUserInfo(Context context, UserInfo userInfo) {
        // Returns false only for a null context, user info or result. Past this check the method
        // returns true even when a write throws, because the catch only prints the stack trace.
        if (context == null || userInfo == null || userInfo.result == null) return false;
        try {
            // A userId of zero or below leaves the stored user id untouched.
            if (userInfo.result.userId > 0) {
                UserInfoPrefs.getInstance(context).setUserId(userInfo.result.userId);
            }
            if (userInfo.result.certId == UserInfoPrefs.getInstance(context).getUserStatus() &&
                    UserInfoPrefs.getInstance(context).getUserLevel() <= 0) {
            }
            UserInfoPrefs userInfoPrefs = UserInfoPrefs.getInstance();
            // The study number is the result's userSno, and the user status its certId.
            userInfoPrefs.setRole(userInfo.result.role);
            userInfoPrefs.setNickname(userInfo.result.nickname);
            userInfoPrefs.saveAvatar(userInfo.result.avatar);
            userInfoPrefs.setUserType(userInfo.result.userType);
            userInfoPrefs.setSex(userInfo.result.sex);
            userInfoPrefs.setBirthday(userInfo.result.birthday);
            userInfoPrefs.setMobile(userInfo.result.mobile);
            userInfoPrefs.setEmail(userInfo.result.email);
            userInfoPrefs.setWeixinNickname(userInfo.result.weixinNickName);
            userInfoPrefs.setQqNickname(userInfo.result.qqNickname);
            userInfoPrefs.setStudyNo(userInfo.result.userSno);
            userInfoPrefs.setUserStatus(userInfo.result.certId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 保存登录信息
     */
    public static boolean saveLoginInfo(Context context, UserInfo userInfo, String account) {
        if (context  == null|| userInfo == null || userInfo.result == null) return false;
        String sessionId = userInfo.result.ak;
        // Built by string concatenation from a number, so this is never empty; only sessionId
        // can fail the emptiness check below.
        String userId = "" + userInfo.result.userId;
        // An empty or null ak makes the method return false before anything is stored.
        if (TextUtils.isEmpty(sessionId) || TextUtils.isEmpty(userId)) return false;
        UserInfoPrefs.getInstance(context).setSessionId(sessionId);
        UserInfoPrefs.getInstance(context).setAccount(account);
        // The user id is written here without the positive check that saveUserInfo applies, so a
        // userId of 0 is still stored by a login.
        UserInfoPrefs.getInstance(context).setUserId(userInfo.result.userId);
        // Runs after the session id, account and user id are stored, and its return value
        // is ignored.
        saveUserInfo(context, userInfo);
        return true;
    }

    /**
     * Returns true when the long that UserPrefs holds for certId is later than the current time in
     * milliseconds. For example, a stored value one hour ahead gives true, and a value before now
     * gives false.
     */
    public static boolean isCertExpired(int certId) {
        UserPrefs userPrefs = new UserPrefs();
        long longTime = userPrefs.getUserLong(certId);
        return longTime > System.currentTimeMillis();
    }

    public static boolean isCertValid() {
        int userStatus = UserInfoPrefs.getInstance(MyApplication.getContext()).getUserStatus();
        // Any status other than 2 counts as valid. With status 2 the result is isCertExpired(2),
        // so status 2 with a stored time in the past gives false.
        return userStatus != 2 || isCertExpired(userStatus);
    }

    /**
     * 到主界面，结束当前及其它界面
     * @param activity   当前的activity
     */
    public static void gotoMainAndFinish(Activity activity, int openPageId) {
        // Device and Umeng setup runs before the main screen is started.
        ClientRegUtils.initDeviceAndUmeng(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        // overridePendingTransition applies to the startActivity or finish call just before it, so
        // it has to stay directly after startActivity.
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        activity.finish();
        // The current activity is finished by a direct call first, and then the whole activity
        // stack is closed.
        ActivityStack.getInstance().finishAll();
    }

    public static void gotoMain(Activity activity) {
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
        // Unlike gotoMainAndFinish, no device setup runs here and the current activity is not
        // finished by a direct call.
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Clears the shared data, subject and question-type caches and drops the PositionPrefs
     * instance.
     */
    public static void clearSessionCaches() {
        DataCenter.getInstance().clear();
        SubjectDataManager.getInstance().clearCache();
        QuestionTypeCache.getInstance().clear();
        PositionPrefs.clearInstance();
    }
}
