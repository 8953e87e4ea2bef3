/*
 * Collects shared constants and two lookup helpers. Most constants are short code strings or small
 * numbers, and many different names hold the same value. Two static maps key on the question-type
 * codes: one gives a display name and one gives a sort position. questionTypeIndex and
 * describeIssueMode turn a raw code into a position or a label. Code compares these constants by
 * value, so two names with the same string cannot be told apart.
 */
package com.zaltano.acc369common.global;

import java.util.HashMap;
import java.util.Map;

public class QuestionTypes {
	public static final String paperTypeKeyP = "p";
	public static final String indefiniteChoiceKey = "u";
	public static final String personalizedIssueKey = "i";
	
	public static final String singleChoiceKey = "s";
	public static final String multipleChoiceKey = "m";
	public static final String judgmentKey = "j";
	public static final String calculationKey = "c";
	public static final String caseAnalysisKey = "e";
	public static final String fillBlankKey = "f";
	public static final String accountingEntryKey = "r";
	public static final String indefiniteMaterialKey = "d";
	/**
	 * This has the same value "u" as indefiniteChoiceKey. The maps below treat "u" as the
	 * indefinite-choice type, while describeIssueMode treats "u" as the unified issue mode.
	 */
	public static final String unifiedIssueKey = "u";
	/**
	 * This has the same value "o" as practiceTypeKey, which is the name the maps below use for
	 * this entry.
	 */
	public static final String practiceKey = "o";
	
	public static final String typeCode12 = "12";
	public static final String typeCode13 = "13";
	
	public static final int kindOne = 1;
	public static final int kindTwo = 2;
	public static final int kindThree = 3;
	
	public static final String numberOne = "1";
	public static final String numberTwo = "2";
	public static final String numberThree = "3";
	public static final String numberFour = "4";
	
	public static final String schoolKey = "school";
	public static final String examKey = "exam";
	public static final String userKey = "user";
	public static final String schoolSyncKey = "school_s";
	public static final String schoolTableKey = "school_t";
	public static final String organSchoolKey = "organ_s";
	public static final String organTeacherKey = "organ_t";
	public static final String tKeyTwo = "t";
	public static final String sKeyFive = "s";
	public static final String uKeyThree = "u";
	public static final String practiceTypeKey = "o";
	public static final int oneInt = 1;
	public static final int twoInt = 2;

	public static final String lKeyTwo = "l";
	public static final String mKeyTwo = "m";
	public static final String hKey = "h";
	
	public static final String pKeyFive = "p";
	public static final String oKeyThree = "o";
	public static final String fKeyTwo = "f";
	/**
	 * 判断题
	 */
	public static final String jKeyTwo = "j";
	/**
	 * 固定排序
	 */
	public static final String iKeyTwo = "i";
	
	public static final String gKeyTwo = "g";

	
	public static final String hKeyTwo = "h";

	public static final String rKeyFour = "r";

	public static final String nKeySeven = "n";
	/*用户答题*/
	public static final String tKeyThree = "t";
	public static final String xKey = "x";
	
	// 开通状态 试卷
	public static final String hKeyThree = "h";
	public static final String eKeyFive = "e";
	
	// 开通状态 ,视频
	public static final String elevenString = "11";
	public static final String uKey = "u";
	public static final String eKeyAlt = "e";
	public static final String nKeyAlt = "n";
	public static final String vKey = "v";
	
	public static final String nKeyTwo = "n";
	public static final String gKey = "g";
	
	public static final int flagOne = 1;
	public static final int flagZero = 0;
	public static final String aKey = "a";
	public static final String dKey = "d";
	public static final int levelOne = 1;
	public static final int levelTwo = 2;
	public static final int stateOne = 1;
	public static final int stateTwo = 2;
	public static final int stateThree = 3; 
	public static final String rKey = "r";
	public static final String cKey = "c";
	public static final String zKey = "z";
	public static final String aKeyTwo = "a";
	public static final String eKeyTwo = "e";
	public static final String zKeyTwo = "z";
    public static final String pKey = "p";
    public static final String nKeyThree = "n";
    public static final int orderOne = 1;
    public static final int orderTwo = 2;
    public static final String zeroString = "0";
    
