/*
 * Lets the user pick a date from today up to 89 days ahead, plus an hour and minute, and returns
 * the result as a millisecond timestamp. setData gives an optional earliest start and the
 * listener. onCreateDialog runs initTime, which turns that start into a preselected day offset,
 * hour and minute and then resets startTime to now; initViews then builds the three pickers on top
 * of those values. Each picker change calls clampTime, so on day 0 the hour and minute are pushed
 * up to the current time. Confirming adds the day offset to today, sets the chosen hour and minute
 * and hands the timestamp to the listener before the dialog closes.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;

import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.common.MyNumberPicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DialogDateSelector extends YsDialogFragment implements View.OnClickListener {
    private final static String TAG = "DialogDateSelector";

    public static DialogDateSelector newInstance() {
        return new DialogDateSelector();
    }

    /**
     * Receives the chosen moment in milliseconds since the epoch.
     */
    public interface OnDateSelectedListener {
        public void onDateSelected(long timestamp);
    }

    protected Activity activity;
    protected Dialog dialog;

    /**
     * Zero means there is no earliest start. After initTime it holds the creation time and serves
     * as day 0 for the day formatter and for onClick.
     */
    private long startTime = 0;
    private MyNumberPicker dayPicker;
    private MyNumberPicker hourPicker;
    private MyNumberPicker minutePicker;

    /**
     * Shared by initTime, clampTime and onClick, and each of them sets its time before reading
     * from it.
     */
    private Calendar calendar;
    private int dayOffset = 0;
    private int hour = 0;
    private int minute = 0;

    private Button rightButton;
    private Button leftButton;

    private OnDateSelectedListener listener;

    public void setData(long startTime, OnDateSelectedListener listener) {
        this.startTime = startTime;
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();

        View view = activity.getLayoutInflater().inflate(R.layout.dialog_date_selector2, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The width is three quarters of the display, e.g. 810 pixels on a display 1080 wide.
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth() * 3 / 4, ViewGroup.LayoutParams.MATCH_PARENT));

        // initTime must run first, because it sets the dayOffset, hour and minute that initViews
        // puts on the pickers. It also replaces startTime with now, which the day formatter relies
        // on.
        initTime();
        initViews(view);

        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(true);// 设置点击Dialog外部任意区域关闭Dialog
        return dialog;
    }

    protected void initViews(View contentView) {
        rightButton = contentView.findViewById(R.id.btn_right);
        leftButton = contentView.findViewById(R.id.btn_left);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        dayPicker = contentView.findViewById(R.id.pv_date);
        hourPicker = contentView.findViewById(R.id.pv_hour);
        minutePicker = contentView.findViewById(R.id.pv_min);
        dayPicker.setMinValue(0);
        // Gives 90 entries: 0 is today and 89 is the last selectable day.
        dayPicker.setMaxValue(89);

        dayPicker.setFormatter(new MyNumberPicker.Formatter() {
            @Override
            public String format(int value) {
                // Each value shows the date that many days after startTime; for example, value 2
                // adds 172,800,000 ms. The product turns long at the 60l factor.
                return formatDate(value * 24 * 60 * 60l * 1000 + startTime);
            }
        });
        //不可循环
        dayPicker.setWrapSelectorWheel(false);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        dayPicker.setValue(dayOffset);
        hourPicker.setValue(hour);
        minutePicker.setValue(minute);

        dayPicker.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(MyNumberPicker picker, int oldVal, int newVal) {
                clampTime();
            }
        });

        hourPicker.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(MyNumberPicker picker, int oldVal, int newVal) {
                clampTime();
            }
        });

        minutePicker.setOnValueChangedListener(new MyNumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(MyNumberPicker picker, int oldVal, int newVal) {
                clampTime();
            }
        });
    }

    private static String formatDate(long timestamp) {
        // Creates a new formatter on each call, and it uses the default time zone, so dates follow
        // the device's local calendar.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(timestamp);
    }

    private void initTime() {
        long currentTime = new Date().getTime();
        calendar = Calendar.getInstance();
        // With no start, or with a start that is already past, the pickers open on today at the
        // current hour and minute.
        if (startTime == 0 || currentTime >= startTime) {
            calendar.setTimeInMillis(currentTime);
        } else {
            //startTime晚于当前时间时，默认选中startTime所在的日期和时间
            dayOffset = (int) ((startTime - currentTime) / (1000 * 60 * 60 * 24));
            // A start less than a whole day after that offset can still fall on the next date.
            if (!formatDate(currentTime + dayOffset * 24 * 60 * 60l * 1000).equals(formatDate(startTime))) {
                // For example, if now is 22:00 and the start is 02:00 the next day, the 4-hour gap
                // gives 0 whole days. The two formatted dates differ, though, so dayOffset becomes
                // 1.
                dayOffset++;
            }
            calendar.setTimeInMillis(startTime);
        }
        // Taken from now or from startTime, whichever the branch above set on the calendar.
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        // From here on, startTime is the creation moment used as day 0. The original start
        // survives only in dayOffset, hour and minute.
        startTime = currentTime;
    }

    /**
     * 限制最小时间不能小于手机时间
     */
    private void clampTime() {
        int day = dayPicker.getValue();

        // Only day 0 is clamped. An hour earlier than now is raised to the current hour, and at the
        // current hour an earlier minute is raised to the current minute.
        if(day == 0) {
            long currentTime = new Date().getTime();
            calendar.setTimeInMillis(currentTime);
            int hourOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            int minuteOfHour = calendar.get(Calendar.MINUTE);

            int hours = hourPicker.getValue();
            // Example at 14:30 on day 0: picking 13:45 gives 14:45, picking 13:10 gives 14:30, and
            // 15:05 is left alone. Moving the day picker back to 0 also triggers this check.
            if(hours <= hourOfDay) {
                hourPicker.setValue(hourOfDay);
                int mins = minutePicker.getValue();
                if(mins < minuteOfHour) {
                    minutePicker.setValue(minuteOfHour);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_right:
                if (listener != null) {
                    // dayPicker's value times 86,400 stays within int for 0 to 89 before the long
                    // 1000 factor. The calendar is then set to today plus that many days, and only
                    // the hour and minute are replaced. For example, day 1 with 09:15 gives
                    // tomorrow at 09:15.
                    long date = startTime + dayPicker.getValue() * 24 * 60 * 60 * 1000l;
                    calendar.setTimeInMillis(date);

                    int hour = hourPicker.getValue();
                    int minute = minutePicker.getValue();
                    calendar.set(Calendar.HOUR_OF_DAY, hour);
                    calendar.set(Calendar.MINUTE, minute);
                    date = calendar.getTime().getTime();

                    LogUtil.d(TAG, "confirm time:" + calendar.getTime().getTime());
                    listener.onDateSelected(date);
                }
            // The confirm case has no break, so it falls through to here and both buttons dismiss
            // the dialog. With a null listener, confirm only dismisses.
            case R.id.btn_left:
                dismiss();
                break;
        }
    }
}
