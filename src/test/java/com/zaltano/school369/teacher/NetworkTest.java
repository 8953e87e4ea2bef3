package com.zaltano.school369.teacher;

import android.app.Application;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.model.bean.ResultTeacherSubjectList;
import com.zaltano.framework.util.EncryptUtil;
import com.zaltano.school369.teacher.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;
import app.api.UserAccountApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class NetworkTest extends AppTestCase {

    static class Reply<T extends ModelInfo> extends ResponseHandler<T> {
        T success;
        ErrorInfo error;

        @Override public void onGetting() {}
        @Override public void onSuccess(int what, T info) { success = info; }
        @Override public void onError(int resCode, ErrorInfo info) { error = info; }
    }

    /** Salted logins (two salts, two hashes) reach onSuccess; a stale ak gets 111, whose broadcast opens LoginActivity. */
    @Test
    public void replyReachesHandlerAndExpiredSessionOpensLogin() {
        Application app = RuntimeEnvironment.getApplication();
        String first = EncryptUtil.encrypt("123456", "s1"), second = EncryptUtil.encrypt("123456", "s2");
        assertNotEquals(first, second);
        for (String[] hashAndSalt : new String[][]{{first, "s1"}, {second, "s2"}}) {
            Reply<UserInfo> login = new Reply<>();
            UserAccountApi.getImei().login(app, login, "teacher1", hashAndSalt[0], hashAndSalt[1]);
            waitFor(() -> login.success != null || login.error != null);
            assertNotNull(login.success.result.ak);
        }

        Reply<ResultTeacherSubjectList> subjects = new Reply<>();
        TeacherClassApi.getImei().loadTeacherSubjects(app, subjects, "stale", false);
        waitFor(() -> subjects.success != null || subjects.error != null);
        assertEquals("111", subjects.error.error.code);
        subjects.error.processErrorCode(app);
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
