/*
 * Holds key strings for user-related values. Code that writes a value under one of these keys and
 * later reads it back must use the same string.
 */
package com.zaltano.acc369common.global;

/**
 * 用户相关信息
 */
public class UserPrefKeys {
	/**
	 * The fields are public static and not final, so any code can reassign a key, and later reads
	 * and writes will then use the new string.
	 */
	public static String downloadIdKey = "downloadId";
	public static String isFirstInKey = "isFirstIn";
	public static String versionNameKey = "versionName";

	public static String chooseCertIdKey = "chooseCertId";
	public static String certIdKey = "certId";
	public static String roleKey = "role";
	public static String subjectIdKey = "subjectId";

	/**
	 * Keys are case-sensitive and the casing here is mixed ("SessionId", "User_Type", "Account").
	 * Renaming a key's value breaks lookup of anything kept under the old string.
	 */
	public static String sessionIdKey = "SessionId";
	public static String userIdKey = "userId";
	public static String userTypeKey = "User_Type";
	public static String nicknameKey = "nickname";
	public static String accountKey = "Account";

	public static String sexKey = "sex";
	public static String birthdayKey = "birthday";
	public static String mobileKey = "mobile";
	public static String emailKey = "email";
	public static String studyNoKey = "study_no";
	public static String weixinNicknameKey = "weixinNickName";
	public static String qqNicknameKey = "qqNickName";
	public static String studyCardStateKey = "studyCardState";
	public static String studyCardEndTimeKey = "studyCardEndTime";
	public static String studyCardTypeKey = "studyCardType";
	public static String guideStudyCardKey = "guideStudyCard";
	public static String guideStudyCardUpgradeKey = "guideStudyCardUpgrade";
	public static String rightToRemoveKey= "rightToRemove";

	public static String avatarKey = "avatar";
	public static String avatarSourceKey = "avatar_source";
	public static String avatarSmallKey = "avatar_small";
	public static String avatarMiddleKey = "avatar_middle";
	public static String avatarBigKey = "avatar_big";
	public static String sortStyleKey = "sortStyle";
}
