/*
 * Holds the logged-in user's profile in the "userInfo" preferences file behind one lazily created
 * instance built from the application context. Getters return a default such as 1, 0, an empty
 * string or null when nothing is stored. Set methods return whether their synchronous commit
 * succeeded. The user id read here also names the per-user files and keys of PositionPrefs,
 * SkinPrefs and UserPrefs, so those pick up whatever id is stored when they read it.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.MyApplication;
import com.zaltano.acc369common.global.UserPrefKeys;
import com.zaltano.acc369common.model.bean.UserInfoBean;

/**
 * The user status is kept under the certId key and the user level under the subjectId key; every
 * other getter and setter pair uses the key its name gives.
 */
public class UserInfoPrefs
{
	private static final String PREFS_NAME = "SharedPrefsUserInfo";
	
	private static final String USER_INFO = "userInfo";
	
	private static UserInfoPrefs instance;
	
	private static SharedPreferences prefs;
	private static Context appContext;


	/**
	 * Lazily creates the one instance from the application context; it is synchronized so two
	 * threads cannot both build it.
	 */
	public static synchronized UserInfoPrefs getInstance() 
	{
		if (instance == null) 
		{
			instance = new UserInfoPrefs(MyApplication.getContext());
		}
		
		return instance;
	}

	public static synchronized UserInfoPrefs getInstance(Context context)
	{
		// The context is ignored; both overloads return the same instance.
		return getInstance();
	}
	
	private UserInfoPrefs(Context context)
	{
		appContext = context;
		prefs = appContext.getSharedPreferences(USER_INFO, Context.MODE_PRIVATE);
	}
	
	public void clearPrefs() {
		// The account is read before clearing so it can be written back afterwards; every other
		// key is lost. If no account was stored, putting null acts as a remove, which leaves the
		// file empty.
		String account = prefs.getString(UserPrefKeys.accountKey, null);
		SharedPreferences.Editor editor = prefs.edit();
		editor.clear().commit();
		editor.putString(UserPrefKeys.accountKey, account).commit();
	}

	public int getUserStatus()
	{
		// Defaults to 1 when no status is stored.
		int userStatus = 1;
		
		if(prefs != null && appContext != null)
		{
			userStatus = prefs.getInt(UserPrefKeys.certIdKey, 1);
		}
		
		return userStatus;
	}
	
	public boolean setUserStatus(int userStatus)
	{
		// Like the other set methods, commit writes synchronously and returns false if the write
		// to disk failed.
		return prefs.edit().putInt(UserPrefKeys.certIdKey, userStatus).commit();
	}
	
	public boolean setRole(String role) {
		return prefs.edit().putString(UserPrefKeys.roleKey, role).commit();
	}
	public String getRole() {
		// Returns "s" when no role is stored.
		return prefs.getString(UserPrefKeys.roleKey, "s");
	}
	
	public boolean setUserLevel(int userLevel)
	{
		return prefs.edit().putInt(UserPrefKeys.subjectIdKey, userLevel).commit();
	}
	
	public int getUserLevel()
	{
		// Defaults to 0 when no level is stored.
		int userLevel = 0;
		
		if(prefs != null && appContext != null)
		{
			userLevel = prefs.getInt(UserPrefKeys.subjectIdKey, 0);
		}
		
		return userLevel;
	}
	
	public String getSessionId()
	{
		// An empty string, not null, means no session.
		String sessionId = "";
		
		if(prefs != null && appContext != null)
		{
			sessionId = prefs.getString(UserPrefKeys.sessionIdKey, "");
		}
		
		return sessionId;
	}
	
	/**
	 * Empty or null session ids are refused so a stored one is not erased.
	 */
	public boolean setSessionId(String sessionId)
	{
		if(TextUtils.isEmpty(sessionId))
		{
			return false;
		}
		
		return prefs.edit().putString(UserPrefKeys.sessionIdKey, sessionId).commit();
	}

