/*
 * Configures MPAndroidChart bar charts as static, display-only charts and fills them with data.
 * styleChart applies axis, color and touch settings and caches four resource colors in static
 * fields. It then calls setBarData with an empty map, so the chart owns one data set from the
 * start. setBarData turns a count map into bars ordered by the numeric prefix of each key.
 * updateBarChart plots correct rates per question type as percentages, and it only replaces the
 * entries of that first data set.
 */
package ui.chart;

import android.app.Activity;
import android.text.TextUtils;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.zaltano.acc369common.model.bean.ResultClassQuestionStatistics;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BarChartHelper {

	/**
	 * These are static, so the colors from the most recent styleChart call apply to every chart.
	 * setBarData reads barColor and textColor only when it creates a new data set, and styleChart
	 * fills them before triggering that.
	 */
	private static int transparentColor;
	private static int lineColor;
	private static int textColor;
	private static int barColor;
	
	public static void styleChart(Activity activity, BarChart mChart) {
		Description description = mChart.getDescription();
		description.setEnabled(false);

		mChart.setDrawBarShadow(false);
		mChart.setDrawValueAboveBar(true);
		// MPAndroidChart stops drawing value labels once more than 50 entries are visible.
		mChart.setMaxVisibleValueCount(50);
		mChart.setPinchZoom(false);
		mChart.setDrawGridBackground(false);
		
		mChart.setTouchEnabled(false);
		mChart.setDragEnabled(false);
		mChart.setScaleEnabled(false);
		mChart.setHighlightPerDragEnabled(false);
		
		transparentColor = activity.getResources().getColor(R.color.transparent);
		lineColor = activity.getResources().getColor(com.zaltano.acc369common.R.color.line_main);
		textColor = activity.getResources().getColor(com.zaltano.acc369common.R.color.text_color_grey);
		barColor = activity.getResources().getColor(R.color.bg_color_char_bar_green);
		mChart.setBackgroundColor(transparentColor);

		XAxis xAxis = mChart.getXAxis();
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
		xAxis.setDrawGridLines(false);
		xAxis.setGranularity(1f);
		xAxis.setTextSize(10f);
		xAxis.setTextColor(textColor);
		xAxis.setDrawAxisLine(true);
		xAxis.setAvoidFirstLastClipping(true);
		xAxis.setAxisLineColor(lineColor);

		YAxis leftAxis = mChart.getAxisLeft();
		// Six labels, not forced, over a range from 0 to a default ceiling of 10 that setBarData
		// and updateBarChart later raise or reset.
		leftAxis.setLabelCount(6, false);
		leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
		leftAxis.setSpaceTop(15f);
		leftAxis.setAxisMinimum(0f);
		leftAxis.setAxisMaximum(10);
		leftAxis.setTextColor(textColor);
		leftAxis.enableGridDashedLine(10f, 10f, 0f);
		leftAxis.setDrawLimitLinesBehindData(true);
		leftAxis.setDrawAxisLine(true);
		leftAxis.setAxisLineColor(lineColor);
		leftAxis.setGridColor(lineColor);

		mChart.getAxisRight().setEnabled(false);

		mChart.animateY(1500, Easing.EasingOption.EaseInOutQuart);
		//legend
		mChart.getLegend().setEnabled(false);
		// Creates the single data set with the cached colors and the value formatter, so later
		// setBarData and updateBarChart calls take the reuse path.
		setBarData(mChart, new HashMap<String, Integer>());
	}
	
	/**
	 * 设置柱状图数据
	 */
	public static void setBarData(BarChart mChart, final Map<String, Integer> map) {
		// A null map leaves the chart unchanged, while an empty map still runs and leaves zero
		// bars.
		if(null == map){
			return;
		}
		ArrayList<BarEntry> values = new ArrayList<>();
		int totalNum = 0;
		
		//排序
		final List<String> keys = new ArrayList<>();
		keys.addAll(map.keySet());
		// Keys are ordered by the integer before the first '-', not as strings: "10-12" sorts by
		// 10 and "2-3" by 2, so "2-3" comes first.
		Collections.sort(keys, new Comparator<String>() {
		    public int compare(String key1, String key2) {
		    	return parseSortKey(key1) - parseSortKey(key2);
		    }
		});
		
		// Each bar's x is its index in sorted order, which lets the axis formatter map x back to a
		// key.
		for (int i = 0; i < keys.size(); i++) {
			String key = keys.get(i);
			int value = map.get(key);
			values.add(new BarEntry(i, value));
			
			totalNum += value;
		}
		
		final IAxisValueFormatter xAxisFormatter = new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Axis positions are floats: 1.0 shows keys.get(1), and a position at or past the
				// key count shows an empty label.
				return keys.size() > value ? keys.get((int)value) : "";
			}
		};
		mChart.getXAxis().setValueFormatter(xAxisFormatter);
		
		// The y-axis ceiling is the sum of all values, not the largest one; for values 3, 5 and 4
		// the top becomes 12. At 10 or below it is the default maximum of 10, as styleChart sets.
		if (totalNum > 10) {
			YAxis leftAxis = mChart.getAxisLeft();
			leftAxis.setAxisMaximum(totalNum);
			leftAxis.setAxisMinimum(0f);
		} else {
			mChart.getAxisLeft().setAxisMaximum(10);
		}

		// On the reuse path only the entries of data set 0 change, so the color and value
		// formatter set when it was created stay in effect.
		if (mChart.getData() != null && mChart.getData().getDataSetCount() > 0) {
			BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
			set1.setValues(values);
			mChart.getData().notifyDataChanged();
			mChart.notifyDataSetChanged();
		} else {
			BarDataSet barDataSet = new BarDataSet(values, "");
			barDataSet.setColors(new int[] { barColor });
			barDataSet.setValueTextSize(9f);

			ArrayList<IBarDataSet> dataSets = new ArrayList<>();
			dataSets.add(barDataSet);

			BarData data = new BarData(dataSets);
			data.setValueTextSize(10f);
			data.setValueTextColor(textColor);
			data.setValueFormatter(new IValueFormatter() {

				@Override
				public String getFormattedValue(float value, Entry entry, int dataSetIndex,
						ViewPortHandler viewPortHandler) {
					// Zero bars get no label and others are truncated to whole numbers, so 3.0
					// prints as "3".
					if (value == 0f)
						return "";
					return "" + ((int) value);
				}
			});

			mChart.setData(data);
		}
	}

	/**
	 * 各题型正确率（rightRate 为 0..1，按百分比画），横轴为题型名称
	 */
	public static void updateBarChart(BarChart mChart, final List<ResultClassQuestionStatistics.TypeStatistics> list) {
		// A rightRate of 0.857 becomes a bar of 85.7. The value formatter from setBarData labels
		// it "85", and a rate of 0 gets no label.
		ArrayList<BarEntry> values = new ArrayList<>();
		for (int i = 0; i < list.size(); i++) {
			values.add(new BarEntry(i, (float) (list.get(i).rightRate * 100)));
		}
		mChart.getXAxis().setValueFormatter(new IAxisValueFormatter() {
			@Override
			public String getFormattedValue(float value, AxisBase axis) {
				// Labels come from questionTypeName at the bar's index, so list order sets bar
				// order.
				return list.size() > value ? list.get((int) value).questionTypeName : "";
			}
		});
		// Fixed at 100 to match the percent scale, replacing whatever ceiling setBarData last set.
		mChart.getAxisLeft().setAxisMaximum(100);
		// styleChart has already set an empty data set, so only the entries are replaced.
		BarDataSet set1 = (BarDataSet) mChart.getData().getDataSetByIndex(0);
		set1.setValues(values);
		mChart.getData().notifyDataChanged();
		mChart.notifyDataSetChanged();
	}

	/**
	 * 解析排序关键字：取 "-" 之前的数字
	 */
	private static int parseSortKey(String sortKey) {
		// An empty or null key counts as 0. Otherwise the text before the first '-' must be an
		// integer or parseInt throws NumberFormatException; "3-5" gives 3 and "7" gives 7.
		int res = 0;
		if (!TextUtils.isEmpty(sortKey)) {
			String[] temps = sortKey.split("-");
			res = Integer.parseInt(temps[0]);
		}
		return res;
	}

}
