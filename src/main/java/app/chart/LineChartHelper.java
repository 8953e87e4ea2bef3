/*
 * Sets up an MPAndroidChart LineChart as a static trend chart and fills it with one series.
 * setupLineChart fixes the look once: no description, legend, right axis, touch, drag or zoom, and
 * a white axis and white grid. updateLineChart builds a single data set from the values, replaces
 * the chart's data and animates it in.
 */
package app.chart;

import android.app.Activity;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.zaltano.acc369common.model.bean.ChartDataSet;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 折线图（成绩走势）样式与数据；图表画在彩色底上，线和文字都是白色
 */
public class LineChartHelper {

	public static void setupLineChart(Activity activity, LineChart chart) {
		int white = activity.getResources().getColor(R.color.white);
		chart.getDescription().setEnabled(false);
		chart.getLegend().setEnabled(false);
		chart.getAxisRight().setEnabled(false);
		chart.setTouchEnabled(false);
		chart.setDragEnabled(false);
		chart.setScaleEnabled(false);
		chart.setPinchZoom(false);
		chart.setDrawGridBackground(false);

		XAxis xAxis = chart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		// Granularity 1 keeps the X labels on whole indices, which match the integer x positions
		// that updateLineChart uses.
		xAxis.setGranularity(1f);
		xAxis.setTextColor(white);
		xAxis.setAxisLineColor(white);

		YAxis leftAxis = chart.getAxisLeft();
		// The Y axis always starts at 0, so values are drawn against the range from zero.
		leftAxis.setAxisMinimum(0f);
		leftAxis.setTextColor(white);
		leftAxis.setAxisLineColor(white);
		leftAxis.setGridColor(white);
		// Grid dashes are 10 long with gaps of 10 and no phase shift.
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
	}

	/**
	 * 每个点依次放在 x = 0, 1, 2…，值为 yValue
	 */
	public static void updateLineChart(Activity activity, LineChart chart, List<ChartDataSet> values) {
		int white = activity.getResources().getColor(R.color.white);
		List<Entry> entries = new ArrayList<>();
		for (int i = 0; i < values.size(); i++) {
			// For yValues 60, 75 and 90, the entries are (0,60), (1,75) and (2,90); an empty list
			// gives an empty data set.
			entries.add(new Entry(i, values.get(i).yValue));
		}
		LineDataSet dataSet = new LineDataSet(entries, "");
		dataSet.setColor(white);
		dataSet.setCircleColor(white);
		dataSet.setLineWidth(2f);
		dataSet.setValueTextColor(white);
		dataSet.setValueTextSize(9f);
		chart.setData(new LineData(dataSet));
		// Each time the data is replaced, the chart animates along Y only, over 1000 ms.
		chart.animateY(1000, Easing.EasingOption.EaseInOutQuart);
	}
}
