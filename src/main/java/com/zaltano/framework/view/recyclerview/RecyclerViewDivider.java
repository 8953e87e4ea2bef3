/*
 * Draws separator lines between RecyclerView children laid out in one direction, and reserves room
 * for them. getItemOffsets adds a gap of dividerSize after each child (below it when vertical, to
 * its right when horizontal), and onDraw paints into that same gap, so both must agree on
 * orientation and dividerSize. The constructors chain: the one-argument form reads the theme's
 * list divider and a 0.5dp thickness, the orientation form checks and stores the direction, and
 * the last two change the look with a drawable resource or a filled colour. When a drawable and a
 * paint are both set, both are drawn, the paint last.
 */
package com.zaltano.framework.view.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zaltano.framework.util.DensityUtil;

/**
 * @Description 使用RecyclerView代替ListView作为列表展示控件,而RecyclerView不直接提供ItemDecoration 接口,使用时需要继承ItemDecoration 接口,
 * 实现该类中的方法。
 */
public class RecyclerViewDivider  extends RecyclerView.ItemDecoration{

    /**
     * Single-entry attribute array; index 0 of the TypedArray read in the constructor refers to
     * this entry.
     */
    private static final int[] ATTRS = new int[]{android.R.attr.listDivider};

    private Drawable divider;
    /**
     * Defaults to vertical, so the one-argument constructor gives a divider for a vertical list.
     */
    private int orientation = LinearLayoutManager.VERTICAL;
    //分隔线宽度（高度）
    private int dividerSize;
    /**
     * Set only by the colour constructor; the draw methods check it for null before filling a
     * rectangle.
     */
    private Paint paint;

    /**
     * 获取theme中listDivider属性
     * @param context
     */
    public RecyclerViewDivider(Context context) {
        // The TypedArray is recycled once the drawable has been taken from it, so it must not be
        // read after recycle.
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        divider = a.getDrawable(0);
        // Default thickness of 0.5dp in pixels; the resource and colour constructors may replace
        // it afterwards.
        dividerSize = DensityUtil.dip2px(context, 0.5f);
        a.recycle();
    }

    public RecyclerViewDivider(Context context, int orientation){
        this(context);
        // Only the two LinearLayoutManager constants are accepted; any other value throws before
        // the field is written.
        if (orientation != LinearLayoutManager.VERTICAL && orientation != LinearLayoutManager.HORIZONTAL) {
            throw new IllegalArgumentException("请输入正确的Orientation参数！");
        }
        this.orientation = orientation;
    }

    /**
     * 通过Drawable设置divider
     * @param context
     * @param orientation
     * @param bgId drawable id
     */
    public RecyclerViewDivider(Context context, int orientation, int bgId){
        this(context, orientation);
        // Replaces the theme divider, so the thickness follows the drawable's intrinsic height; a
        // drawable with no intrinsic size (-1, such as a colour) keeps the 0.5dp size.
        divider = ContextCompat.getDrawable(context,bgId);
        if (divider.getIntrinsicHeight() >= 0) {
            dividerSize = divider.getIntrinsicHeight();
        }
    }

    public RecyclerViewDivider(Context context, int orientation, float size, int bgColor){
        this(context,orientation);
        // Size is given in dp and replaces the 0.5dp default. The theme drawable from the chained
        // constructor stays set, so it is drawn first and this paint's rectangle covers it.
        dividerSize = DensityUtil.dip2px(context, size);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(bgColor);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Every child, the last one included, gets the gap, so the list ends with one trailing gap
        // of dividerSize.
        if(orientation == LinearLayoutManager.VERTICAL){
            outRect.set(0,0,0,dividerSize);
        }else{
            outRect.set(0,0,dividerSize,0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // onDraw runs before the children are drawn, so the divider sits beneath the item views.
        if(orientation == LinearLayoutManager.VERTICAL){
            drawVertical(c, parent);
        }else{
            drawHorizontal(c, parent);
        }
    }

    //绘制纵向 item 分割线
    private void drawVertical(Canvas canvas, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        // The line spans the parent's content width between its paddings, not the width of each
        // child.
        final int right = parent.getMeasuredWidth() - parent.getPaddingRight();
        // Only currently attached children are visited, so dividers are drawn for visible items
        // alone.
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Starts after the child's bottom margin, matching the space reserved by
            // getItemOffsets; for example a child ending at 200 with a 4px margin and a 2px size
            // gets a band from 204 to 206.
            final int top = child.getBottom() + layoutParams.bottomMargin;
            final int bottom = top + dividerSize;
            if(divider != null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if(paint != null){
                // Drawn after the drawable, so with both set the colour is what shows.
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }

    //绘制横向 item 分割线
    private void drawHorizontal(Canvas canvas, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getMeasuredHeight() - parent.getPaddingBottom();
        final int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            final View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
            // Mirror of the vertical case: the band starts after the right margin and spans the
            // parent's padded height.
            final int left = child.getRight() + layoutParams.rightMargin;
            final int right = left + dividerSize;
            if(divider != null){
                divider.setBounds(left, top, right, bottom);
                divider.draw(canvas);
            }
            if(paint != null){
                canvas.drawRect(left, top, right, bottom, paint);
            }
        }
    }
}
