/*
 * Runs onNoDoubleClick only when at least MIN_INTERVAL ms of elapsedRealtime have passed since the
 * last click it let through, and drops any other click.
 */
package app.ui;

import android.os.SystemClock;
import android.view.View;

/**
 * 防止连续点击：距上次有效点击不足1秒的点击被忽略
 */
public abstract class DebouncedClickListener implements View.OnClickListener {

    private static final long MIN_INTERVAL = 1000;
    /**
     * Starting at -1000 lets the very first click pass, because elapsedRealtime is never negative,
     * so now minus -1000 is at least 1000.
     */
    private long lastClickTime = -MIN_INTERVAL;

    @Override
    public void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        // The gap is measured from the last click that passed, not from the last tap: clicks at
        // 5000, 5600 and 6000 pass, drop and pass (5600 - 5000 = 600, 6000 - 5000 = 1000).
        if (now - lastClickTime >= MIN_INTERVAL) {
            lastClickTime = now;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
