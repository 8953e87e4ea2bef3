/*
 * Holds the base server endpoint, an app name and the parameter names used to build requests. Only
 * serverUrl, schoolAppName and appIdParam are final.
 */
package com.zaltano.acc369common.global;

/**
 * 接口请求参数
 */
public class RequestParams {

    /** 服务器地址 */
    public static final String serverUrl = "https://school.example/app-proxy-school/jsonrpc/";

    /**
     * 种子
     */
    public static final String schoolAppName = "school";


    /*****************************************/
    /**********  请求参数 */
    /*****************************************/
    public static final String appIdParam = "appId";

    /**
     * This field and every field after it are public static but not final. Any code can reassign
     * them at runtime, and later requests that read them will then use the new name.
     */
    public static String usernameParam = "username";	//手机号
    public static String mobileParam = "mobile";
    public static String accountParam = "account";
    public static String validateCodeParam = "validateCode";
    public static String validateCodeTypeParam = "validateCodeType";
    public static String msgCodeParam = "msgCode";

    public static String typeParam = "type";
    public static String userTypeParam = "user_type";

    public static String akParam = "ak";
    public static String loginIdParam = "loginId";
    public static String subjectIdParam = "subjectId";
    public static String sectionIdParam = "sectionId";
    public static String pageNumParam = "pageNum";
    public static String pageSizeParam = "pageSize";
    public static String cardIdParam = "cardId";
    public static String useForParam = "useFor";

    public static String jobIdParam = "jobId";

    public static String clientVersionParam = "clientVersion";
    public static String clientIdParam = "clientId";
    public static String channelParam = "channel";

    /**
     * 主页权限
     */
    public static String roleParam = "role";
    public static String personTeacherRole = "person_teacher";

}
