/*
 * Shows one editable row per question type in a paper template, with a count field, a per-question
 * score field, and the number of questions available for that type. Text watchers attached when a
 * row is inflated write each edit back into the matching TemplateInfo, then rewrite the caller's
 * total-score view from totalScore. Each bind stores the row position on both fields before
 * setting their text, so the watchers always write to the item currently shown in that row.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;

import app.cache.QuestionTypeCache;

import java.util.List;
import java.util.Map;

public class TemplateAdapter extends BaseListAdapter<TemplateInfo> {

    /**
     * Keyed by question type; each entry's count is the number of questions available for that
     * type.
     */
    private Map<String, TemplateInfo> templateMap;
    private TextView totalScoreView;

    private boolean editable;
    private int subjectId;

    /**
     * Uses the no-argument super constructor and sets context, items and inflater itself.
     */
    public TemplateAdapter(Context context, int subjectId, List<TemplateInfo> items, Map<String, TemplateInfo> templateMap, TextView totalScoreView,boolean editable) {
        super();
        this.context = context;
        this.subjectId = subjectId;
        this.items = items;
        this.templateMap = templateMap;
        this.totalScoreView = totalScoreView;
        this.editable = editable;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView ==null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_template_question_type,null);
            holder.typeNameView = convertView.findViewById(R.id.tv_question_type_name);
            holder.numView = convertView.findViewById(R.id.tv_num);
            holder.numEdit = convertView.findViewById(R.id.et_num);
            holder.totalNumView = convertView.findViewById(R.id.tv_total_num);
            holder.scoreEdit = convertView.findViewById(R.id.et_score);
            holder.holderLayout = convertView.findViewById(R.id.ll_holder);

            // Enabling and watchers are set once per inflated row, since editable is fixed for the
            // adapter's life.
            holder.numEdit.setEnabled(editable);
            holder.scoreEdit.setEnabled(editable);

            holder.numEdit.addTextChangedListener(new InputWatcher(holder.numEdit,false));
            holder.scoreEdit.addTextChangedListener(new InputWatcher(holder.scoreEdit,true));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        TemplateInfo item = items.get(position);
        // These tags must be set before the setText calls below. setText fires the watchers, which
        // read tag_index to pick the item to write; otherwise a recycled row would write into its
        // old position.
        holder.numEdit.setTag(R.id.tag_index,position);
        holder.scoreEdit.setTag(R.id.tag_index,position);

        holder.typeNameView.setText(QuestionTypeCache.getInstance().getQuestionTypeName(subjectId,item.questionType));
        holder.numEdit.setText("" + item.count);
        // For example, count 4 and score 2.5 show "4" and "2.5", and the watchers parse them back
        // to the same values.
        holder.scoreEdit.setText("" + item.score);
        // A type missing from templateMap has none available.
        int available = templateMap.get(item.questionType) != null ? templateMap.get(item.questionType).count : 0;
        holder.totalNumView.setText("/" + available);
        // A count above the number available for that type in templateMap turns the row red.
        if (item.count <= available) {
            holder.numView.setTextColor(context.getResources().getColor(R.color.text_color_main));
            holder.numEdit.setTextColor(context.getResources().getColor(R.color.text_color_main));
            holder.totalNumView.setTextColor(context.getResources().getColor(R.color.text_color_main));
        } else {
            holder.numView.setTextColor(context.getResources().getColor(R.color.text_color_red));
            holder.numEdit.setTextColor(context.getResources().getColor(R.color.text_color_red));
            holder.totalNumView.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }

        // Only the last row hides ll_holder; every other row shows it again, which a recycled view
        // needs.
        if (position == items.size() - 1 ) {
            holder.holderLayout.setVisibility(View.GONE);
        } else {
            holder.holderLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    class InputWatcher implements TextWatcher {
        EditText editText = null;
        boolean isScoreInput = false;

        public InputWatcher(EditText editText,boolean isScoreInput) {
            this.editText = editText;
            this.isScoreInput = isScoreInput;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Row position set at bind time; it maps this field to its TemplateInfo.
            int position = (int) editText.getTag(R.id.tag_index);
            String text = s.toString();
            if (isScoreInput) {
                // Empty or unparsable text stores 0, so clearing the score field drops that type
                // out of the total.
                double score = 0;
                try {
                    score = Double.parseDouble(text);
                } catch (Exception e) {

                }
                items.get(position).score = score;
            } else {
                // The count works the same way: clearing it stores 0.
                int count = 0;
                try {
                    count = Integer.parseInt(text);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                items.get(position).count = count;
            }

            // The total is recomputed from every item after each keystroke.
            totalScoreView.setText(ScoreFormatUtil.formatScore(totalScore(), 2) + "分");
        }
    }

    /**
     * 计算总分
     */
    public double totalScore() {
        double totalScore = 0;
        if (items != null && items.size() > 0) {
            for (int i = 0;i < items.size();i ++) {
                // Fractional scores are kept: count 3 with score 1.5 adds 4.5.
                totalScore += items.get(i).count * items.get(i).score;
            }
        }
        return totalScore;
    }

    /**
     * 计算总共题数
     */
    public int totalCount() {
        // Counts of 3 and 2 give 5; a null or empty list gives 0.
        int totalCount = 0;
        if (items != null && items.size() > 0) {
            for (TemplateInfo item : items) {
                totalCount += item.count;
            }
        }
        return totalCount;
    }

    /**
     * Holds a row's views so a recycled row skips the lookups; it is stored as the row's tag.
     */
    private static class ViewHolder
    {
        TextView typeNameView;
        TextView numView;
        EditText numEdit;
        TextView totalNumView;
        EditText scoreEdit;
        LinearLayout holderLayout;
    }
}
