/*
 * Exercises start-up under Robolectric through the inherited login, next and waitFor helpers. It
 * covers where WelcomeActivity leads with and without a stored session, saving user info whose
 * avatar has only a URL, and fetching basic data again when its file is empty.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.widget.TabHost;

import com.zaltano.acc369common.model.UserInfo;
import com.zaltano.acc369common.model.bean.UserInfoBean;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.WelcomeActivity;
import com.zaltano.school369.teacher.ui.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.chart.UserSession;
import app.prefs.UserInfoPrefs;

import static org.junit.Assert.assertEquals;

public class StartTest extends AppTestCase {

    @Test
    public void freshInstallGoesFromWelcomeToLogin() {
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, LoginActivity.class);
    }

    @Test
    public void storedSessionGoesFromWelcomeToMainOnTheHomeworkTab() {
        // Logging in first leaves a stored session, and its id is kept so the relaunch through
        // WelcomeActivity can be checked not to replace it.
        Activity main = login("teacher1", "123456", MainActivity.class);
        String ak = UserInfoPrefs.getInstance(main).getSessionId();
        main.finish();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        main = next(welcome, MainActivity.class);
        assertEquals(ak, UserInfoPrefs.getInstance(main).getSessionId());
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // The tab shown after the relaunch is expected to be the one tagged with the
        // R.string._task text.
        assertEquals(main.getString(R.string._task), tabs.getCurrentTabTag());
    }

    @Test
    public void userInfoWithAnAvatarButNoSizesStillSavesTheRest() {
        UserInfo info = new UserInfo();
        info.result = new UserInfo.Result();
        info.result.userId = 20001L;
        // Only the avatar URL is set, with no sizes, yet the mobile number is still expected to be
        // saved, so the avatar step must not stop the rest of the save.
        info.result.avatar = new UserInfoBean.Avatar();
        info.result.avatar.url = "http://127.0.0.1/avatar";
        info.result.mobile = "13800000001";
        UserSession.saveUserInfo(RuntimeEnvironment.getApplication(), info);
        assertEquals("13800000001", UserInfoPrefs.getInstance().getMobile());
    }

    @Test
    public void anEmptyBasicDataFileIsFetchedAgainAtStart() throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "basic_data.json");
        // Creates or truncates the file to zero bytes. Start-up is then expected to write it
        // again, which waitFor checks through its length.
        new FileOutputStream(file).close();
        Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        next(welcome, LoginActivity.class);
        waitFor(() -> file.length() > 0);
    }
}
