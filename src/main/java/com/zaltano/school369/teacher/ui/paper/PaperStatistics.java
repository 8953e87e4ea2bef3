/*
 * Fills a question's statistics block: a completion and accuracy line, plus a list of options,
 * each carrying how many students chose it, looked up in the statistics' answer distribution by
 * option letter.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.OptionSet;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import app.util.ListViewUtils;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.ChoiceOptionAdapter;

import java.util.ArrayList;
import java.util.List;

public class PaperStatistics {

    /**
     * Leaves the views untouched when questionStatistics is null and returns rootView either way.
     * Rates are scaled by 100 and given a percent sign, so a completionRate of 0.5 shows as the
     * formatted 50 followed by %.
     */
    public View createAnalysisExplain(Activity activity,View rootView, Question question, QuestionStatistics questionStatistics,float fontSize,int paperType) {
        LinearLayout llQuestionStatistics=rootView.findViewById(R.id.ll_question_statistics);
        TextView tvRate=rootView.findViewById(R.id.tv_rate);
        ListView lvList=rootView.findViewById(R.id.lv_list);
        if(questionStatistics!=null){
            String info=String.format("本题完成率: %s, 总体正确率: %s",
                    ScoreFormatUtil.format(questionStatistics.completionRate*100, 2)+"%",
                    ScoreFormatUtil.format(questionStatistics.rightRate*100, 2)+"%");
            tvRate.setText(info);
            List<OptionSet> list = getOptionSetList(question, questionStatistics);
            ChoiceOptionAdapter adapter = new ChoiceOptionAdapter(activity, list, question.questionType, fontSize);
            lvList.setAdapter(adapter);
            ListViewUtils.setListViewHeightByChildren(lvList);

            // The block is hidden for big question types and for questions that cannot be
            // answered, even though its views were already filled.
            if(PaperUtil.isBigQuestion(question.questionType) || !PaperUtil.canAnswer(question)){
                llQuestionStatistics.setVisibility(View.GONE);
            }else {
                llQuestionStatistics.setVisibility(View.VISIBLE);
            }
            tvRate.setTextSize(fontSize);
        }
        return rootView;
    }

    /**
     * Writes counts into the question's own OptionSet objects rather than into copies, so the
     * question itself changes. Letters absent from the distribution keep their previous answerNum,
     * and a null option list yields a new empty list.
     */
    protected List<OptionSet> getOptionSetList(Question question,QuestionStatistics questionStatistics){
        List<OptionSet> list=question.optionSet;
        if(list!=null && list.size()>0){
            for (int i = 0; i < list.size(); i++)
            {
                String letter=list.get(i).letter;
                if(questionStatistics.answerDistribution!=null && questionStatistics.answerDistribution.containsKey(letter)){
                    list.get(i).answerNum=questionStatistics.answerDistribution.get(letter);
                }
            }
        }
        list=list!=null?list:new ArrayList<>();
        return list;
    }
}
