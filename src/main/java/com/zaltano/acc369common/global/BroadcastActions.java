/*
 * Holds the intent action strings that tie senders to broadcast receivers. ErrorInfo sends
 * sessionAction and loginMultiTerminalAction through the application's broadcastManager. A
 * receiver only gets a broadcast if it registers for exactly the same string, so changing a value
 * here changes it for both sides at once.
 */
package com.zaltano.acc369common.global;

public class BroadcastActions {
    public static final String modifySubjectAction = "com.zaltano.appcommon.ui.teacher.TEACHER_MODIFY_SUBJECT";
    public static final String modifyClassInfoAction = "com.zaltano.appcommon.ui.teacher.TEACHER_MODIFY_CLASS_INFO";
    public static final String loadedSubjectInfoAction = "com.zaltano.appcommon.ui.teacher.TEACHER_LOADED_SUBJECT_INFO";

    public static final String weixinCallbackAction = "com.zaltano.appcommon.open.weixin.WEIXIN_CALLBACK";

    public static final String doPaperResultAction = "com.zaltano.appcommon.ui.paper.DO_PAPER_RESULT";

    /**
     * These two values are the only ones in this class that ErrorInfo.processErrorCode sends, for
     * error codes "111" and "009" respectively.
     */
    public static final String sessionAction = "com.zaltano.appcommon.session";
    public static final String loginMultiTerminalAction = "com.zaltano.appcommon.login_multi_terminal";

    public static final String subjectInfoAction = "com.zaltano.school.subjectInfo";
    public static final String teacherSubjectInfoAction = "com.zaltano.school.teacher.subjectInfo";
    public static final String publishPaperAction = "com.zaltano.school369.teacher.publish_paper";
    public static final String collectAction = "com.zaltano.school369.teacher.collect";
    public static final String classStudentDeleteAction = "com.zaltano.school.teacher.class_student_delete";
    public static final String annotationCompleteAction = "com.zaltano.school369.teacher.annotation.complete";
    public static final String submitAnnotationAction = "com.zaltano.school369.teacher.submit_annotation";
}
