// Stand-in for the MPAndroidChart library (not served by Maven Central): a chart of lines through points.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getXSpace() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        float base = mAxisLeft.mAxisMinimum;
        for (int s = 0; s < mData.getDataSetCount(); s++) {
            ILineDataSet set = mData.getDataSetByIndex(s);
            PointF[] points = new PointF[set.getEntryCount()];
            Path path = new Path();
            for (int i = 0; i < points.length; i++) {
                Entry e = set.getEntryForIndex(i);
                points[i] = new PointF();
                toPixel(e.getX(), base + (e.getY() - base) * mPhaseY, points[i]);
                if (i == 0) {
                    path.moveTo(points[i].x, points[i].y);
                } else {
                    path.lineTo(points[i].x, points[i].y);
                }
            }
            stroke(set.getColor(0));
            mPaint.setStrokeWidth(set.getLineWidth() * mDensity);
            canvas.drawPath(path, mPaint);
            // Each point gets a solid dot of a fixed 4 dp radius, and the set's circle settings
            // other than colour are ignored; the library takes the radius from the data set and by
            // default cuts a hole in the dot.
            for (int i = 0; i < points.length; i++) {
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setColor(set.getCircleColor());
                canvas.drawCircle(points[i].x, points[i].y, 4 * mDensity, mPaint);
                if (isDrawingValues()) {
                    drawValue(canvas, set, set.getEntryForIndex(i), s, points[i].x, points[i].y - 8 * mDensity, Paint.Align.CENTER);
                }
            }
        }
    }
}
