package com.zaltano.acc369common.model.bean;

import android.net.Uri;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.zaltano.acc369common.global.QuestionTypes;
import com.zaltano.framework.util.ListUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * 题目 /题组
 */
public class Question implements Serializable {
	/** <Q> - 题目  <G> - 题组  */
	public String questionType;
	public String questionId;
	/** 题目类型	 客观题【o 单选  m 多选 j 判断 】  主观题【s 简答】	 */
	public String answerSet;
	/** 问题内容	 */
	public String content;

	/**	解析	 */
	public String analysis;
	/**	注释	 */
	public String annotation;
	/**	答疑笔记	 */
	public String noteContent;
	/**	答案图片url（json）	 */
	public String answerImageUrl;
	/** 题目状态	 */
	public String state;
	/** 题目用途	 */
	public String useFor;
	/** 答题状态 */
	public String answerState;
	/** 收藏标记 */
	public int collectFlag;

	/** 题组结构  */
	public List<Question> childQuestions;
	/** 视频解析 */
	public Map<String,String> vedioAnalysis;
	/** 原考点 */
	public String examChapter;
	/**	难度系数	 */
	public double difficultyFactor;
	/**	难度分类 l 低（易） m:中 h:高（难）	 */
	public String difficultyType;
	/**	科目ID	 */
	public int subjectId;
	/**
	 * -1 marks a question with no score yet, since 0 is a real score.
	 */
	public double answerScore = -1;
	/** 子题的顺序*/
	public int questionSno;
	/**	分值	 */
	public double questionScore;
	/**	分组 题目中不需要   */
	public int groupIndex = 0;
	/**	原试卷标记	 */
	public String source;
	/**	父id  */
	public String parentId;
	/**	父节点 Q题 G题组	 */
	public String parentType;
	/** c 选项是图片 */
	public String contentType;
	/**星级 0低 1中  2高	 */
	public int questionIndex;
	/** 子题目未使用 */
	public String startTime = null;
	/**	 * 子题目未使用	 */
	public String endTime = null;
	/**	 * 为整个题目答题的时间，子节点也有保存	 */
	public long time = 0;

	/**	选项选中状态 */
	public boolean[] chooseState = new boolean[4];
	/**	n 做错 y 做对 e 未作答	 */
	public String isAnswerRight = "n";
	/**
	 * Starts as the placeholder text "rightAnswer" rather than null, so code checking for null
	 * finds it set even before a real answer is filled in.
	 */
	public String rightAnswer = "rightAnswer";
	/** 正确率	 */
	public String rightPercent = null;
	/**正确率 */
	public double rightRate;
	public int chapterId;
	public int sectionId;
	public int knowId;
	//	 替代optionSet列表。可以直接列表化所有option。
	public String[] optionSet2;

	/** 客观题选项 */
	public List<OptionSet> optionSet;

	/**
	 * transient keeps the Uri out of Java serialization, so a deserialized Question has uri null.
	 */
	public transient Uri uri;

	/**
	 * Returns "" when the map is empty or has no "320.480.mp4" key; only that one format is looked
	 * up.
	 */
	public String getVideoAnalysisUrl(){
		if (ListUtil.isEmpty(vedioAnalysis)){
			return "";
		}
		if (!vedioAnalysis.containsKey(QuestionTypes.mp4FileName)){
			return "";
		}
		return vedioAnalysis.get(QuestionTypes.mp4FileName);
	}

	/**
	 * Maps l/m/h to 易/中/难; for any other code, or when difficultyType is empty, it returns null.
	 */
	public String getDifficultyDes(){
		String des = null;
		if (!TextUtils.isEmpty(difficultyType)){
			switch (difficultyType){
				case "l":
					des = "易";
					break;
				case "m":
					des = "中";
					break;
				case "h":
					des = "难";
					break;
				default:
					break;
			}
		}
		return des;
	}

	/** 多次模拟测试，用户第几次选择的选项 跟optionSet顺序有关 */
	public int selectedOptionSet = -1;


	/**返回缩略图地址*/
	public String getSmallAnswerImageUrl(){
		// answerImageUrl is a JSON object; "thumbnail" is read from it. Parse errors are caught
		// and give "".
		try {
			Map<String,String> map = new Gson().fromJson(answerImageUrl,Map.class);
			if (!ListUtil.isEmpty(map)){
				// This can still return null when the map lacks the "thumbnail" key.
				return map.get("thumbnail");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}

	/**返回大图地址*/
	public String getBigAnswerImageUrl(){
		// Parses the JSON again on each call, the same way as the thumbnail getter.
		try {
			Map<String,String> map = new Gson().fromJson(answerImageUrl,Map.class);
			if (!ListUtil.isEmpty(map)){
				// This returns null when "large" is absent.
				return map.get("large");
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return "";
	}
	/**答题时间 秒*/
	public long answerDuration;

}
