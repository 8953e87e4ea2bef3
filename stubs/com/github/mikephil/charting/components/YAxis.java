// Stand-in for the MPAndroidChart library (not served by Maven Central): the y axis; its range gets 10% room above and below the data unless fixed.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {

    public enum YAxisLabelPosition {
        OUTSIDE_CHART
    }

    protected YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    protected float mSpaceTop = 10f;
    protected float mSpaceBottom = 10f;

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    /** In percent of the data range. */
    public void setSpaceTop(float percent) {
        mSpaceTop = percent;
    }

    @Override
    public void calculate(float dataMin, float dataMax) {
        // MPAndroidChart instead widens a zero range by 1.
        float range = Math.max(dataMax - dataMin, 1f);
        super.calculate(dataMin - range * mSpaceBottom / 100f, dataMax + range * mSpaceTop / 100f);
    }
}
