/*
 * Static helpers for a list of paper questions. rebuildInfos builds each question's correct answer
 * from its flagged options (children also add optionSet2 values), then sets isAnswerRight by
 * comparing that with the user's answerSet. Other helpers convert between answer strings and
 * editor rows or choice flags, reset or fill answers, and build the ReqAnswerInfo list sent on
 * submit. The rest number questions and answer yes/no questions about question type codes, answer
 * state and numeric paper types.
 */
package com.zaltano.acc369common.ui.paper;

import android.text.TextUtils;

import app.cache.QuestionTypeCache;

import com.zaltano.acc369common.model.ReqAnswerInfo;
import com.zaltano.acc369common.model.bean.OptionSet;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试卷Util类
 */

public class PaperUtil {

    private static final String TAG = "PaperUtil";
    /// 默认试卷字体大小
    public static final float sDefaultFontSize = 17;
    /// 默认试卷字体大小选项
    public static final float[] sFontSizeArray = {17, 23, 28};
    /// 子试卷题目标题格式
    public static final String sSubPaperTitleString = "第%d题";
    /// WebView Html头尾
    public static final String sWebHeadHtml = "<!doctype html> \n<html>\n<head>\n<meta " +
            "charset=\"utf-8\">\n</head>\n<body style=\"color:#555555\">";
    public static final String sWebTailHtml = "</body>\n</html>";


