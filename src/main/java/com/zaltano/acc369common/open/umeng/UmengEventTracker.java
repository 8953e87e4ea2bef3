/*
 * Static helpers that feed events and errors to MobclickAgent. initAnalytics sets the agent
 * options. Every track* method builds a HashMap of parameters, usually subjectId, and passes it
 * with an event id to trackEvent, which is the single point that calls the agent. Most of them
 * pick between an _E and a _J event id using their type argument. collectDeviceInfo and
 * reportError stand apart: the first builds a JSON string identifying the device, and the second
 * logs a throwable and forwards it. No mutable state is kept; only the event id constants are
 * shared.
 */
package com.zaltano.acc369common.open.umeng;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @des UMeng 统计
 * @packgename com.zaltano.acc369common.open.umeng
 */

public class UmengEventTracker {
    /**
     * Event ids passed to trackEvent. In each _J/_E pair, the matching track method sends the _E
     * id only when type is exactly "e".
     */
    public static final String EVENT_PUBLISH_J = "t_publish_j";
    public static final String EVENT_PUBLISH_E = "t_publish_e";
    public static final String EVENT_CREATE_TPL = "t_create_tpl";//创建模板
    public static final String EVENT_J_ANSWER = "t_j_answer";
    public static final String EVENT_E_ANSWER = "t_e_answer";
    public static final String EVENT_J_ANALYSIS = "t_j_analysis";
    public static final String EVENT_E_ANALYSIS = "t_e_analysis";
    public static final String EVENT_CLASS_C_ST = "t_class_c_st";//查看班级汇总统计
    public static final String EVENT_CLASS_J_ST = "t_class_j_st";
    public static final String EVENT_CLASS_E_ST = "t_class_e_st";
    public static final String EVENT_STUDENT_J_ST = "t_student_j_st";
    public static final String EVENT_STUDENT_E_ST = "t_student_e_st";
    public static final String EVENT_COURSES_L = "t_courses_l";//查看课程列表
    public static final String EVENT_COURSES_A = "t_courses_a";//新增课程
    public static final String EVENT_COURSES_D = "t_courses_d";//删除课程
    public static final String EVENT_CLASS_S_L = "t_class_s_l";//查看班级学员列表
    public static final String EVENT_CLASS_S_D = "t_class_s_d";//删除班级学员
    /**
     * The first switch is turned on only when DensityUtil.isDebuggable is true. The other two
     * settings are applied on every call.
     */
    public static void initAnalytics(Context context) {
        if (DensityUtil.isDebuggable(context)) {
            MobclickAgent.setDebugMode(true);
        }
        MobclickAgent.enableEncrypt(true);

        // With automatic activity duration tracking off, page timing comes from explicit
        // onPageStart/onPageEnd calls, such as the ones YsFragment makes.
        MobclickAgent.openActivityDurationTrack(false);
    }

    /**
     * 采集设备信息：device_id  mac
     *
     * @param context
     * @return
     */
    public static String collectDeviceInfo(Context context) {

        // Stays null if any step below throws, for example when a system service is unavailable or
        // access to the device id is refused, so callers must handle a null result.
        String output = null;
        try {
            JSONObject object = new JSONObject();
            TelephonyManager tm = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            WifiManager wifi = (WifiManager) context
                    .getSystemService(Context.WIFI_SERVICE);

            String device_id = tm.getDeviceId();

            WifiInfo info = wifi.getConnectionInfo();
            String mac = info.getMacAddress();
            object.put("mac", mac);


            // Fallback chain: the telephony device id first, then the Wi-Fi MAC, then ANDROID_ID.
            // For example, with no telephony id and an empty MAC, device_id ends up as ANDROID_ID.
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }

            if (TextUtils.isEmpty(device_id)) {
                device_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
            }

            // The JSON holds at most two keys, mac and device_id; mac is the raw value read above,
            // even when the id fell back to something else.
            object.put("device_id", device_id);
            output = object.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }


