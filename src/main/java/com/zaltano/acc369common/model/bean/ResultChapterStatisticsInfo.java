/*
 * Typed response wrapper: ParadigmModelInfo is parameterised with the nested Result, whose list
 * holds ChapterStatisticsInfo entries.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

import java.util.List;

/**
 * 本地测验信息
 * 
 */
public class ResultChapterStatisticsInfo extends ParadigmModelInfo<ResultChapterStatisticsInfo.Result> {

	public static class Result{
		public List<ChapterStatisticsInfo> list;
	}
}
