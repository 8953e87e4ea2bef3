/*
 * Lists per-question statistics for one subject. Each row shows the question type name, the
 * question number, and the completion and correct rates as percentages, with the correct rate
 * colored against a pass mark.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;

import app.cache.QuestionTypeCache;

import java.util.List;

public class QuestionStatisticsAdapter extends BaseListAdapter<QuestionStatistics> {
    private int subjectId;
    /**
     * Singleton cache that maps a subject id and question type code to the type name shown in the
     * row.
     */
    private QuestionTypeCache typeResolver;


    public QuestionStatisticsAdapter(Context context, List<QuestionStatistics> items, int subjectId) {
        super(context,items);
        this.subjectId = subjectId;
        typeResolver = QuestionTypeCache.getInstance();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflating against the parent without attaching it keeps the layout's own row
            // parameters.
            convertView = inflater.inflate(R.layout.adapter_question_statistics_list_item, parent, false);
        }
        convertView.setTag(position);
        TextView tvOne = convertView.findViewById(R.id.tv_one);
        TextView tvTwo = convertView.findViewById(R.id.tv_two);
        TextView tvThree = convertView.findViewById(R.id.tv_three);
        TextView tvFour = convertView.findViewById(R.id.tv_four);

        QuestionStatistics item = items.get(position);
        tvOne.setText(typeResolver.getQuestionTypeName(subjectId, item.questionType));
        tvTwo.setText(String.format("第%s题",item.no));
        // Rates are stored as fractions: 0.85 is multiplied to 85.0, formatted with 2 as the
        // precision, and given a percent sign.
        tvThree.setText(ScoreFormatUtil.format(item.completionRate * 100,2) + "%");
        tvFour.setText(ScoreFormatUtil.format(item.rightRate * 100,2) + "%");
        // Correct rates below 0.6 are red and rates of 0.6 or above are green, so exactly 60%
        // shows green.
        if (item.rightRate < 0.6) {
            tvFour.setTextColor(context.getResources().getColor(R.color.text_color_red));
        } else {
            tvFour.setTextColor(context.getResources().getColor(R.color.text_color_green));
        }
        return convertView;
    }

}
