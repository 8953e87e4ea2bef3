// Stand-in for the MPAndroidChart library (not served by Maven Central): a chart of vertical bars.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

public class BarChart extends BarLineChartBase<BarData> {
    /** Width of a bar in x units. */
    private static final float BAR_WIDTH = 0.85f;
    protected boolean mDrawBarShadow;
    protected boolean mDrawValueAboveBar = true;

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawBarShadow(boolean enabled) {
        mDrawBarShadow = enabled;
    }

    public void setDrawValueAboveBar(boolean enabled) {
        mDrawValueAboveBar = enabled;
    }

    @Override
    protected float getXSpace() {
        // Half an x unit is added at each end here, while the library pads the x range by half the
        // bar width, which is 0.425 with its default width.
        return 0.5f;
    }

    /** Bars grow from zero, so zero stays in the range. */
    @Override
    protected float getYAxisFloor(float dataMin) {
        return Math.min(dataMin, 0f);
    }

    @Override
    protected void drawData(Canvas canvas) {
        PointF p = new PointF();
        PointF q = new PointF();
        float base = Math.max(mAxisLeft.mAxisMinimum, Math.min(0f, mAxisLeft.mAxisMaximum));
        float gap = 4 * mDensity;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            IBarDataSet set = mData.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                if (mDrawBarShadow) {
                    toPixel(e.getX() - BAR_WIDTH / 2, mAxisLeft.mAxisMinimum, p);
                    toPixel(e.getX() + BAR_WIDTH / 2, mAxisLeft.mAxisMaximum, q);
                    mPaint.setStyle(Paint.Style.FILL);
                    // The shadow is always this light grey here; the library takes each set's bar
                    // shadow colour, which defaults to the same grey.
                    mPaint.setColor(Color.rgb(215, 215, 215));
                    canvas.drawRect(rect(p, q), mPaint);
                }
                toPixel(e.getX() - BAR_WIDTH / 2, base, p);
                toPixel(e.getX() + BAR_WIDTH / 2, base + (e.getY() - base) * mPhaseY, q);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getColor(i));
                RectF bar = rect(p, q);
                canvas.drawRect(bar, mPaint);
                if (isDrawingValues()) {
                    if (isHorizontal()) {
                        float x = mDrawValueAboveBar ? bar.right + gap : bar.right - gap;
                        drawValue(canvas, set, e, s, x, bar.centerY() + set.getValueTextSize() * mDensity / 3,
                                mDrawValueAboveBar ? Paint.Align.LEFT : Paint.Align.RIGHT);
                    } else {
                        float y = mDrawValueAboveBar ? bar.top - gap : bar.top + gap + set.getValueTextSize() * mDensity;
                        drawValue(canvas, set, e, s, bar.centerX(), y, Paint.Align.CENTER);
                    }
                }
            }
        }
    }

    private static RectF rect(PointF p, PointF q) {
        return new RectF(Math.min(p.x, q.x), Math.min(p.y, q.y), Math.max(p.x, q.x), Math.max(p.y, q.y));
    }
}
