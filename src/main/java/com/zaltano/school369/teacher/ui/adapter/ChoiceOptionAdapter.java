/*
 * Binds each answer option of a choice question into a read-only row showing the option's letter
 * and how many students picked it, for one question type given at construction. For type "j" the
 * letters A and B are replaced by the two judgment words. The option marked "y" as the answer gets
 * a different text color, and the text size passed in is applied to every row.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.OptionSet;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.paper.PaperResourceUtil;

import java.util.List;

public class ChoiceOptionAdapter extends BaseListAdapter<OptionSet> {
    /**
     * Question type code: it selects the per-type resources from PaperResourceUtil, and the value
     * "j" switches on the judgment labels.
     */
    protected String questionType;
    protected float textSize;

    public ChoiceOptionAdapter(Context context, List<OptionSet> items,
                               String questionType,float textSize) {
        super(context,items);
        this.questionType = questionType;
        this.textSize = textSize;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_paper_choice_question_item, null);
        }
        LinearLayout llContainer = (LinearLayout) convertView
                .findViewById(R.id.ll_choice_option);
        Button btnOption = convertView.findViewById(R.id.btn_choice_option);
        TextView tvCont = convertView.findViewById(R.id.tv_choice_option);

        // The option button is hidden and made unclickable, so the row only displays text.
        btnOption.setVisibility(View.GONE);

        OptionSet model = items.get(position);
        // The letter must not be null, since equals is called on it for judgment questions.
        String letter = model.letter;
        // judging questions show their two options as right / wrong
        if ("j".equals(questionType)) {
            if (letter.equals("A")) {
                letter = "对";
            }
            if (letter.equals("B")) {
                letter = "错";
            }

        }
        // For example, judgment option "A" picked by 12 students reads "对  (统计人数: 12人)".
        String str = String.format("%s  (统计人数: %d人)", letter, model.answerNum);
        int btnResIdNormal = PaperResourceUtil.getBtnResIdNormal(context, questionType);
        int btnResIdChoose = PaperResourceUtil.getBtnResIdChoose(context, questionType);
        int btnResIdCorrect = PaperResourceUtil.getBtnResIdCorrect(context, questionType);
        int btnResIdWrong = PaperResourceUtil.getBtnResIdWrong(context, questionType);
        int btnResIdMixed = PaperResourceUtil.getBtnResIdMixed(context, questionType);

        int textResIdNormal = PaperResourceUtil.getTextResINormal(context, questionType);
        int textResIdChoose = PaperResourceUtil.getTextResIdChoose(context, questionType);
        int textResIdCorrect = PaperResourceUtil.getTextResIdCorrect(context, questionType);


        tvCont.setText(str);
        // Only an option whose isAnswer is exactly "y" has its text color changed; the isEmpty
        // check comes first so a null value is skipped.
        if (!TextUtils.isEmpty(model.isAnswer) && model.isAnswer.equals("y")) {
            tvCont.setTextColor(textResIdCorrect);
        }

        btnOption.setClickable(false);
        tvCont.setTextSize(textSize);
        return convertView;
    }
}
