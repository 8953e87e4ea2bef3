package com.zaltano.school369.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.chart.UserSession;
import app.prefs.UserInfoPrefs;
import server.SchoolServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh replacement server on 127.0.0.1 for each test class, BaseApi pointed
 * at it, and the host's part (running the main looper, starting the activities the app asks for).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    /**
     * There is one server per test class, shared by its tests, so changes such as passwords carry
     * over between them.
     */
    protected static SchoolServer server;
    /** The activities next() started; a new login closes them first, as the app's logout would, since it ends their session. */
    private static final List<ActivityController<?>> started = new ArrayList<>();

    @BeforeClass
    public static void startServer() {
        // Port 0 makes the server pick a free port.
        server = SchoolServer.start(0);
        System.setProperty("api.host", "http://127.0.0.1:" + server.port());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Each test starts as a fresh install: the app's own logout path clears what its singletons keep. */
    @Before
    public void clearSession() {
        // The prefs, session caches and broadcast manager are all singletons that outlive the
        // Application of the previous test.
        UserInfoPrefs.getInstance().clearPrefs();
        UserSession.clearSessionCaches();
        started.clear();
        // This must follow clearPrefs so the receiver is registered on this test's Application.
        freshBroadcastManager();
    }

    /** support-v4's LocalBroadcastManager is a static singleton that would keep an earlier test's Application. */
    private static void freshBroadcastManager() {
        SchoolTeacherApplication app = (SchoolTeacherApplication) RuntimeEnvironment.getApplication();
        try {
            // The private singleton field is cleared by reflection. A renamed field turns into an
            // AssertionError.
            Field instance = LocalBroadcastManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        app.broadcastManager = LocalBroadcastManager.getInstance(app);
        // Without this, session broadcasts go to the previous test's receiver and nothing returns
        // to login.
        app.registerSessionReceiver();
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        // The 10 s limit is wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Each pass runs 50 ms of main-looper time, then sleeps 10 ms of real time so the
            // server and network threads move on.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the showing dialog that holds the view id; a list's loading dialog may have opened after it. */
    public static Dialog dialog(int id) {
        Dialog[] found = new Dialog[1];
        waitFor(() -> {
            List<Dialog> shown = ShadowDialog.getShownDialogs();
            // Dialogs are searched newest first. found is an array so that the lambda can write to
            // it.
            for (int i = shown.size() - 1; i >= 0 && found[0] == null; i--)
                if (shown.get(i).isShowing() && shown.get(i).findViewById(id) != null) found[0] = shown.get(i);
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the activity that from starts, checks its class and starts it as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> expected) {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup() runs create, start and resume before the activity is returned.
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent).setup();
        started.add(controller);
        return controller.get();
    }

    public static void type(Activity activity, int id, String text) {
        EditText edit = activity.findViewById(id);
        // Runs pending main-looper work before typing.
        ShadowLooper.idleMainLooper();
        edit.requestFocus();
        // Marks the field as the activity's focus, as a real tap would.
        shadowOf(activity).setCurrentFocus(edit);
        edit.setText(text);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** Logs in through LoginActivity and returns the screen it opens (MainActivity or the mobile binding). */
    public static Activity login(String loginId, String password, Class<? extends Activity> expected) {
        // Screens opened under the old session are torn down in Android's order before a new
        // login.
        for (ActivityController<?> controller : started) controller.pause().stop().destroy();
        started.clear();
        // The login screen itself is not tracked in started.
        Activity login = Robolectric.buildActivity(com.zaltano.school369.teacher.ui.user.LoginActivity.class).setup().get();
        type(login, R.id.et_username, loginId);
        type(login, R.id.et_password, password);
        click(login, R.id.btn_login);
        return next(login, expected);
    }

    /** Runs steps against a server of their own, seeded with what change adds to the shared seed (more rows than it holds). */
    public static void withSeed(Consumer<JsonObject> change, Runnable steps) throws IOException {
        // The path is relative to the working directory the tests run in.
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        change.accept(seed);
        Path file = Files.createTempFile("seed", ".json");
        Files.write(file, seed.toString().getBytes(StandardCharsets.UTF_8));
        // server.seed is only read at start and cleared right after, so later servers use the
        // shared seed.
        System.setProperty("server.seed", file.toString());
        SchoolServer own = SchoolServer.start(0);
        System.clearProperty("server.seed");
        // The steps talk to this server. The finally block points api.host back at the shared
        // server and deletes the temp seed.
        System.setProperty("api.host", "http://127.0.0.1:" + own.port());
        try {
            steps.run();
        } finally {
            own.stop();
            System.setProperty("api.host", "http://127.0.0.1:" + server.port());
            Files.delete(file);
        }
    }
}
