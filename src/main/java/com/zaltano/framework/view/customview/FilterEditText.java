/*
 * An EditText that cleans its own content after every edit. The watcher added in initAttributes
 * trims the text, passes it through each registered CharFilter in the order added, writes the
 * result back, and then cuts it to the length from the maxNum attribute. Filters added later
 * through addFilter apply from the next edit on.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import com.zaltano.acc369common.R;

import java.util.LinkedList;
import java.util.List;

public class FilterEditText extends EditText {
    /**
     * Maximum length from the maxNum attribute; 0, the default, means no limit.
     */
    private int maxLength;
    private List<CharFilter> filters = new LinkedList<>();

    public FilterEditText(Context context) {
        this(context, null);
    }

    public FilterEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public FilterEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(attrs);
    }

    protected void initAttributes(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FilterEditText);
            maxLength = a.getInt(R.styleable.FilterEditText_maxNum, 0);
            a.recycle();
        }

        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                for (CharFilter filter : filters) {
                    text = filter != null ? filter(text, filter) : text;
                }
                // Trimming and filter only ever remove characters, so any change shows as a
                // shorter length. Rewriting the Editable calls this watcher again, and that second
                // pass finds equal lengths and stops.
                if (text.length() != s.length()) {
                    s.clear();
                    s.insert(0, text);
                }
                // With maxLength 6 and 8 characters, the characters at indexes 6 and 7 are
                // deleted.
                if (maxLength > 0 && maxLength < s.length()) {
                    s.delete(maxLength, s.length());
                }
            }
        });
    }

    public void addFilter(CharFilter filter) {
        filters.add(filter);
    }

    /**
     * Keeps, in their order, each character the filter accepts.
     */
    public static String filter(String text, CharFilter filter) {
        int len = text.length();
        StringBuilder buf = new StringBuilder(len);

        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);

            if (filter.accept(c)) {
                buf.append(c);
            }
        }

        return buf.toString();
    }

    interface CharFilter {
        Boolean accept(char c);
    }
}
