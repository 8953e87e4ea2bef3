// Stand-in for android.support.v7.app.AppCompatActivity (appcompat-v7, not served by Maven Central): a support-v4 FragmentActivity.
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * No support action bar here, unlike the support class.
 */
public class AppCompatActivity extends FragmentActivity {
}