	public long getUserId() {
		// 0 means no user is stored, and the per-user files then become shared ones, such as "u0"
		// in UserPrefs and "position0" in PositionPrefs.
		long userId = 0L;
		try {
			if (prefs != null && appContext != null) {
				userId = prefs.getLong(UserPrefKeys.userIdKey, 0L);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return userId;
	}

	/**
	 * A new id moves SkinPrefs, newly built UserPrefs and, after clearInstance, PositionPrefs onto
	 * that user's entries.
	 */
	public boolean setUserId(long userId) {
		return prefs.edit().putLong(UserPrefKeys.userIdKey, userId).commit();
	}

	public String getNickname()
	{
		// Like the other string getters below, this returns null when the key is absent.
		String nickname = null;
		
		if(prefs != null && appContext != null)
		{
			nickname = prefs.getString(UserPrefKeys.nicknameKey, null);
		}
		
		return nickname;
	}
	
	public boolean setNickname(String nickname)
	{
		// Passing null removes the nickname, since putString with null acts as a remove; the same
		// holds for the other string setters apart from setSessionId.
		return prefs.edit().putString(UserPrefKeys.nicknameKey, nickname).commit();
	}
	
	public String getUserType()
	{
		String userType = null;
		
		if(prefs != null && appContext != null)
		{
			userType = prefs.getString(UserPrefKeys.userTypeKey, null);
		}
		
		return userType;
	}
	
	public boolean setUserType(String userType)
	{
		return prefs.edit().putString(UserPrefKeys.userTypeKey, userType).commit();
	}
	
	public String getAccount()
	{
		String account = null;

		if(prefs != null && appContext != null)
		{
			account = prefs.getString(UserPrefKeys.accountKey, null);
		}

		return account;
	}
	
	public boolean setAccount(String account)
	{
		return prefs.edit().putString(UserPrefKeys.accountKey, account).commit();
	}
	
	public String getSex()
	{
		String sex = null;
		
		if(prefs != null && appContext != null)
		{
			sex = prefs.getString(UserPrefKeys.sexKey, null);
		}
		
		return sex;
	}
	
	public boolean setSex(String sex)
	{
		return prefs.edit().putString(UserPrefKeys.sexKey, sex).commit();
	}
	
	public String getBirthday()
	{
		String birthday = null;
		
		if(prefs != null && appContext != null)
		{
			birthday = prefs.getString(UserPrefKeys.birthdayKey, null);
		}
		
		return birthday;
	}
	
	public boolean setBirthday(String birthday)
	{
		return prefs.edit().putString(UserPrefKeys.birthdayKey, birthday).commit();
	}
	
	public String getMobile()
	{
		String mobile = null;
		
		if(prefs != null && appContext != null)
		{
			mobile = prefs.getString(UserPrefKeys.mobileKey, null);
		}
		
		return mobile;
	}
	
	public boolean setMobile(String mobile)
	{
		return prefs.edit().putString(UserPrefKeys.mobileKey, mobile).commit();
	}
	
	public String getEmail()
	{
		String email = null;
		
		if(prefs != null && appContext != null)
		{
			email = prefs.getString(UserPrefKeys.emailKey, null);
		}
		
		return email;
	}
	
	public boolean setEmail(String email)
	{
		return prefs.edit().putString(UserPrefKeys.emailKey, email).commit();
	}
	
	public String getWeixinNickname()
	{
		String weixinNickname = null;
		
		if(prefs != null && appContext != null)
		{
			weixinNickname = prefs.getString(UserPrefKeys.weixinNicknameKey, null);
		}
		
		return weixinNickname;
	}
	
	public boolean setWeixinNickname(String weixinNickname)
	{
		return prefs.edit().putString(UserPrefKeys.weixinNicknameKey, weixinNickname).commit();
	}

	
	public boolean setQqNickname(String qqNickname)
	{
		return prefs.edit().putString(UserPrefKeys.qqNicknameKey, qqNickname).commit();
	}
	
	public String getQqNickname()
	{
		String qqNickname = null;
		
		if(prefs != null && appContext != null)
		{
			qqNickname = prefs.getString(UserPrefKeys.qqNicknameKey, null);
		}
		
		return qqNickname;
	}

	/**
	 * The organization values are read under literal keys rather than UserPrefKeys constants, and
	 * they default to an empty string.
	 */
	public String getOrganId()
	{
		String organId = "";

		if(prefs != null && appContext != null)
		{
			organId = prefs.getString("OrganId", "");
		}
		
		return organId;
	}
	
	public String getOrganName()
	{
		String organName = "";

		if(prefs != null && appContext != null)
		{
			organName = prefs.getString("OrganName", "");
		}
		
		return organName;
	}
	
	public String getOrganType()
	{
		String organType = "";
		
		if(prefs != null && appContext != null)
		{
			organType = prefs.getString("OrganType", "");
		}
		
		return organType;
	}

	/**
	 * Each field is committed separately, so a failure partway leaves a mix of old and new values.
	 * An avatar without avatarMap is not saved, since its url alone names no picture.
	 */
	public void saveAvatar(UserInfoBean.Avatar avatar) {
		if (avatar != null && avatar.avatarMap != null) {
			prefs.edit().putString(UserPrefKeys.avatarKey, avatar.url).commit();
			prefs.edit().putString(UserPrefKeys.avatarSourceKey, avatar.avatarMap.source).commit();
			prefs.edit().putString(UserPrefKeys.avatarSmallKey, avatar.avatarMap.small).commit();
			prefs.edit().putString(UserPrefKeys.avatarMiddleKey, avatar.avatarMap.middle).commit();
			prefs.edit().putString(UserPrefKeys.avatarBigKey, avatar.avatarMap.big).commit();
		}
	}

	//获取用户的头像,sourceType为要获取的头像的大小
	public String getAvatarUrl(String sourceType){
		// An empty or null sourceType returns null before anything is read.
		String avatarUrl = null;
		if (TextUtils.isEmpty(sourceType)) {
			return avatarUrl;
		}
		String url = prefs.getString(UserPrefKeys.avatarKey, null);//头像url的统一组成部分
		String size = "";
		// sourceType is matched against the key names themselves, so callers pass one of the four
		// UserPrefKeys avatar constants. Any other value leaves size empty, and only the stored
		// url is returned.
		if (sourceType.equals(UserPrefKeys.avatarSourceKey)) {
			size = prefs.getString(UserPrefKeys.avatarSourceKey, null);//头像大小为source尺寸
		}else if (sourceType.equals(UserPrefKeys.avatarSmallKey)) {
			size = prefs.getString(UserPrefKeys.avatarSmallKey, null);//头像大小为small尺寸
		}else if (sourceType.equals(UserPrefKeys.avatarMiddleKey)) {
			size = prefs.getString(UserPrefKeys.avatarMiddleKey, null);//头像大小为middle尺寸
		}else if (sourceType.equals(UserPrefKeys.avatarBigKey)) {
			size = prefs.getString(UserPrefKeys.avatarBigKey, null);//头像大小为big尺寸
		}
		// The url is the shared prefix and size is the stored suffix: "a/" plus "b.png" gives
		// "a/b.png". A missing part is concatenated as the text "null", for example "a/null".
		avatarUrl = url + size;
		return avatarUrl;
	}

	public String getStudyNo() {
		// Returns null when no study number is stored.
		String studyNo = null;
		if (prefs != null && appContext != null) {
			studyNo = prefs.getString(UserPrefKeys.studyNoKey, null);
		}
		return studyNo;
	}

	public boolean setStudyNo(String studyNo) {
		return prefs.edit().putString(UserPrefKeys.studyNoKey, studyNo).commit();
	}

}