        return output;
    }

    /**
     * Prints the stack trace locally and then forwards the throwable to the agent; a null error
     * throws NullPointerException on the first line, before anything is reported.
     */
    public static void reportError(Context context, Throwable error) {
        error.printStackTrace();
        MobclickAgent.reportError(context, error);
    }

    /**
     * 事件采集
     *
     * @param context
     * @param event_id
     * @param map
     */
    public static void trackEvent(Context context, String event_id, Map map) {

        // Takes a raw Map so callers can pass either Map<String, String> or Map<String, Object>;
        // every track* helper below ends here.
        MobclickAgent.onEvent(context, event_id, map);

    }

    /**
     * 发布作业
     *
     * @param context
     * @param type    e 或 j
     * @param who
     */
    public static void trackPublish(Context context, String type, int subjectId, String who) {
        // way carries the who argument unchanged. Any type other than "e", including null, counts
        // as j: type "E" sends t_publish_j because equals is case-sensitive.
        Map<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        map.put("way", who);
        if ("e".equals(type)) {
            trackEvent(context, EVENT_PUBLISH_E, map);
        } else {
            trackEvent(context, EVENT_PUBLISH_J, map);
        }
    }

    /**
     * 创建模板
     *
     * @param context
     * @param subjectId
     */
    public static void trackCreateTemplate(Context context, int subjectId) {
        Map<String, String> map = new HashMap<>();
        // subjectId is sent as a String here, so 12 becomes "12", while trackPublish and
        // trackAnswer put the boxed int.
        map.put("subjectId", subjectId + "");
        trackEvent(context, EVENT_CREATE_TPL, map);
    }

    /**
     * 查看答案
     *
     * @param context
     * @param type    e 或 j
     */
    public static void trackAnswer(Context context, String type, int subjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        // Same selection as trackPublish: only "e" gives t_e_answer, and anything else gives
        // t_j_answer.
        if ("e".equals(type)) {
            trackEvent(context, EVENT_E_ANSWER, map);
        } else {
            trackEvent(context, EVENT_J_ANSWER, map);
        }
    }

    /**
     * 查看解析
     *
     * @param context
     * @param type    e 或 j
     */
    public static void trackAnalysis(Context context, String type, int subjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        // Only "e" selects t_e_analysis; any other value, including null, selects t_j_analysis.
        if ("e".equals(type)) {
            trackEvent(context, EVENT_E_ANALYSIS, map);
        } else {
            trackEvent(context, EVENT_J_ANALYSIS, map);
        }
    }

    /**
     * 班级汇总统计
     *
     * @param context
     * @param subjectId
     */
    public static void trackClassStat(Context context, int subjectId) {
        Map<String, String> map = new HashMap<>();
        // The only parameter is the subject as a string; there is no e/j split for the summary
        // view.
        map.put("subjectId", subjectId + "");
        trackEvent(context, EVENT_CLASS_C_ST, map);
    }

    /**
     * 班级科目统计
     *
     * @param context
     * @param type
     * @param subjectId
     */
    public static void trackClassSubject(Context context, String type, int subjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        // Only "e" selects t_class_e_st; any other type selects t_class_j_st.
        if ("e".equals(type)) {
            trackEvent(context, EVENT_CLASS_E_ST, map);
        } else {
            trackEvent(context, EVENT_CLASS_J_ST, map);
        }
    }

    /**
     * 学生科目统计
     *
     * @param context
     * @param type
     * @param subjectId
     */
    public static void trackStudentStat(Context context, String type, int subjectId) {
        Map<String, Object> map = new HashMap<>();
        map.put("subjectId", subjectId);
        // Only "e" selects t_student_e_st; any other type selects t_student_j_st.
        if ("e".equals(type)) {
            trackEvent(context, EVENT_STUDENT_E_ST, map);
        } else {
            trackEvent(context, EVENT_STUDENT_J_ST, map);
        }
    }

    /**
     * 查看课程列表
     */
    public static void trackCourseList(Context context) {
        Map<String, String> map = new HashMap<>();
        // Sends an empty map, so this event carries no parameters.
        trackEvent(context, EVENT_COURSES_L, map);
    }

    /**
     * 新增课程
     */
    public static void trackCourseAdd(Context context, int studentId) {
        Map<String, String> map = new HashMap<>();
        // The studentId argument is sent under the key subjectId, as a string.
        map.put("subjectId", studentId + "");
        trackEvent(context, EVENT_COURSES_A, map);
    }

    /**
     * 删除课程
     */
    public static void trackCourseDelete(Context context, int studentId) {
        Map<String, String> map = new HashMap<>();
        // Same as trackCourseAdd: studentId goes out under subjectId, so 7 becomes "7".
        map.put("subjectId", studentId + "");
        trackEvent(context, EVENT_COURSES_D, map);
    }

    /***
     * 查看班级学员列表
     **/
    public static void trackClassStudentList(Context context, String className) {
        Map<String, String> map = new HashMap<>();
        // Appending "" turns a null className into the string "null" rather than a null value.
        map.put("className", className + "");
        trackEvent(context, EVENT_CLASS_S_L, map);
    }

    /***
     * 班级学员删除
     */
    public static void trackClassStudentRemove(Context context, String className) {
        Map<String, String> map = new HashMap<>();
        // As in trackClassStudentList, a null className is sent as "null".
        map.put("className", className + "");
        trackEvent(context, EVENT_CLASS_S_D, map);
    }

    /**
     * 试卷事件
     *
     * @param context
     * @param subjectId
     * @param moduleName
     */
    public static void trackPaper(Context context, int subjectId, String moduleName) {
        Map<String, String> map = new HashMap<>();
        map.put("subjectId", subjectId + "");
        // moduleName is put as it is, with no "" appended, so a null stays null in the map.
        map.put("paperType", moduleName);
        // Unlike the others, this event id is a literal and has no constant.
        trackEvent(context, "paper", map);
    }
}
