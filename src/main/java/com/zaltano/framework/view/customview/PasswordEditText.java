/*
 * A FilterEditText for passwords whose right compound drawable switches between hidden and visible
 * input when tapped. initAttributes adds a filter for printable ASCII without spaces, loads the
 * show and hide icons (falling back to bundled ones), and applies the current visibility.
 * onTouchEvent detects a tap on the icon, and setPasswordVisible changes the input type and the
 * icon together.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zaltano.acc369common.R;

public class PasswordEditText extends FilterEditText {

    private Drawable showDrawable;
    private Drawable hideDrawable;

    public PasswordEditText(Context context) {
        this(context, null);
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(attrs);
    }

    @Override
    protected void initAttributes(AttributeSet attrs) {
        super.initAttributes(attrs);

        addFilter(new PasswordCharFilter());

        // Without attributes neither icon is loaded, so the right drawable stays null and
        // onTouchEvent never toggles.
        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.PasswordEditText);

            if (a != null) {
                showDrawable = a.getDrawable(R.styleable.PasswordEditText_show);
                hideDrawable = a.getDrawable(R.styleable.PasswordEditText_hide);
                a.recycle();
            }

            if (showDrawable == null) {
                showDrawable = getResources().getDrawable(R.drawable.icon_password_show);
            }
            if (hideDrawable == null) {
                hideDrawable = getResources().getDrawable(R.drawable.icon_password_hide);
            }
            // setCompoundDrawables draws drawables at their existing bounds, so each one is given
            // its intrinsic size here.
            showDrawable.setBounds(0, 0, showDrawable.getIntrinsicWidth(), showDrawable.getIntrinsicHeight());
            hideDrawable.setBounds(0, 0, hideDrawable.getIntrinsicWidth(), hideDrawable.getIntrinsicHeight());
        }

        setPasswordVisible(isPasswordVisible());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if ((event.getAction() == MotionEvent.ACTION_UP) && (getCompoundDrawables()[2] != null)) {// someone clicked the drawableRight
            // The hit area is the strip between the content's right edge and the right padding,
            // which holds the drawable and its drawable padding. With width 600, total right
            // padding 80 and padding 20, a tap counts for 520 < x < 580.
            boolean touchable = (event.getX() > (getWidth() - getTotalPaddingRight()))
                    && (event.getX() < (getWidth() - getPaddingRight()));
            if (touchable) {
                togglePasswordVisible();
            }
        }
        return super.onTouchEvent(event);
    }

    private void togglePasswordVisible() {
        setPasswordVisible(!isPasswordVisible());
    }

    private boolean isPasswordVisible() {
        // Only the class and variation bits are compared, so flags such as multi-line don't change
        // the result.
        return (getInputType() & (InputType.TYPE_MASK_CLASS | InputType.TYPE_MASK_VARIATION))
                == (InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    public void setPasswordVisible(boolean visible) {
        Drawable drawableRight = null;
        if (visible) {
            setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
            drawableRight = showDrawable;
        } else {
            setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            drawableRight = hideDrawable;
        }
        // The left, top and bottom drawables are kept as they are.
        setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], drawableRight, getCompoundDrawables()[3]);
    }

    class PasswordCharFilter implements FilterEditText.CharFilter {
        @Override
        public Boolean accept(char c) {
            // Accepts characters below 0x7f, the ASCII range below DEL, except the space.
            return c < 0x7f && c != ' ';
        }
    }
}
