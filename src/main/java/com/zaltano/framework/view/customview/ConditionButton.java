/*
 * A Button that is enabled only while every registered EditText passes its rule. addCondition
 * stores each field's rule and attaches a watcher. After any text change, check re-evaluates all
 * fields together, so one failing field disables the button.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.EditText;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 输入框都满足各自的条件时才可用的按钮
 */
public class ConditionButton extends Button {

    public enum MODE {
        /** 1开头的11位数字 */
        PHONE,
        /**
         * Accepts any character, so text made only of spaces passes.
         */
        NOT_EMPTY,
        /** 去掉首尾空格后不为空 */
        NAME,
        /** 至少6位 */
        PASSWORD
    }

    /**
     * Keyed by field; adding the same EditText again replaces its rule but attaches one more
     * watcher.
     */
    private Map<EditText, MODE> conditions = new LinkedHashMap<>();

    public ConditionButton(Context context) {
        super(context);
    }

    public ConditionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addCondition(EditText editText, MODE mode) {
        conditions.put(editText, mode);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                check();
            }
        });
        // Evaluates right away, so the button reflects any text already in the field.
        check();
    }

    private void check() {
        // Starts as true, so with no conditions the button is enabled; &= still evaluates every
        // field.
        boolean enabled = true;
        for (Map.Entry<EditText, MODE> entry : conditions.entrySet()) {
            enabled &= meets(entry.getKey().getText().toString(), entry.getValue());
        }
        setEnabled(enabled);
    }

    static boolean meets(String text, MODE mode) {
        switch (mode) {
            case PHONE:
                // Surrounding spaces are ignored; what is left must be 1 followed by exactly ten
                // digits.
                return text.trim().matches("1\\d{10}");
            case NAME:
                return text.trim().length() > 0;
            case PASSWORD:
                // Length is counted after trimming, so five letters padded with spaces still fail.
                return text.trim().length() >= 6;
            default:
                // NOT_EMPTY is not trimmed, so a single space passes.
                return text.length() > 0;
        }
    }
}
