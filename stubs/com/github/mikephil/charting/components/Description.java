// Stand-in for the MPAndroidChart library (not served by Maven Central): the chart description (kept, not drawn: the code only turns it off).
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
