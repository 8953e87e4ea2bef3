package com.zaltano.acc369common.model.bean;

/**
 * class 本地图表 x y 轴数据
 * 
 */
public class ChartDataSet {
	public String xValue;
	public float yValue;

	/**
	 * The no-argument constructor leaves xValue null and yValue 0, so callers must set both fields
	 * before the point is drawn.
	 */
	public ChartDataSet(){
		
	}
	public ChartDataSet(String x, float y) {
		this.xValue = x;
		this.yValue = y;
	}
}
