/*
 * NumberPicker subclass whose formatter and value-change listener take its own interfaces, so
 * callbacks receive the picker typed as MyNumberPicker. Each setter wraps the given callback in
 * the platform interface and hands it to the superclass.
 */
package com.zaltano.school369.teacher.ui.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

/**
 * 系统NumberPicker，格式化和数值变化的回调带上本类
 */
public class MyNumberPicker extends NumberPicker {

    public MyNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * This overloads rather than overrides the inherited setter because the parameter is the
     * nested Formatter type, so callers passing a NumberPicker.Formatter still reach the platform
     * method.
     */
    public void setFormatter(final Formatter formatter) {
        super.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return formatter.format(value);
            }
        });
    }

    public void setOnValueChangedListener(final OnValueChangeListener listener) {
        super.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                listener.onValueChange(MyNumberPicker.this, oldVal, newVal);
            }
        });
    }

    public interface Formatter {
        String format(int value);
    }

    public interface OnValueChangeListener {
        void onValueChange(MyNumberPicker picker, int oldVal, int newVal);
    }
}