    public static final String helpKey = "help";
    
    /*历史回顾*/
    public static final String oneString = "1";
    public static final String twoString = "2";
    public static final String threeString = "3";
    public static final String wKey = "w";
    public static final String rKeyTwo = "r";
    public static final String pKeyTwo = "p";
    
    public static final String lKey = "l";
    public static final String bKey = "b";
    public static final String qKey = "q";
    
    public static final String yKey = "y";
    public static final String nKeyFour = "n";
    public static final String yKeyTwo = "y";
    public static final String nKeyFive = "n";
    public static final String oKeyTwo = "o";
    
    /*做题报告*/
    public static final String sKeyTwo = "s";
    public static final String rKeyThree = "r";
    public static final String eKeyThree = "e";
    public static final String uKeyTwo = "u";
    
    public static final String nKeySix = "n";
    public static final String aKeyThree = "a";
    public static final String sKeyTwo2 = "s";
    public static final String pKeyThree2 = "p";
    public static final String eKeyFour = "e";
    
    public static final String iKey = "i";
    public static final String pKeyFour = "p";
    public static final String oneStringTwo = "1";
    public static final String mKey = "m";
    public static final String fKey = "f";
    
    /*历史回顾块区域*/
    public static final String sKeyThree = "s";
    public static final String sKeyFour = "s";
    public static final String tKey = "t";
    public static final String itKey = "it";
    public static final String isKey = "is";
    
    /*视频相关*/
    public static final String flashFileName = "640.480.swf";
    public static final String mp4FileName = "320.480.mp4";

    /**
     * 渠道列表
     */
    public static final String channelAcc369 = "acc369_acc369";
    public static final String channelBaidu = "acc369_baidu";
    public static final String channelQq = "acc369_qq";
    public static final String channelWandoujia = "acc369_wandoujia";
    public static final String channelHuawei = "acc369_huawei";
    public static final String channel91 = "acc369_91";
    public static final String channelXiaomi = "acc369_xiaomi";
    public static final String channelAndroid = "acc369_android";
    public static final String channel360 = "acc369_360";
	
	//题库名称map
    public static Map<String, String> questionTypeNames = new HashMap<String, String>() {{
        put(singleChoiceKey, "单选题");
        put(multipleChoiceKey, "多选题");
        put(judgmentKey, "判断题");
        put(calculationKey, "计算分析");
        put(caseAnalysisKey, "案例分析");
        put(fillBlankKey, "填空题");
        put(accountingEntryKey, "会计分录");
        put(indefiniteMaterialKey, "不定项资料");
        put(indefiniteChoiceKey, "不定项选择");
        put(practiceTypeKey, "实操题");
    }};
    
    //题库顺序map
    public static Map<String, Integer> questionTypeIndexes = new HashMap<String, Integer>() {{
        put(singleChoiceKey, 0);
        put(multipleChoiceKey, 1);
        put(judgmentKey, 2);
        put(calculationKey, 3);
        put(caseAnalysisKey, 4);
        put(fillBlankKey, 5);
        put(accountingEntryKey, 6);
        put(indefiniteMaterialKey, 7);
        put(indefiniteChoiceKey, 8);
        put(practiceTypeKey, 9);
    }};
    
    /**
     * Trims whitespace before the lookup, so " m " becomes "m" and returns 1. Matching is
     * case-sensitive, so "M" returns -1, as does any code missing from questionTypeIndexes.
     * Passing a null key throws a NullPointerException at trim.
     */
    public static int questionTypeIndex(String key) {
    	key = key.trim();
    	if (questionTypeIndexes.containsKey(key)) {
    		return questionTypeIndexes.get(key);
    	}
    	return -1;
    }
    
    /**
     * Compares ignoring case but without trimming, so "U" returns the unified label and " u"
     * returns "". A "u" code always yields the unified label here, even though "u" names
     * indefinite choice in the maps. A null mode throws a NullPointerException.
     */
    public static String describeIssueMode(String mode){
    	if(mode.equalsIgnoreCase(unifiedIssueKey)){
    		return "统一出题";
    	}else if(mode.equalsIgnoreCase(personalizedIssueKey)){
    		return "个性出题";
    	}
		return "";
    }
}
