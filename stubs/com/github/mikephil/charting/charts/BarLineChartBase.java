// Stand-in for the MPAndroidChart library (not served by Maven Central): a plain View that keeps a chart's data and settings and draws its axes, labels and data in onDraw.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * The x axis holds the entries' x values, the left y axis their y values; the right axis, legend and description
 * are kept but not drawn. Touch, drag and zoom settings are kept only: the chart does not react to touches.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {
    protected T mData;
    protected final Description mDescription = new Description();
    protected final Legend mLegend = new Legend();
    protected final XAxis mXAxis = new XAxis();
    protected final YAxis mAxisLeft = new YAxis();
    protected final YAxis mAxisRight = new YAxis();
    protected final ViewPortHandler mViewPortHandler = new ViewPortHandler();
    protected final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final float mDensity;
    protected boolean mTouchEnabled = true;
    protected boolean mDragEnabled = true;
    protected boolean mScaleEnabled = true;
    protected boolean mPinchZoom;
    protected boolean mHighlightPerDragEnabled = true;
    protected boolean mDrawGridBackground;
    protected int mMaxVisibleCount = 100;
    /** Share of each value drawn, from 0 to 1 while animateY runs. */
    protected float mPhaseY = 1f;

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDensity = getResources().getDisplayMetrics().density;
    }

    public Description getDescription() {
        return mDescription;
    }

    public Legend getLegend() {
        return mLegend;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    /** Redraws from the data; call ChartData.notifyDataChanged() first when entries were replaced. */
    public void notifyDataSetChanged() {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        mTouchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        mDragEnabled = enabled;
    }

    public void setScaleEnabled(boolean enabled) {
        mScaleEnabled = enabled;
    }

    public void setPinchZoom(boolean enabled) {
        mPinchZoom = enabled;
    }

    public void setHighlightPerDragEnabled(boolean enabled) {
        mHighlightPerDragEnabled = enabled;
    }

    /**
     * This is only stored; the library fills the content area with its grid background colour when
     * it is on.
     */
    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /** Value labels are drawn only while the data has fewer entries than this. */
    public void setMaxVisibleValueCount(int count) {
        mMaxVisibleCount = count;
    }

    public void animateY(int durationMillis, Easing.EasingOption easing) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.setInterpolator(easing);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mPhaseY = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** Room on each side of the x range, so that bars are not cut at the ends. */
    protected abstract float getXSpace();

    /** The lowest y the axis must show for data whose lowest y is dataMin. */
    protected float getYAxisFloor(float dataMin) {
        return dataMin;
    }

    /** Whether the x axis runs down the left side and the values grow to the right. */
    protected boolean isHorizontal() {
        return false;
    }

    protected abstract void drawData(Canvas canvas);

    /** The place of an x and y value in the content rectangle. */
    protected void toPixel(float x, float y, PointF out) {
        RectF r = mViewPortHandler.getContentRect();
        float fx = (x - mXAxis.mAxisMinimum) / (mXAxis.mAxisMaximum - mXAxis.mAxisMinimum);
        float fy = (y - mAxisLeft.mAxisMinimum) / (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum);
        if (isHorizontal()) {
            out.set(r.left + fy * r.width(), r.top + fx * r.height());
        } else {
            out.set(r.left + fx * r.width(), r.bottom - fy * r.height());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Without data the view is left blank here, whereas the library draws its no-data text
        // when no data is set.
        if (mData == null || mData.getEntryCount() == 0) {
            return;
        }
        float space = getXSpace();
        mXAxis.calculate(mData.getXMin() - space, mData.getXMax() + space);
        mAxisLeft.calculate(getYAxisFloor(mData.getYMin()), mData.getYMax());
        List<Float> xs = new ArrayList<Float>();
        // X labels sit on whole values from the rounded-up minimum, one step of the granularity
        // apart but never less than 1, so the x axis label count is ignored here, unlike the
        // library.
        for (float x = (float) Math.ceil(mXAxis.mAxisMinimum); x <= mXAxis.mAxisMaximum; x += Math.max(mXAxis.getGranularity(), 1f)) {
            xs.add(x);
        }
        List<Float> ys = new ArrayList<Float>();
        // Y labels are always spread evenly from the axis minimum to its maximum, which the
        // library does only when the label count is forced; otherwise it chooses rounded steps.
        int n = Math.max(2, mAxisLeft.getLabelCount());
        for (int i = 0; i < n; i++) {
            ys.add(mAxisLeft.mAxisMinimum + (mAxisLeft.mAxisMaximum - mAxisLeft.mAxisMinimum) * i / (n - 1));
        }
        List<String> xLabels = labels(mXAxis, xs);
        List<String> yLabels = labels(mAxisLeft, ys);

        float gap = 6 * mDensity;
        float xText = mXAxis.isEnabled() ? textExtent(mXAxis, xLabels, isHorizontal()) + gap : gap;
        float yText = mAxisLeft.isEnabled() ? textExtent(mAxisLeft, yLabels, !isHorizontal()) + gap : gap;
        RectF r = mViewPortHandler.getContentRect();
        if (isHorizontal()) {
            r.set(getPaddingLeft() + xText, getPaddingTop() + yText, getWidth() - getPaddingRight() - 4 * gap, getHeight() - getPaddingBottom() - gap);
        } else {
            r.set(getPaddingLeft() + yText, getPaddingTop() + 3 * gap, getWidth() - getPaddingRight() - 3 * gap, getHeight() - getPaddingBottom() - xText);
        }
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }

        PointF p = new PointF();
        PointF q = new PointF();
        if (mAxisLeft.isEnabled()) {
            for (int i = 0; i < ys.size(); i++) {
                toPixel(mXAxis.mAxisMinimum, ys.get(i), p);
                toPixel(mXAxis.mAxisMaximum, ys.get(i), q);
                if (mAxisLeft.isDrawGridLinesEnabled()) {
                    stroke(mAxisLeft.getGridColor());
                    mPaint.setPathEffect(mAxisLeft.getGridDashPathEffect());
                    canvas.drawLine(p.x, p.y, q.x, q.y, mPaint);
                    mPaint.setPathEffect(null);
                }
                text(mAxisLeft.getTextSize(), mAxisLeft.getTextColor(), isHorizontal() ? Paint.Align.CENTER : Paint.Align.RIGHT);
                if (isHorizontal()) {
                    canvas.drawText(yLabels.get(i), p.x, r.top - gap, mPaint);
                } else {
                    canvas.drawText(yLabels.get(i), p.x - gap, p.y + mPaint.getTextSize() / 3, mPaint);
                }
            }
            if (mAxisLeft.isDrawAxisLineEnabled()) {
                axisLine(canvas, mAxisLeft, mXAxis.mAxisMinimum, mAxisLeft.mAxisMinimum, mXAxis.mAxisMinimum, mAxisLeft.mAxisMaximum);
            }
        }
        if (mXAxis.isEnabled()) {
            text(mXAxis.getTextSize(), mXAxis.getTextColor(), isHorizontal() ? Paint.Align.RIGHT : Paint.Align.CENTER);
            for (int i = 0; i < xs.size(); i++) {
                toPixel(xs.get(i), mAxisLeft.mAxisMinimum, p);
                if (isHorizontal()) {
                    canvas.drawText(xLabels.get(i), p.x - gap, p.y + mPaint.getTextSize() / 3, mPaint);
                } else {
                    canvas.drawText(xLabels.get(i), p.x, p.y + gap + mPaint.getTextSize(), mPaint);
                }
            }
            if (mXAxis.isDrawAxisLineEnabled()) {
                axisLine(canvas, mXAxis, mXAxis.mAxisMinimum, mAxisLeft.mAxisMinimum, mXAxis.mAxisMaximum, mAxisLeft.mAxisMinimum);
            }
        }
        drawData(canvas);
    }

    private List<String> labels(AxisBase axis, List<Float> values) {
        List<String> labels = new ArrayList<String>();
        for (float v : values) {
            labels.add(axis.getValueFormatter().getFormattedValue(v, axis));
        }
        return labels;
    }

    /** The widest label, or the text height when the labels sit side by side. */
    private float textExtent(AxisBase axis, List<String> labels, boolean width) {
        mPaint.setTextSize(axis.getTextSize() * mDensity);
        if (!width) {
            return mPaint.getTextSize();
        }
        float max = 0;
        for (String label : labels) {
            max = Math.max(max, mPaint.measureText(label));
        }
        return max;
    }

    private void axisLine(Canvas canvas, AxisBase axis, float x1, float y1, float x2, float y2) {
        PointF p = new PointF();
        PointF q = new PointF();
        toPixel(x1, y1, p);
        toPixel(x2, y2, q);
        stroke(axis.getAxisLineColor());
        canvas.drawLine(p.x, p.y, q.x, q.y, mPaint);
    }

    protected void stroke(int color) {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mDensity);
        mPaint.setColor(color);
    }

    protected void text(float sizeDp, int color, Paint.Align align) {
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setTextSize(sizeDp * mDensity);
        mPaint.setColor(color);
        mPaint.setTextAlign(align);
    }

    protected boolean isDrawingValues() {
        return mData.getEntryCount() < mMaxVisibleCount;
    }

    /** Draws an entry's value label with the set's formatter, or as a number. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, Entry e, int dataSetIndex, float x, float y, Paint.Align align) {
        IValueFormatter formatter = set.getValueFormatter();
        String label = formatter != null ? formatter.getFormattedValue(e.getY(), e, dataSetIndex, mViewPortHandler)
                : mAxisLeft.getValueFormatter().getFormattedValue(e.getY(), mAxisLeft);
        text(set.getValueTextSize(), set.getValueTextColor(), align);
        canvas.drawText(label, x, y, mPaint);
    }
}
