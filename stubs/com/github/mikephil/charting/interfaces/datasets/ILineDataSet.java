// Stand-in for the MPAndroidChart library (not served by Maven Central): a line through a set of points.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet extends IDataSet<Entry> {
    /** In dp. */
    float getLineWidth();

    int getCircleColor();
}
