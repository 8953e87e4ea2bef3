/*
 * Checks shared helpers under Robolectric without starting an activity: ConditionButton's
 * per-field modes, DateFormatUtil's parse, format and diff round trips, the time text of
 * JobStatisticsAdapter, and the toasts of ErrorInfo.processErrorCode. Each test builds its objects
 * directly on the Robolectric application. The error test reads ShadowToast's latest toast after
 * every call, so each case is judged by the toast it raised last.
 */
package com.zaltano.school369.teacher;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.JobClassStatisticsBean;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.view.customview.ConditionButton;
import com.zaltano.school369.teacher.ui.adapter.JobStatisticsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void conditionButtonEnablesOnlyWhenEveryFieldMeetsItsMode() {
        Application app = RuntimeEnvironment.getApplication();
        ConditionButton button = new ConditionButton(app);
        EditText phone = new EditText(app), code = new EditText(app), name = new EditText(app), password = new EditText(app);
        button.addCondition(phone, ConditionButton.MODE.PHONE);
        button.addCondition(code, ConditionButton.MODE.NOT_EMPTY);
        button.addCondition(name, ConditionButton.MODE.NAME);
        button.addCondition(password, ConditionButton.MODE.PASSWORD);
        // Starting values are all valid: an 11-digit phone, a one-character code, a name padded
        // with spaces and a six-character password, so the button is expected enabled.
        phone.setText("13800000001");
        code.setText("1");
        name.setText(" teacher1 ");
        password.setText("123456");
        assertTrue(button.isEnabled());
        // Each pair breaks one field: a 10-digit phone, an empty code, an all-blank name, a
        // five-character password. The good text is saved first and put back after, so the other
        // three stay valid and each assertFalse isolates one mode's rule; the bad text is the
        // failure message.
        for (Object[] bad : new Object[][]{{phone, "1380000000"}, {code, ""}, {name, "   "}, {password, "12345"}}) {
            EditText edit = (EditText) bad[0];
            String good = edit.getText().toString();
            edit.setText((String) bad[1]);
            assertFalse((String) bad[1], button.isEnabled());
            edit.setText(good);
            assertTrue(button.isEnabled());
        }
    }

    @Test
    public void dateFormatsReadBackAsTheCallersUseThem() throws InterruptedException {
        // Round trip at minute precision. The yyyyMMdd form is then read back as the int 20240501,
        // and an empty string is expected to give 0 rather than throw.
        long time = DateFormatUtil.parseTime("2024-05-01 08:30", "yyyy-MM-dd HH:mm");
        assertEquals("2024-05-01 08:30", DateFormatUtil.format(time, "yyyy-MM-dd HH:mm"));
        assertEquals(20240501, (int) Integer.valueOf(DateFormatUtil.formatDate(time, "yyyyMMdd")));
        assertEquals(0, DateFormatUtil.parseTime("", "yyyy-MM-dd HH:mm"));
        String start = DateFormatUtil.now();
        // After a 50 ms pause, the diff of two now() strings is expected to lie between 50 and
        // 5000; the upper bound leaves room for a slow run.
        Thread.sleep(50);
        long spent = DateFormatUtil.diffTime(start, DateFormatUtil.now());
        assertTrue(String.valueOf(spent), spent >= 50 && spent < 5000);
    }

    @Test
    public void jobTimesShowIn24Hours() {
        JobClassStatisticsBean job = new JobClassStatisticsBean();
        // Hour 23 makes a 12-hour pattern show 11:07 and fail the endsWith check; endsWith allows
        // a label before the time.
        job.startTime = DateFormatUtil.parseTime("2024-05-01 23:07", "yyyy-MM-dd HH:mm");
        job.endTime = job.startTime;
        JobStatisticsAdapter adapter = new JobStatisticsAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(job), "", "e");
        View row = adapter.getView(0, null, null);
        assertTrue(((TextView) row.findViewById(R.id.tv_begin_time)).getText().toString().endsWith("2024-05-01 23:07"));
    }

    @Test
    public void errorCodesShowFixedTextMessageOrReason() {
        Application app = RuntimeEnvironment.getApplication();
        // Each pair is an error code and the toast expected for it: fixed text for 3300, the
        // message for 2263 and for the unknown 9999, the reason for 2614.
        String[][] cases = {{"3300", "手机号码格式不正确"}, {"2263", "msg"}, {"9999", "msg"}, {"2614", "reason"}};
        for (String[] c : cases) {
            ErrorInfo info = new ErrorInfo();
            info.error = new ErrorInfo.Error();
            info.error.code = c[0];
            info.error.message = "msg";
            info.error.reason = "reason";
            assertEquals(0, info.processErrorCode(app, "fallback"));
            assertEquals(c[0], c[1], ShadowToast.getTextOfLatestToast());
        }
        // Without an error object the call returns -2 and toasts the fallback text instead.
        assertEquals(-2, new ErrorInfo().processErrorCode(app, "fallback"));
        assertEquals("fallback", ShadowToast.getTextOfLatestToast());
    }
}