    /**
     * Every rightAnswer is rebuilt before any grading, because grading compares against it. Each
     * pass has its own try, so an exception in the first pass ends that pass but the second still
     * runs; a null list is caught in both.
     */
    public static void rebuildInfos(List<Question> list) {
        // 重构
        try {
            for (int i = 0; i < list.size(); i++) {
                rebuildInfo(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 计算正确与否
        try {
            for (int i = 0; i < list.size(); i++) {
                rebuildUserInfo(list.get(i));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 从试题的optionSet合并rightAnswer
     */
    private static void rebuildInfo(Question info) {

        // Joins the letters of options flagged "y" with commas, in option order; options A(y),
        // B(n), C(y) give "A,C", and no flagged options give "". Only direct children are rebuilt,
        // not grandchildren.
        info.rightAnswer = "";
        if (info.optionSet != null) {
            for (int j = 0; j < info.optionSet.size(); j++) {
                OptionSet option = info.optionSet.get(j);
                if (option.isAnswer != null && option.isAnswer.equals("y")) {
                    if (info.rightAnswer.equals("")) {
                        info.rightAnswer = option.letter;
                    } else {
                        info.rightAnswer = info.rightAnswer + ",";
                        info.rightAnswer = info.rightAnswer + option.letter;
                    }
                }
            }
        }

        if (info.childQuestions != null) {
            for (int j = 0; j < info.childQuestions.size(); j++) {
                Question subQuestion = info.childQuestions.get(j);
                rebuildChildInfo(subQuestion);
            }
        }
    }

    private static void rebuildChildInfo(Question subInfo) {
        // Option letters come first, then non-empty optionSet2 entries; letter "A" with optionSet2
        // {"100", "", "200"} gives "A,100,200".
        subInfo.rightAnswer = "";
        if (subInfo.optionSet != null) {
            for (int j = 0; j < subInfo.optionSet.size(); j++) {
                OptionSet option = subInfo.optionSet.get(j);
                if (option.isAnswer != null && option.isAnswer.equals("y")) {
                    if (subInfo.rightAnswer.equals("")) {
                        subInfo.rightAnswer = option.letter;
                    } else {
                        subInfo.rightAnswer = subInfo.rightAnswer + ",";
                        subInfo.rightAnswer = subInfo.rightAnswer + option.letter;
                    }
                }
            }
        }
        if (subInfo.optionSet2 != null) {
            for (int j = 0; j < subInfo.optionSet2.length; j++) {
                String subAnswer = subInfo.optionSet2[j];
                if (!TextUtils.isEmpty(subAnswer)) {
                    if (subInfo.rightAnswer.equals("")) {
                        subInfo.rightAnswer = subAnswer;
                    } else {
                        subInfo.rightAnswer = subInfo.rightAnswer + ",";
                        subInfo.rightAnswer = subInfo.rightAnswer + subAnswer;
                    }
                }
            }
        }
    }

    /**
     * Comparison ignores case but not order: "a,c" matches "A,C", while "C,A" does not. A null
     * answer counts as wrong.
     */
    private static void rebuildUserInfo(Question info) {
        if (info.answerSet != null) {
            if (info.answerSet.equalsIgnoreCase(info.rightAnswer)) {
                info.isAnswerRight = "y";
            } else {
                info.isAnswerRight = "n";
            }
        } else {
            info.isAnswerRight = "n";
        }

        // For a question with children the parent's own verdict is replaced: it is "y" only if no
        // child ends up "n", so an empty child list gives "y".
        if (info.childQuestions != null) {
            // 大题
            // 是不是所有的小题都对了
            boolean allRight = true;
            for (int j = 0; j < info.childQuestions.size(); j++) {
                Question subQuestion = info.childQuestions.get(j);
                rebuildUserChildInfo(subQuestion);
            }

            for (int j = 0; j < info.childQuestions.size(); j++) {
                if ("n".equals(info.childQuestions.get(j).isAnswerRight)) {
                    allRight = false;
                }
            }

            if (allRight) {
                info.isAnswerRight = "y";
            } else {
                info.isAnswerRight = "n";
            }
        }
    }

    /**
     * One trailing ";" is dropped from each side before the case-insensitive comparison, so "100;"
     * matches "100"; "100;;" still ends in ";" and does not.
     */
    private static void rebuildUserChildInfo(Question info) {
        LogUtil.debug(TAG, info.answerSet + "====" + info.rightAnswer);

        if (info.answerSet != null) {
            String answerSet = info.answerSet;
            String rightAnswer = info.rightAnswer;
            if (answerSet.endsWith(";")) {
                answerSet = answerSet.substring(0, answerSet.length() - 1);
            }
            if (rightAnswer.endsWith(";")) {
                rightAnswer = rightAnswer.substring(0, rightAnswer.length() - 1);
            }

            if (answerSet.equalsIgnoreCase(rightAnswer)) {
                info.isAnswerRight = "y";
            } else {
                info.isAnswerRight = "n";
            }
        } else {
            info.isAnswerRight = "n";
        }
    }

    /**
     * Clears the answers of top-level questions and their direct children; a null list does
     * nothing, and an exception stops the remaining questions.
     */
    public static void cleanAnswerSet(List<Question> list) {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).answerSet = "";

                    if (list.get(i).childQuestions == null) {
                        continue;
                    }
                    int subQuestionSize = list.get(i).childQuestions.size();
                    for (int j = 0; j < subQuestionSize; j++) {
                        list.get(i).childQuestions.get(j).answerSet = "";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills every question and child with its correct answer, recursing through children. time
     * becomes 1 when it is 0, because getAnswerInfoList skips top-level answers whose time is not
     * above 0.
     */
    public static void generateRightAnswerSet(List<Question> list) {
        if (list != null) {
            for (Question question : list) {
                // The answer copied is whatever rightAnswer holds now, so run rebuildInfos first
                // if it must come from the options.
                question.answerSet = question.rightAnswer;
                if (question.time == 0) {
                    question.time = 1;
                }

                if (question.childQuestions != null) {
                    generateRightAnswerSet(question.childQuestions);
                }
            }
        }
    }

    /**
     * Map keys for one accounting-entry row: entry type, subject and value.
     */
    public static String JOB_RECORD_TYPE = "jobRecordT";
    public static String JOB_RECORD_SUBJECT = "jobRecordS";
    public static String JOB_RECORD_VALUE = "jobRecordV";


    /**
     * Parses "借,1001,500;贷,2001,500" into one map per row. Split with limit -1 keeps empty fields,
     * so "借,," still gives three parts; a row that does not have exactly three parts is dropped.
     * The list is padded with empty "借" rows up to two, so null or "" gives two default rows.
     */
    public static List<Map<String, String>> convertAccRecord(String strOrgAnswerSet) {
        List<Map<String, String>> jobDetailData = new ArrayList<Map<String, String>>();
        String strAnswerSet = strOrgAnswerSet;
        if (strOrgAnswerSet == null) {
            strAnswerSet = "";
        }

        String[] records = strAnswerSet.split(";");
        for (int i = 0; i < records.length; i++) {
            String[] answerDetail = records[i].split(",", -1);
            if (answerDetail.length == 3) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(JOB_RECORD_TYPE, answerDetail[0]);
                map.put(JOB_RECORD_SUBJECT, answerDetail[1]);
                map.put(JOB_RECORD_VALUE, answerDetail[2]);
                jobDetailData.add(map);
            }
        }
        if (jobDetailData.size() < 2) {
            while (jobDetailData.size() < 2) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(JOB_RECORD_TYPE, "借");
                map.put(JOB_RECORD_SUBJECT, "");
                map.put(JOB_RECORD_VALUE, "");
                jobDetailData.add(map);
            }
        }
        return jobDetailData;
    }

    /**
     * Inverse of convertAccRecord for maps with exactly three entries. Each row ends in ";", so
     * two rows give "借,1001,500;贷,2001,500;". trim() removes only whitespace, so that last ";"
     * stays. A null or empty list gives "".
     */
    public static String accRecordToAnswerSet(List<Map<String, String>> jobDetailData) {
        String answerSet = "";
        if (jobDetailData != null && jobDetailData.size() > 0) {
            for (int i = 0; i < jobDetailData.size(); i++) {
                Map<String, String> everyRecord = jobDetailData.get(i);
                if (everyRecord.size() == 3) {
                    answerSet += everyRecord.get(PaperUtil.JOB_RECORD_TYPE) + "," + everyRecord.get
                            (PaperUtil.JOB_RECORD_SUBJECT)
                            + "," + everyRecord.get(PaperUtil.JOB_RECORD_VALUE) + ";";
                }
            }
            answerSet = answerSet.trim();
            LogUtil.e(TAG,  " === after replace answerSet:" + answerSet);
        }
        return answerSet;
    }

    /**
     * Each comma-separated part becomes a map holding only the value key; "1,2" gives two maps.
     * split without a limit drops trailing empty parts, so "1,2," also gives two. null gives one
     * empty row.
     */
    public static List<Map<String, String>> convertAccFill(String strOrgAnswerSet) {
        List<Map<String, String>> jobDetailData = new ArrayList<Map<String, String>>();

        if (strOrgAnswerSet != null) {
            String[] everyAnswerSplitTemp = strOrgAnswerSet.split(",");
            for (int i = 0; i < everyAnswerSplitTemp.length; i++) {
                Map<String, String> map = new HashMap<String, String>();
                map.put(JOB_RECORD_VALUE, everyAnswerSplitTemp[i]);
                jobDetailData.add(map);
            }

        } else {
            Map<String, String> map = new HashMap<String, String>();
            map.put(JOB_RECORD_VALUE, "");
            jobDetailData.add(map);
        }

        return jobDetailData;
    }

    /**
     * Reads indexes 0 to 3 only, so the array needs at least four entries; {true, false, true,
     * false} gives "A,C" and all false gives "".
     */
    public static String convertChoiceAnswerSet(boolean[] choiceArray) {
        String strAnswerSet = "";
        // "A,B,C,D,"
        if (choiceArray[0]) {
            strAnswerSet += "A,";
        }
        if (choiceArray[1]) {
            strAnswerSet += "B,";
        }
        if (choiceArray[2]) {
            strAnswerSet += "C,";
        }
        if (choiceArray[3]) {
            strAnswerSet += "D,";
        }

        if (strAnswerSet.length() > 1) {
            strAnswerSet = strAnswerSet.substring(0, strAnswerSet.length() - 1);
        }
        return strAnswerSet;
    }

    /**
     * Uses each option's own letter, in list order, for those with isSelected set; a null list
     * gives "".
     */
    public static String convertChoiceAnswerSet(List<OptionSet> optionSets) {
        String strAnswerSet = "";
        // "A,B,C,D,"
        if (optionSets != null) {
            for (int i = 0; i < optionSets.size(); i++) {
                if (optionSets.get(i).isSelected) {
                    strAnswerSet += optionSets.get(i).letter + ",";
                }
            }
        }

        if (strAnswerSet.length() > 1) {
            strAnswerSet = strAnswerSet.substring(0, strAnswerSet.length() - 1);
        }
        return strAnswerSet;
    }

    /**
     * Checks text answers only, not answer images: true if the question's answerSet is non-empty,
     * or otherwise if any direct child's is.
     */
    public static boolean isAnswer(Question info) {
        boolean isYes = false;
        if (!TextUtils.isEmpty(info.answerSet)) {
            isYes = true;
        } else if (info.childQuestions != null) {
            for (int j = 0; j < info.childQuestions.size(); j++) {
                Question subAnswerInfo = info.childQuestions.get(j);
                if (!TextUtils.isEmpty(subAnswerInfo.answerSet)) {
                    return true;
                }
            }
        }
        return isYes;
    }

    /**
     * A question with children adds one entry per child that has a non-empty answerSet; the
     * child's time and the parent's own answer are not checked. A question without children is
     * sent only if its time is above 0 and it has answer text or an image.
     */
    public static List<ReqAnswerInfo> getAnswerInfoList(List<Question> list) {
        List<ReqAnswerInfo> answerInfoList = new ArrayList<ReqAnswerInfo>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Question infoMain = list.get(i);
                LogUtil.info(TAG,  "index:" + i + ",answerImageUrl:" + infoMain
                        .answerImageUrl);
                if (infoMain.childQuestions != null && infoMain.childQuestions.size() > 0) {
                    for (int j = 0; j < infoMain.childQuestions.size(); j++) {
                        if (TextUtils.isEmpty(infoMain.childQuestions.get(j).answerSet)) {
                            continue;
                        } else {
                            ReqAnswerInfo answer = new ReqAnswerInfo();
                            answer.answerSet = "";
                            answer.questionId = infoMain.childQuestions.get(j).questionId;

                            // A trailing comma means an empty last field, and it is filled with
                            // "0" in the stored question itself, so "借,1001," becomes "借,1001,0".
                            if (infoMain.childQuestions.get(j).answerSet.endsWith(",")) {
                                infoMain.childQuestions.get(j).answerSet = infoMain
                                        .childQuestions.get(j).answerSet + "0";
                            }

                            // Adding ";", turning ";;" into ";", then cutting the last character
                            // removes one trailing ";" and merges doubled ones: "a;b;" becomes
                            // "a;b", and "a;;b" becomes "a;b".
                            answer.answerSet += infoMain.childQuestions.get(j).answerSet
                                    + ";";
                            if (answer.answerSet.length() > 0) {
                                answer.answerSet = answer.answerSet.replace(";;", ";");
                                answer.answerSet = answer.answerSet.substring(0, answer
                                        .answerSet.length() - 1);
                            }

                            // The child's time is narrowed to int for the request.
                            answer.answerDuration = (int) infoMain.childQuestions.get(j).time;
                            answer.answerImageUrl = infoMain.childQuestions.get(j).answerImageUrl;

                            answerInfoList.add(answer);
                        }
                    }
                } else {
                    ReqAnswerInfo answer = new ReqAnswerInfo();
                    answer.questionId = infoMain.questionId;

                    answer.answerSet = infoMain.answerSet;
                    answer.answerImageUrl = infoMain.answerImageUrl;
                    // 做题时间大于0,并且至少有图片或者文字答案
                    if (infoMain.time > 0 && (!TextUtils.isEmpty(answer.answerSet)
                            || !TextUtils.isEmpty(answer.answerImageUrl))) {
                        answer.answerDuration = (int) infoMain.time;
                        answerInfoList.add(answer);
                    }

                }
            }
        }
        return answerInfoList;
    }


    /**
     * Numbers from 1 in list order. A parent with children takes no number and its children do;
     * [P, Q(c1, c2), R] gives P=1, c1=2, c2=3, R=4. The list must be non-null.
     */
    public static void buildQuestion(List<Question> list) {
        int questionIndex = 1;
        for (Question parentQuestion : list) {
            if (!ListUtil.isEmpty(parentQuestion.childQuestions)) {
                for (Question childQuestion : parentQuestion.childQuestions) {
                    childQuestion.questionIndex = questionIndex++;
                }
            } else {
                parentQuestion.questionIndex = questionIndex++;
            }
        }
    }

    public static boolean useWebView(String text) {
        return ScoreFormatUtil.containsHtml(text);
    }

    /**
     * 试题是否回答正确
     */
    public static boolean isAnswerCorrect(Question question) {
        // Checks in order of priority. A non-empty answerState decides alone ("r" in any case
        // means correct). Next, a non-empty isAnswerRight is correct only if it equals "y". Last,
        // both answers must be non-empty and equal, with case counted, unlike rebuildUserInfo. Any
        // exception, such as a null question, gives false.
        try {
            String answerState = question.answerState;
            if (!TextUtils.isEmpty(answerState)) {
                if (answerState.equalsIgnoreCase("r")) {
                    return true;
                } else {
                    return false;
                }
            }

            // 兼容以前的数据
            if (!TextUtils.isEmpty(question.isAnswerRight)) {
                if ("y".equals(question.isAnswerRight)) {
                    return true;
                } else {
                    return false;
                }
            }

            String answerSet = question.answerSet;
            String rightAnswerSet = question.rightAnswer;
            if (!TextUtils.isEmpty(answerSet) && !TextUtils.isEmpty(rightAnswerSet)) {
                if (answerSet.equals(rightAnswerSet)) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 试题是否全部回答正确
     */
    public static boolean isAllCorrectAnswer(List<Question> questions) {

        // A null or empty list gives false, not true.
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                if (!PaperUtil.isAnswerCorrect(questions.get(i))) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }


    /**
     * 是大题
     */
    public static boolean isBigQuestion(String questionsType) {
        // Type codes "d", "c" and "e" count as big questions; switching on a null string throws
        // NullPointerException.
        switch (questionsType) {
            case "d":
            case "c":
            case "e":
                return true;
            default:
                return false;
        }

    }

    /**
     * Decides by whether child questions are present, not by type code; null gives false.
     */
    public static boolean isBigQuestion(Question question){
        if(question == null){
            return false;
        }

        if(ListUtil.isEmpty(question.childQuestions)){
            return false;
        }else{
            return true;
        }
    }

    /**
     * 是多项选择题
     */
    public static boolean isMultiChoiceQuestion(String questionType) {
        // The constant comes first in equals, so a null type gives false.
        return "m".equals(questionType) || "u".equals(questionType);
    }

    /**
     * 答案是否为空
     */
    public static boolean isEmptyAnswer(List<Question> questions) {
        // true only if every question is empty; a null or empty list gives true, and so does an
        // exception inside the loop.
        if (questions != null && questions.size() > 0) {
            try {
                for (int i = 0; i < questions.size(); i++) {
                    if (!isEmptyAnswer(questions.get(i))) {
                        return false;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        return true;
    }

    public static boolean isEmptyAnswer(Question question) {
        if (question == null) {
            return true;
        }

        // A question counts as answered if it has its own text or image, or if any direct child
        // has either.
        if (TextUtils.isEmpty(question.answerSet) && TextUtils.isEmpty(question.answerImageUrl)) {
            if (question.childQuestions != null) {
                for (int j = 0; j < question.childQuestions.size(); j++) {
                    Question subAnswer = question.childQuestions.get(j);
                    if (!TextUtils.isEmpty(subAnswer.answerSet) || !TextUtils.isEmpty(subAnswer.answerImageUrl)) {
                        return false;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * 是操作题
     */
    public static boolean isOperationQuestion(Question question) {
        // The type code must be non-null.
        return question.questionType.equals("o");
    }

    /**
     * 全部已答
     */
    public static boolean isAnswerAllQuestion(List<Question> questions) {
        // A null list gives false, but an empty list gives true because the loop has nothing to
        // reject.
        if (questions == null) {
            return false;
        }
        for (int i = 0; i < questions.size(); i++) {
            Question answerInfo = questions.get(i);
            if (isEmptyAnswer(answerInfo)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 是否可答题
     */
    public static boolean canAnswer(Question question) {
        return QuestionTypeCache.getInstance().canAnswer(question.subjectId, question.questionType);
    }

    /**
     * 是否为客观题
     */
    public static boolean isObjectiveQuestion(Question question) {
        // getManualCheck must not return null here.
        String manualCheck = QuestionTypeCache.getInstance().getManualCheck(question.subjectId, question.questionType);
        // Any value other than "0" counts as objective.
        return !manualCheck.equals("0");
    }

    /**
     * 是否显示当前作答情况
     */
    public static boolean isShowAnswerStatus(int paperType) {

        // Same paper types as the ones PaperQuestion.setAnalysisInfo hides "your answer" for;
        // change both together.
        switch (paperType) {
            case 8:
            case 9:
            case 14:
            case 16:
            case 17:
                return false;
            default:
                return true;
        }
    }

    /**
     * 是否需要提交试卷
     */
    public static boolean isNeedSubmitPaperType(int paperType) {
        // Types 2, 3, 4, 5, 7 and 13 need no submit; any other value, including unknown ones,
        // gives true.
        switch (paperType) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
            case 13:
                return false;
        }
        return true;
    }
}
