/*
 * Response wrapper for a client version check; its Result carries the link type, update notes,
 * current version and download URL, with no logic.
 */
package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ParadigmModelInfo;

/**
 * APP下载版本检测
 * 
 */
public class ResultClientVersionCheck extends ParadigmModelInfo<ResultClientVersionCheck.Result> {

	public static class Result{
		// 返回下载连接类型
		public int type;
		// 更新内容
		public String memo;
		// 当前客户端版本
		public String currentVersion;
		// APP下载连接
		public String updateUrl;
	}
}
