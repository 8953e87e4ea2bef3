/*
 * A row that scrolls sideways to reveal the children after the first. The first child is measured
 * to the full row width, and the rest are laid out beyond its right edge. A horizontal drag past
 * the touch slop moves scrollX between 0 and the combined width of those trailing children. On
 * release the row snaps fully open or shut.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * 可左滑的行：第一个子View占满宽度，其余子View（如删除按钮）排在右侧，左滑露出
 */
public class SwipeLayout extends ViewGroup {

    private int touchSlop;
    private float downX;
    /**
     * ScrollX at the down event, so a drag on an already open row continues from where it is.
     */
    private int downScrollX;
    /**
     * Set once horizontal movement passes the slop; from then on this view owns the gesture.
     */
    private boolean dragging;

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 收起 */
    public void close() {
        scrollTo(0, 0);
    }

    /**
     * Sum of the measured widths of every child after the first, which is the farthest the row can
     * scroll.
     */
    private int getMenuWidth() {
        int width = 0;
        for (int i = 1; i < getChildCount(); i++) {
            width += getChildAt(i).getMeasuredWidth();
        }
        return width;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == 0) {
                // Exactly the row width, so the content child fills the visible area; its height
                // follows its own layout params.
                child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
            }
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int x = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Positions are not clipped to the row, so trailing children stay off-screen until
            // scrolled in.
            child.layout(x, 0, x + child.getMeasuredWidth(), b - t);
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The down event is recorded here too, because a child may consume it before onTouchEvent
        // sees it.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downScrollX = getScrollX();
            dragging = false;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(ev.getX() - downX) > touchSlop) {
            startDrag();
        }
        // Once this returns true, the rest of the gesture comes here and the children receive a
        // cancel.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downScrollX = getScrollX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    startDrag();
                }
                if (dragging) {
                    // Moving the finger left raises scrollX: a down at x 300 with scrollX 0 and
                    // the finger now at 220 gives 80.
                    int x = (int) (downScrollX + downX - ev.getX());
                    // Clamped to 0..menu width; with a 160 px menu, 200 becomes 160 and -20
                    // becomes 0.
                    scrollTo(Math.max(0, Math.min(x, getMenuWidth())), 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    // Opens fully past half the menu width and closes otherwise: with 160 px, 90
                    // opens and 70 closes.
                    scrollTo(getScrollX() > getMenuWidth() / 2 ? getMenuWidth() : 0, 0);
                    // A copy marked as cancel goes to View's handler, so the end of a drag is not
                    // treated as a click.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                    return true;
                }
                break;
        }
        // Always reports the event as handled, so the gesture keeps arriving here after a down on
        // this view.
        super.onTouchEvent(ev);
        return true;
    }

    private void startDrag() {
        dragging = true;
        // Stops ancestors, such as a scrolling list, from intercepting once the horizontal drag
        // begins.
        getParent().requestDisallowInterceptTouchEvent(true);
    }
}
