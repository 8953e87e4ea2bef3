/*
 * Robolectric job tests for the account flows, run against the replacement server that AppTestCase
 * starts. They cover login with recent-account picking, binding a mobile, forgotten and changed
 * passwords, feedback, version checks with upgrade, logout, and losing the session. Each test
 * drives real activities by typing and clicking, then runs the main looper until a toast, a
 * started activity or a tagged dialog fragment appears. SMS codes are read from the process's
 * standard output while sendCode holds it. Tests that change shared state (teacher1's password,
 * the static client version, the server's lowest version) put it back, so later tests in the class
 * still log in with 123456.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.MyApplication;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.zaltano.framework.download.DownloadService;
import com.zaltano.framework.util.EncryptUtil;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.user.BindMobileActivity;
import com.zaltano.school369.teacher.ui.user.ClassListActivity;
import com.zaltano.school369.teacher.ui.user.LoginActivity;
import com.zaltano.school369.teacher.ui.user.LoginForgetPasswordActivity;
import com.zaltano.school369.teacher.ui.user.MyProfileActivity;
import com.zaltano.school369.teacher.ui.user.ResetPasswordActivity;
import com.zaltano.school369.teacher.ui.user.SettingFeedBackActivity;
import com.zaltano.school369.teacher.ui.user.UpdatePasswordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;

import app.cache.RecentAccountManager;
import app.prefs.UserInfoPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountJobsTest extends AppTestCase {

    /**
     * Only the newest toast is compared, so if the previous toast already had this text the wait
     * passes at once.
     */
    private static void waitToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Clicks "send code" and reads the code the server printed for that mobile. */
    private static String sendCode(Activity a, String mobile) {
        // System.out goes to a buffer only for the click and the wait. The finally restores it
        // even on timeout, or every later print in the run would disappear into the buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            click(a, R.id.btn_send_msg_code);
            // The search starts at this tag, so lines printed for other mobiles or earlier sends
            // before it are skipped.
            String tag = "[sms] to " + mobile + " type ";
            waitFor(() -> buf.toString().contains(tag));
            String s = buf.toString();
            // Worked example: with "[sms] to 13800000002 type X code 482913" in the buffer,
            // indexOf finds the space before "code". Adding 6 skips " code ", and substring(0, 6)
            // returns "482913", so the code must be exactly six characters.
            return s.substring(s.indexOf(" code ", s.indexOf(tag)) + 6).substring(0, 6);
        } finally {
            System.setOut(out);
        }
    }

    /**
     * Starts the profile screen directly with an intent from the main screen after a real login.
     * Because it is built outside next(), its controller is not in AppTestCase's started list, and
     * a later login does not destroy it.
     */
    private static MyProfileActivity profile(String loginId) {
        Activity main = login(loginId, "123456", MainActivity.class);
        ListView jobs = main.findViewById(R.id.plv_list).findViewById(android.R.id.list);
        waitFor(() -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > 1); // the main screen's calls are answered
        return Robolectric.buildActivity(MyProfileActivity.class, new Intent(main, MyProfileActivity.class)).setup().get();
    }

    @Test
    public void logInAfterAWrongPasswordAndPickARecentAccount() {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_username, "teacher1");
        assertFalse(login.findViewById(R.id.btn_login).isEnabled());
        type(login, R.id.et_password, "654321");
        click(login, R.id.btn_login);
        waitToast("密码错误，请重新输入");
        assertNull(shadowOf(login).getNextStartedActivity());
        type(login, R.id.et_password, "123456");
        click(login, R.id.btn_login);
        next(login, MainActivity.class);
        assertFalse(UserInfoPrefs.getInstance().getSessionId().isEmpty());

        // Recording a second id gives the recent list two entries, yet a fresh login screen still
        // prefills the id that actually logged in.
        RecentAccountManager.getInstance().recordAccount(login, "tutor1");
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText name = login.findViewById(R.id.et_username);
        assertEquals("teacher1", name.getText().toString());
        click(login, R.id.iv_show);
        // The recent accounts open in a popup window. Picking row 0 fills in tutor1, so the most
        // recently recorded id is listed first.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = popup.getContentView().findViewById(R.id.lv_list);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        assertEquals("tutor1", name.getText().toString());
        // The delete icon is clicked on a row view freshly built by the adapter. The entry leaves
        // both the list and RecentAccountManager's store, leaving only teacher1.
        list.getAdapter().getView(0, null, list).findViewById(R.id.iv_delete).performClick();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("[teacher1]", RecentAccountManager.getInstance().getAccounts(login).toString());
    }

    @Test
    public void bindTheMissingMobileAfterAWrongCode() {
        // teacher2 has no mobile on record, so its login lands on the binding screen instead of
        // MainActivity.
        Activity bind = login("teacher2", "123456", BindMobileActivity.class);
        type(bind, R.id.et_username, "13800000002");
        String code = sendCode(bind, "13800000002");
        // The wrong code is picked to differ from the real one: if the server sent 000000 the test
        // types 111111, otherwise 000000.
        type(bind, R.id.et_msg_code, "000000".equals(code) ? "111111" : "000000");
        click(bind, R.id.btn_confirm);
        waitToast("验证码错误或已过期");
        assertNull(shadowOf(bind).getNextStartedActivity());
        type(bind, R.id.et_msg_code, code);
        click(bind, R.id.btn_confirm);
        next(bind, MainActivity.class);

        // With the countdown over, clearing the mobile must disable the send button again. The
        // disabled look is checked through the resource id of the background's current state
        // drawable.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS); // the countdown ends
        type(bind, R.id.et_username, "");
        View send = bind.findViewById(R.id.btn_send_msg_code);
        assertFalse(send.isEnabled());
        assertEquals(R.drawable.shape_button_background_day_light, shadowOf(send.getBackground().getCurrent()).getCreatedFromResId());
    }

    @Test
    public void resetAForgottenPasswordThenLogInWithIt() {
        // The reset is reached by mobile 13800000003 and then proven by logging in as tutor1 with
        // abc123, so the test expects that mobile to belong to tutor1. This password is not
        // changed back, and no other test here logs in as tutor1.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forget_password);
        Activity forget = next(login, LoginForgetPasswordActivity.class);
        type(forget, R.id.et_username, "13800000003");
        String code = sendCode(forget, "13800000003");
        type(forget, R.id.et_msg_code, "000000".equals(code) ? "111111" : "000000");
        click(forget, R.id.btn_confirm);
        waitToast("验证码错误或已过期");
        type(forget, R.id.et_msg_code, code);
        click(forget, R.id.btn_confirm);
        Activity reset = next(forget, ResetPasswordActivity.class);
        type(reset, R.id.et_password, "abc123");
        click(reset, R.id.btn_confirm);
        next(reset, LoginActivity.class);
        login("tutor1", "abc123", MainActivity.class);
    }

    @Test
    public void changePasswordFromTheProfileOfTheMeTab() {
        MainActivity main = (MainActivity) login("teacher1", "123456", MainActivity.class);
        FragmentTabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 3 holds the profile entry. Its views exist only once the tab's fragment is attached,
        // hence the wait before clicking.
        tabs.setCurrentTab(3);
        waitFor(() -> main.findViewById(R.id.rl_user) != null);
        click(main, R.id.ll_service);
        // The service entry only produces a toast in this environment, and the test checks that
        // text.
        assertEquals("未安装QQ", ShadowToast.getTextOfLatestToast());
        click(main, R.id.rl_user);
        Activity profile = next(main, MyProfileActivity.class);
        assertEquals("张老师", ((TextView) profile.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("女", ((TextView) profile.findViewById(R.id.tv_sex)).getText().toString());
        assertEquals("13800000001", ((TextView) profile.findViewById(R.id.tv_phone_num)).getText().toString());
        click(profile, R.id.ll_classes);
        // The class list only has to load at least one group. The steps below go on from the
        // profile, which stays open underneath.
        ExpandableListView classes = ((PullToRefreshExpandableListView) next(profile, ClassListActivity.class).findViewById(R.id.elv_list)).getRefreshableView();
        waitFor(() -> classes.getExpandableListAdapter() != null && classes.getExpandableListAdapter().getGroupCount() > 0);

        click(profile, R.id.ll_reset_password);
        Activity update = next(profile, UpdatePasswordActivity.class);
        // Both fields are filled so the confirm button is enabled. The wrong old password must
        // then produce an error toast and leave the screen open.
        type(update, R.id.et_old_password, "111111");
        type(update, R.id.et_password, "654321");
        click(update, R.id.btn_confirm);
        waitToast("原密码错误");
        type(update, R.id.et_old_password, "123456");
        click(update, R.id.btn_confirm);
        // isFinishing is the success signal, because UpdatePasswordActivity calls finish only when
        // the result state is true.
        waitFor(update::isFinishing);
        // Logging in with the new password proves the server stored it. The login also destroys
        // the screens that next() opened.
        login("teacher1", "654321", MainActivity.class);
        // 改回原密码，其余测试仍用它登录
        update = Robolectric.buildActivity(UpdatePasswordActivity.class).setup().get();
        // This screen is built directly and uses the session stored by the login just made.
        type(update, R.id.et_old_password, "654321");
        type(update, R.id.et_password, "123456");
        click(update, R.id.btn_confirm);
        waitFor(update::isFinishing);
    }

    @Test
    public void sendFeedbackOnlyWithText() {
        Activity profile = profile("teacher1");
        click(profile, R.id.ll_feedback);
        Activity feedback = next(profile, SettingFeedBackActivity.class);
        type(feedback, R.id.et_content, "  ");
        assertFalse(feedback.findViewById(R.id.btn_confirm).isEnabled());
        type(feedback, R.id.et_content, "统计页希望能导出");
        click(feedback, R.id.btn_confirm);
        waitFor(feedback::isFinishing);
        assertEquals(feedback.getString(R.string.submit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void checkVersionSaysLatestThenOffersTheUpgrade() throws IOException {
        Activity profile = profile("teacher1");
        click(profile, R.id.ll_check_version);
        waitToast("当前版本为最新版本");
        String installed = MyApplication.clientVersion;
        // clientVersion is static and shared by every test in the run, so the finally below
        // restores the installed value even when an assertion fails.
        MyApplication.clientVersion = "1.3.0";
        try {
            click(profile, R.id.ll_check_version);
            waitFor(() -> profile.getFragmentManager().findFragmentByTag("DialogUpgradeVersion") != null);
            Dialog dialog = ((DialogFragment) profile.getFragmentManager().findFragmentByTag("DialogUpgradeVersion")).getDialog();
            // The left button only dismisses the offer and leaves the profile open.
            dialog.findViewById(R.id.tv_left).performClick();
            assertFalse(dialog.isShowing());
            assertFalse(profile.isFinishing());
            click(profile, R.id.ll_check_version);
            // The second offer is looked up with dialog(), which scans showing dialogs newest
            // first, so the dismissed first dialog is never returned.
            dialog(R.id.tv_right).findViewById(R.id.tv_right).performClick();
            Intent service = shadowOf(profile).getNextStartedService();
            assertEquals(DownloadService.class.getName(), service.getComponent().getClassName());
            assertTrue(profile.isFinishing());
            // Robolectric only records the service start. Creating and starting the service by
            // hand runs the download, which ends by starting an install activity on the
            // application.
            Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
            Application app = RuntimeEnvironment.getApplication();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent install = shadowOf(app).getNextStartedActivity();
            assertEquals("application/vnd.android.package-archive", install.getType());
            // left open: closing the provider's file under Robolectric needs java.io opened to it
            BufferedReader apk = new BufferedReader(new InputStreamReader(app.getContentResolver().openInputStream(install.getData()), StandardCharsets.UTF_8));
            // The install intent's content URI is read through the content resolver, and its first
            // line must be the placeholder package text.
            assertTrue(apk.readLine().startsWith("Placeholder for the teacher app update package"));
        } finally {
            MyApplication.clientVersion = installed;
        }
        // Raising the server's lowest version above the installed one makes the upgrade forced.
        // The value returned here is passed back in the finally to restore the server for later
        // tests.
        String lowest = server.lowestVersion("1.3.3");
        try {
            ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class).setup();
            Activity again = screen.get();
            click(again, R.id.ll_check_version);
            waitFor(() -> again.getFragmentManager().findFragmentByTag("DialogUpgradeVersion") != null);
            Dialog forced = ((DialogFragment) again.getFragmentManager().findFragmentByTag("DialogUpgradeVersion")).getDialog();
            assertEquals(View.VISIBLE, forced.findViewById(R.id.ll_one_button).getVisibility());
            assertEquals(View.GONE, forced.findViewById(R.id.ll_two_button).getVisibility());
            // A forced offer ignores back, so the dialog is still showing afterwards.
            forced.onBackPressed();
            assertTrue(forced.isShowing());
            Activity turned = screen.recreate().get(); // the screen turns; the system recreates the dialog
            forced = ((DialogFragment) turned.getFragmentManager().findFragmentByTag("DialogUpgradeVersion")).getDialog();
            // The recreated fragment is found again by tag and still shows only the single button,
            // so the forced mode survives the recreation.
            assertEquals(View.GONE, forced.findViewById(R.id.ll_two_button).getVisibility());
            forced.findViewById(R.id.ll_one_button).performClick();
            Intent download = shadowOf(turned).getNextStartedService();
            assertEquals(DownloadService.class.getName(), download.getComponent().getClassName());
            assertTrue(download.getStringExtra("downloadUrl").endsWith("/files/teacher-update.apk"));
        } finally {
            server.lowestVersion(lowest);
        }
    }

    /**
     * Waits for the logout DialogFragment and returns one of its buttons. btn_left cancels and
     * btn_right confirms.
     */
    private static View logoutButton(Activity profile, int id) {
        waitFor(() -> profile.getFragmentManager().findFragmentByTag("DialogLogout") != null);
        return ((DialogFragment) profile.getFragmentManager().findFragmentByTag("DialogLogout")).getDialog().findViewById(id);
    }

    @Test
    public void logOutOnlyWhenConfirmed() {
        Activity profile = profile("teacher1");
        click(profile, R.id.ll_logout);
        logoutButton(profile, R.id.btn_left).performClick();
        assertFalse(profile.isFinishing());
        click(profile, R.id.ll_logout);
        logoutButton(profile, R.id.btn_right).performClick();
        Activity login = next(profile, LoginActivity.class);
        assertTrue(profile.isFinishing());
        assertTrue(UserInfoPrefs.getInstance().getSessionId().isEmpty());
        assertEquals("teacher1", ((EditText) login.findViewById(R.id.et_username)).getText().toString());
    }

    /** Sends feedback from the profile; the server refuses the session and the app goes back to the login with the toast. */
    private static void feedbackBringsBackTheLogin(Activity profile, int toast) {
        click(profile, R.id.ll_feedback);
        Activity feedback = next(profile, SettingFeedBackActivity.class);
        type(feedback, R.id.et_content, "统计页希望能导出");
        click(feedback, R.id.btn_confirm);
        // Both screens must finish, not just the feedback one, before the toast and the login
        // start are checked.
        waitFor(() -> profile.isFinishing() && feedback.isFinishing());
        assertEquals(feedback.getString(toast), ShadowToast.getTextOfLatestToast());
        // The login intent is looked up on the application, not on either activity.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void anExpiredSessionOrALoginElsewhereBringsBackTheLogin() throws Exception {
        Activity profile = profile("teacher1");
        // An id the server does not know stands for an expired session.
        UserInfoPrefs.getInstance().setSessionId("expired");
        feedbackBringsBackTheLogin(profile, R.string.session_invalid);

        profile = profile("teacher1");
        // teacher1 logs in on another device
        HttpURLConnection other = (HttpURLConnection) new URL(System.getProperty("api.host") + "/app-proxy-school/jsonrpc/user.login").openConnection();
        other.setDoOutput(true);
        // The body mirrors the app's login request: JSON-RPC params with loginId and a
        // saltedPassword produced by EncryptUtil.
        other.getOutputStream().write(("{\"params\":{\"loginId\":\"teacher1\",\"saltedPassword\":\"" + EncryptUtil.encrypt("123456", "") + "\"}}").getBytes());
        // An ak in the reply confirms the second login succeeded before the app sends its next
        // request.
        assertTrue(new String(other.getInputStream().readAllBytes()).contains("\"ak\""));
        feedbackBringsBackTheLogin(profile, R.string.login_multi_terminal);
    }

    @Test
    public void aTurnedScreenClosesTheLogoutQuestion() {
        // The login from profile() supplies the session. The screen under test is a separate
        // controller so it can be recreated.
        profile("teacher1");
        ActivityController<MyProfileActivity> screen = Robolectric.buildActivity(MyProfileActivity.class).setup();
        click(screen.get(), R.id.ll_logout);
        // Only waits for the logout dialog to appear; the returned button is not used.
        logoutButton(screen.get(), R.id.btn_left);
        Activity turned = screen.recreate().get(); // its texts and callback cannot be kept
        turned.getFragmentManager().executePendingTransactions();
        assertNull(turned.getFragmentManager().findFragmentByTag("DialogLogout"));
    }
}
