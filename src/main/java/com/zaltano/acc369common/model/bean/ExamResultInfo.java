package com.zaltano.acc369common.model.bean;

import com.zaltano.acc369common.model.ModelInfo;

import java.util.List;

public class ExamResultInfo extends ModelInfo {
	public Result result;

	/**
	 * Score fields are doubles; passState is the string "1" or "0", so compare it as text, not as
	 * a number.
	 */
	public static class Result {
		/** 答案部分  */
		public List<Question> questions;
		/** 测验卡id */
		public String cardId;
		/**	测验结果 */
		public String answerState;
		/** 错题数量  */
		public int errorNum;
		/**	0 未批阅 1 客观分  2 批阅完成 */
		public int annotationComplete;
		/** 批阅时间 */
		public long annotationTime;
		/** 0 未批阅 1 客观分  2 批阅完成 ，主观题全部批阅 */
		public int jobAnnotationComplete;
		/**	提交时间 */
		public String submitTime;
		/** 试卷id  */
		String paperId;
		/**  1 通过 0 不通过*/
		public String passState;
		/** 答对题数 */
		public int rightNum;
		/**	答题题数 */
		public int questionSum;
		/**	及格分 */
		public double passScore;
		/** 分数*/
		public double score;
		/**	开始答题时间*/
		public String startTime;
		/**	测验时长 */
		public long answerDuration;
		/** 上一次答题的时间 */
		public String pauseTime;
		/**	题目总分 */
		public double totalScore;
		/**	客观总分 */
		public double objectiveScore;
		/**	主观分数 */
		public double lastScore;
		/**	显示主观题答题说明 */
		public String answerDis;
		/**	1 需要展示注释 0 不需要 */
		public int needAnnotation;
		/**	测验卡 */
		public Card card;
		/** 作业信息 */
		public JobInfoBean job;
	}


	/**
	 * The test card nested in Result; it repeats several Result fields such as passState and
	 * submitTime.
	 */
	public static class Card {
		public String answerState;
		public String beginTime;
		public String pauseTime;
		public String cardId;
		public long answerDuration;
		public double passScore;
		public double score;
		public double total;
		/**1 通过  0 不通过*/
		public String passState;
		/**		提交时间*/
		public String submitTime;

	}
}
