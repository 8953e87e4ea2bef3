/*
 * A Chronometer that writes its own text on each tick from the whole seconds elapsed since start.
 * Counting up shows the preset seconds plus the elapsed seconds. Counting down shows the
 * remainder, floored at zero. When a listener is set, a countdown fires onCritical once at or
 * below 60 seconds, then stops itself and fires onTimeComplete at zero. Call setTimeFormat and
 * setTime before start.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Chronometer;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * 计时器：正计时从设定的秒数往上数；倒计时数到0，剩余60秒时回调onCritical，到0时回调onTimeComplete
 */
public class CounterChronometer extends Chronometer {

    private static final long CRITICAL_SECONDS = 60;

    private SimpleDateFormat format;
    private boolean countDown;
    /**
     * Starting value in seconds; setTime also re-arms the one-shot critical callback.
     */
    private long time;
    private boolean critical;
    private OnTimeCompleteListener listener;

    public CounterChronometer(Context context) {
        this(context, null);
    }

    public CounterChronometer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTimeFormat("HH:mm:ss", false);
        setOnChronometerTickListener(new OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                onTick();
            }
        });
    }

    public void setTimeFormat(String pattern, boolean countDown) {
        format = new SimpleDateFormat(pattern);
        // GMT keeps the epoch-based Date free of a local offset, so 3725 seconds shows 01:01:05.
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        this.countDown = countDown;
    }

    /** 秒 */
    public void setTime(long seconds) {
        time = seconds;
        critical = false;
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        // Each start resets the base to now, so elapsed time restarts from zero instead of
        // resuming.
        setBase(SystemClock.elapsedRealtime());
        super.start();
    }

    private void onTick() {
        long elapsed = (SystemClock.elapsedRealtime() - getBase()) / 1000;
        // Counting down from 90 with 35 seconds elapsed shows 55; counting up from 90 would show
        // 125.
        long shown = countDown ? Math.max(time - elapsed, 0) : time + elapsed;
        setText(format.format(new Date(shown * 1000)));
        if (!countDown || listener == null) {
            return;
        }
        // The flag stops the callback from repeating on each tick; a countdown set at 60 or less
        // fires it on the first tick.
        if (!critical && shown <= CRITICAL_SECONDS) {
            critical = true;
            listener.onCritical();
        }
        if (shown == 0) {
            // Stopping before notifying means no later tick reaches this branch again.
            stop();
            listener.onTimeComplete();
        }
    }

    public interface OnTimeCompleteListener {
        void onTimeComplete();

        void onCritical();
    }
}
