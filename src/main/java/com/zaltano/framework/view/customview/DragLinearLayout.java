/*
 * Lets the user resize this layout by dragging its edges or corners with one finger. The layout is
 * its own touch listener: a press copies the current bounds into the cut fields and classifies the
 * press point with getTouchRegion, and each later move goes through handleTouchAction, which
 * changes the cut fields through the adjust methods and lays the view out at the new frame. The
 * frame stays within the screen size from initScreenSize, widened by margin on each side, and is
 * kept at least the minimum size plus both margins.
 */
package com.zaltano.framework.view.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class DragLinearLayout extends LinearLayout implements View.OnTouchListener{

    
    private final static int MODE_TOP = 0x15;
    private final static int MODE_LEFT = 0x16;
    private final static int MODE_BOTTOM = 0x17;
    private final static int MODE_RIGHT = 0x18;
    private final static int MODE_TOP_LEFT = 0x11;
    private final static int MODE_TOP_RIGHT = 0x12;
    private final static int MODE_BOTTOM_LEFT = 0x13;
    private final static int MODE_BOTTOM_RIGHT = 0x14;
    private final static int MODE_CENTER = 0x19;
    /**
     * Width in pixels of the band along each edge that counts as grabbing that edge or corner.
     */
    private final static int EDGE_SIZE = 60;
    /**
     * The adjust methods keep the full frame at least this plus twice margin, so 440 px in each
     * direction with the default margin of 20.
     */
    private final static int MIN_HEIGHT = 400;
    private final static int MIN_WIDTH = 400;
    protected int screenWidth;
    protected int screenHeight;
    protected int lastRawX;
    protected int lastRawY;
    /**
     * Working frame edges in the parent's coordinates. Each press seeds them from the view's
     * bounds, and they change in place before being applied with layout.
     */
    private int cutLeft;
    private int cutRight;
    private int cutTop;
    private int cutBottom;
    private int touchMode;
    
    /**
     * Pixels the frame may reach past the screen on each side; also the inset removed by
     * getCutWidth and getCutHeight.
     */
    private int margin = 20;
    private int idleMode = 0;

    public DragLinearLayout(Context context) {
        super(context);
        setOnTouchListener(this);
        initScreenSize();
    }

    public DragLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
        initScreenSize();
    }

    public DragLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
        initScreenSize();
    }

    protected void initScreenSize() {
        screenHeight = getResources().getDisplayMetrics().heightPixels - 40;
        screenWidth = getResources().getDisplayMetrics().widthPixels;
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_DOWN:
                cutLeft = v.getLeft();
                cutRight = v.getRight();
                cutTop = v.getTop();
                cutBottom = v.getBottom();
                lastRawY = (int) event.getRawY();
                lastRawX = (int) event.getRawX();
                touchMode = getTouchRegion(v, (int) event.getX(), (int) event.getY());
                break;
            default:
                break;
        }
        
        handleTouchAction(v, event, action);
        invalidate();
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            getChildAt(i).invalidate();
        }
        return false;
    }
    /**
     * Resizes the frame for the region chosen at the press; a lift clears the region, so moves
     * resize nothing until the next press.
     */
    protected void handleTouchAction(View v, MotionEvent event, int action) {
        switch (action) {
            case MotionEvent.ACTION_UP:
                touchMode = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw coordinates stay fixed on screen while layout moves the view itself, whereas
                // view-relative ones would shift with it.
                int currentX = (int) event.getRawX();
                int currentY = (int) event.getRawY();
                int disX = currentX - lastRawX;
                int disY = currentY - lastRawY;
                switch (touchMode) {
                    case MODE_CENTER:
                        break;
                    case MODE_TOP:
                        adjustTop(v,disY);
                        break;
                    case MODE_LEFT:
                        adjustLeft(v,disX);
                        break;
                    case MODE_BOTTOM:
                        adjustBottom(v,disY);
                        break;
                    case MODE_RIGHT:
                        adjustRight(v,disX);
                        break;
                    case MODE_TOP_LEFT: //左上角可更改大小
                        adjustLeft(v,disX);
                        adjustTop(v,disY);
                        break;
                    case MODE_TOP_RIGHT://右上角可更改大小
                        adjustRight(v,disX);
                        adjustTop(v,disY);
                        break;
                    case MODE_BOTTOM_LEFT://左下角可更改大小
                        adjustLeft(v,disX);
                        adjustBottom(v,disY);
                        break;
                    case MODE_BOTTOM_RIGHT://右下角可更改大小
                        adjustRight(v,disX);
                        adjustBottom(v,disY);
                        break;
                    default:
                        break;
                }
                // The adjusted frame is applied for an edge or corner region; the centre and the
                // idle mode (0, no press) change nothing.
                if (touchMode != MODE_CENTER) {
                    if (touchMode != idleMode) {
                        v.layout(cutLeft,cutTop,cutRight,cutBottom);
                    }
                }
                // Saving the position after each move makes the next delta incremental: raw x
                // going 100, 110, 125 gives deltas of 10, then 15.
                lastRawX = (int) event.getRawX();
                lastRawY = (int) event.getRawY();
                break;
            default:
                break;
        }
    }
    private void moveView(View v, final int disX, final int disY) {
        int left = v.getLeft() + disX;
        int top = v.getTop() + disY;
        int right = v.getRight() + disX;
        int bottom = v.getBottom() + disY;
        
        if (left < -margin) {
            left = -margin;
            right = left + v.getWidth();
        }
        if (right > screenWidth + margin) {
            right = screenWidth + margin;
            left = right - v.getWidth();
        }
        if (top < -margin) {
            top = -margin;
            bottom = top + v.getHeight();
        }
        if (bottom > screenHeight + margin) {
            bottom = screenHeight + margin;
            top = bottom - v.getHeight();
        }
        v.layout(left,top,right,bottom);
    }
    
    /**
     * Moves the top edge by disY and clamps it at -margin, then moves it back up if the frame got
     * too short. With margin 20, cutBottom 1000 and a drag to cutTop 700, 1000 - 700 - 40 = 260 <
     * 400, so cutTop becomes 1000 - 40 - 400 = 560. The size check runs last, so it wins over the
     * clamp.
     */
    private void adjustTop(View v,final int disY) {
        cutTop = cutTop + disY;
        if (cutTop < -margin) {
            cutTop = -margin;
        }
        if (cutBottom - cutTop - margin * 2 < MIN_HEIGHT) {
            cutTop = cutBottom - margin * 2 - MIN_HEIGHT;
        }

    }
    /**
     * Same rule for the bottom edge: capped at screenHeight + margin, then pushed down to keep the
     * minimum height below cutTop.
     */
    private void adjustBottom(View v,final int disY) {
        cutBottom = cutBottom + disY;
        if (cutBottom > screenHeight + margin) {
            cutBottom = screenHeight + margin;
        }
        if (cutBottom - cutTop - margin * 2 < MIN_HEIGHT) {
            cutBottom = cutTop + MIN_HEIGHT + margin * 2;
        }

    }
    private void adjustRight(View v,final int disX) {
        cutRight = cutRight + disX;
        if (cutRight > screenWidth + margin) {
            cutRight = screenWidth + margin;
        }
        if (cutRight - cutLeft - margin * 2 < MIN_WIDTH) {
            cutRight = cutLeft + margin * 2 + MIN_WIDTH;
        }

    }
    private void adjustLeft(View v,final int disX) {
        cutLeft = cutLeft + disX;
        if (cutLeft < -margin) {
            cutLeft = -margin;
        }
        if (cutRight - cutLeft - margin * 2 < MIN_WIDTH) {
            cutLeft = cutRight - margin * 2 - MIN_WIDTH;
        }
    }
    
    /**
     * x and y are relative to the view. Corners are tested before single edges, so a point near
     * two edges picks the corner. For a 500 × 600 view, a press at (30, 580) is 30 from the left
     * and 600 - 580 = 20 from the bottom, both under 60, so it gives MODE_BOTTOM_LEFT. A point 60
     * or more from every edge gives MODE_CENTER.
     */
    protected int getTouchRegion(View v,int x, int y){
        int left = v.getLeft();
        int right = v.getRight();
        int bottom = v.getBottom();
        int top = v.getTop();
        if (x < EDGE_SIZE && y < EDGE_SIZE) {
            return MODE_TOP_LEFT;
        }else if (y < EDGE_SIZE && right - left - x < EDGE_SIZE) {
            return MODE_TOP_RIGHT;
        }else if (x < EDGE_SIZE && bottom - top - y < EDGE_SIZE) {
            return MODE_BOTTOM_LEFT;
        }else if ( right - left - x < EDGE_SIZE && bottom - top - y < EDGE_SIZE) {
            return MODE_BOTTOM_RIGHT;
        }else if (x < EDGE_SIZE) {
            return MODE_LEFT;
        }else if (y < EDGE_SIZE) {
            return MODE_TOP;
        }else if (right - left - x < EDGE_SIZE) {
            return MODE_RIGHT;
        }else if (bottom - top - y < EDGE_SIZE) {
            return MODE_BOTTOM;
        }else {
            return MODE_CENTER;
        }
    }
    
    /**
     * Size inside the margin on both sides; a frame at the minimum width of 440 gives 400.
     */
    public int getCutWidth() {
        return this.getWidth() - margin * 2;
    }
    
    public int getCutHeight() {
        return this.getHeight() - margin * 2;
    }
}
