/*
 * Starts four screens directly with the intent extras they read and checks that each shows its
 * main view, then checks how the web screen handles a link. open points the intent at the screen
 * and runs it through Robolectric's setup. It fails with the screen's simple name if the screen is
 * already finishing.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltano.acc369common.ui.DependOnFragmentActvity;
import com.zaltano.school369.teacher.ui.HomePageFragment;
import com.zaltano.school369.teacher.ui.base.YsWebViewActivity;
import com.zaltano.school369.teacher.ui.previewImage.PreviewImageActivity;
import com.zaltano.school369.teacher.ui.statistics.StatisticsJobQuestionListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The first-commit screens no job test reaches open with the extras they read. */
public class OpenScreensTest extends AppTestCase {

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        T activity = Robolectric.buildActivity(screen, intent.setClass(RuntimeEnvironment.getApplication(), screen)).setup().get();
        assertFalse(screen.getSimpleName(), activity.isFinishing());
        return activity;
    }

    @Test
    public void unreachedScreensOpen() {
        Activity stats = open(StatisticsJobQuestionListActivity.class, new Intent()
                .putExtra("classId", "1").putExtra("jobId", "1").putExtra("jobName", "期中测验"));
        assertEquals("期中测验", ((TextView) stats.findViewById(R.id.tv_menu_title)).getText().toString());

        // The url extra comes from the api.host system property, so the test run must set it.
        Activity web = open(YsWebViewActivity.class, new Intent().putExtra("title", "帮助").putExtra("url", System.getProperty("api.host")));
        assertNotNull(web.findViewById(R.id.wv_content));

        // The host screen takes the fragment class and its argument bundle as extras;
        // pull_to_refresh_list_view must be present once it has been set up.
        DependOnFragmentActvity host = open(DependOnFragmentActvity.class, new Intent()
                .putExtra("fragmentClass", HomePageFragment.class).putExtra("fragmentBudler", new Bundle()));
        assertNotNull(host.findViewById(R.id.pull_to_refresh_list_view));

        Activity image = open(PreviewImageActivity.class, new Intent()
                .putExtra("imageUrl", System.getProperty("api.host") + "/a.png").putExtra("thumbnailImageUrl", System.getProperty("api.host") + "/a_s.png"));
        assertNotNull(image.findViewById(R.id.iv_image));
    }

    @Test
    public void aWebLinkNoAppTakesOpensNothing() {
        Activity web = open(YsWebViewActivity.class, new Intent().putExtra("title", "帮助").putExtra("url", System.getProperty("api.host")));
        WebView view = web.findViewById(R.id.wv_content);
        WebViewClient client = shadowOf(view).getWebViewClient();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app handles an unknown scheme
        // The client must claim the unknown-scheme link by returning true, and the screen must
        // stay open even though no activity can take the link.
        assertTrue(client.shouldOverrideUrlLoading(view, "unknownapp://open"));
        assertFalse(web.isFinishing());
    }
}
