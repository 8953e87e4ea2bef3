/*
 * Expandable list of paper templates. Each group shows a template name and a checkbox that mirrors
 * whether the group is expanded, and its children are one row per question type followed by a
 * total-score row. templateMap indexes the available question types by type; it is built from
 * templateList in the constructor and rebuilt on every notifyDataSetChanged. Question rows and
 * isTemplateWithinLimit compare each template count against it, getChildType lets the list recycle
 * the two row kinds separately, and no child row is selectable.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.PaperTemplateBean;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.cache.QuestionTypeCache;

/**
 * 模板列表ExpandList的adapter
 */
public class TemplateExpandAdapter extends BaseExpandableAdapter<PaperTemplateBean> {
    /**
     * Available question types with their counts; the constructor replaces this list with the one
     * passed in and keeps that same reference.
     */
    private List<TemplateInfo> templateList = new ArrayList<>();// 可用题型list
    /**
     * Keyed by questionType; when a type appears twice, the later entry in templateList wins.
     */
    private Map<String, TemplateInfo> templateMap = new HashMap<String, TemplateInfo>();// 按题型索引
    private static final String LOG_TAG = "AdapterTemplateListItem";
    private static final int TYPE_QUESTION = 0;
    private static final int TYPE_TOTAL = 1;

    public TemplateExpandAdapter(Context context, List<PaperTemplateBean> items, List<TemplateInfo> templateList) {
        super(context, items);
        this.templateList = templateList;
        rebuildTemplateMap();
    }

    /**
     * A null templateList leaves the old map as it is instead of clearing it.
     */
    private void rebuildTemplateMap() {
        if (templateList != null) {
            templateMap.clear();
            for (int i = 0; i < templateList.size(); i++) {
                TemplateInfo templateInfo = templateList.get(i);
                templateMap.put(templateInfo.questionType, templateInfo);
            }
        }
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One row per question type plus the total row, e.g. 3 types give 4 children; a null item
        // or a null or empty list gives none, so there is no total row.
        PaperTemplateBean templateListItem = items.get(groupPosition);
        if (templateListItem != null) {
            List<TemplateInfo> list = templateListItem.getTempalteList();
            if (list != null && list.size() > 0) {
                return list.size() + 1;
            }
        }
        return 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        PaperTemplateBean templateListItem = items.get(groupPosition);
        List<TemplateInfo> list = templateListItem.getTempalteList();
        // The trailing total-score row has no item of its own.
        return childPosition < list.size() ? list.get(childPosition) : null;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_template_expand_list_group_item, null);
        }
        convertView.setTag(groupPosition);
        TextView templateName = convertView.findViewById(R.id.tv_template_name);
        CheckBox isSelected = convertView.findViewById(R.id.cb_template);
        // The checkbox is unfocusable so taps on the group row reach the list; its check follows
        // expansion, not a stored choice.
        isSelected.setFocusable(false);
        isSelected.setChecked(isExpanded);
        templateName.setText(items.get(groupPosition).templateName);

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        // getChildType decides the row kind from the position alone, so the last position always
        // becomes the total row.
        int type = getChildType(groupPosition, childPosition);
        PaperTemplateBean templateListItem = items.get(groupPosition);
        List<TemplateInfo> list = templateListItem.getTempalteList();
        switch (type) {
        case TYPE_QUESTION:
            convertView = getQuestionTypeView(templateListItem, childPosition, convertView, parent);
            break;
        case TYPE_TOTAL:
            convertView = getTotalScoreView(list, convertView, parent);
            break;
        }

        return convertView;
    }

    // 题型行：数量超出可用数量时标红
    private View getQuestionTypeView(final PaperTemplateBean templateListItem, int childPosition, View convertView,
            ViewGroup parent) {
        QuestionTypeHolder holder;
        // Read before recycling, so childPosition must be below the list size, which getChildType
        // ensures for this row kind.
        final TemplateInfo dataItem = templateListItem.getTempalteList().get(childPosition);
        if (convertView == null) {
            holder = new QuestionTypeHolder();
            convertView = inflater.inflate(R.layout.view_template_question_type_new, parent, false);
            holder.nameView = convertView.findViewById(R.id.tv_question_type_name);
            holder.numView = convertView.findViewById(R.id.tv_num);
            holder.numEdit = convertView.findViewById(R.id.et_num);
            holder.totalNumView = convertView.findViewById(R.id.tv_total_num);
            holder.scoreEdit = convertView.findViewById(R.id.et_score);
            // The count and score fields are display only and are disabled once per inflated view.
            holder.numEdit.setEnabled(false);
            holder.scoreEdit.setEnabled(false);
            convertView.setTag(holder);
        } else {
            holder = (QuestionTypeHolder) convertView.getTag();
        }
        holder.nameView.setText(QuestionTypeCache.getInstance().getQuestionTypeName(templateListItem.subjectId,
                dataItem.questionType));

        // Concatenating with an empty string turns the numbers into text.
        holder.numEdit.setText("" + dataItem.count);
        holder.scoreEdit.setText("" + dataItem.score);
        // A type missing from templateMap has none available.
        int available = templateMap.get(dataItem.questionType) != null ? templateMap.get(dataItem.questionType).count : 0;
        // The available count follows a slash, e.g. count 5 with 3 available shows /3 and draws
        // all three views red, while 3 of 3 stays in the main color.
        holder.totalNumView.setText("/" + available);
        if (dataItem.count <= available) {
            holder.numView.setTextColor(context.getResources().getColor(R.color.text_color_main));
            holder.numEdit.setTextColor(context.getResources().getColor(R.color.text_color_main));
            holder.totalNumView.setTextColor(context.getResources().getColor(R.color.text_color_main));
        } else {
            holder.numView.setTextColor(context.getResources().getColor(R.color.text_color_red));
            holder.numEdit.setTextColor(context.getResources().getColor(R.color.text_color_red));
            holder.totalNumView.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }
        return convertView;
    }

    private View getTotalScoreView(List<TemplateInfo> list, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The total row has its own layout, and type-based recycling keeps a question-type
            // view from arriving here.
            convertView = inflater.inflate(R.layout.view_template_total_score_new, parent, false);
        }
        TextView totalScoreView = convertView.findViewById(R.id.tv_total_score);
        double totalScore = calculateTotalScore(list);

        totalScoreView.setText(ScoreFormatUtil.formatScore(totalScore, 2) + "分");
        return convertView;
    }

    /**
     * Sum with fractions kept; a null or empty list gives 0.
     */
    private double calculateTotalScore(List<TemplateInfo> list) {

        double totalScore = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Each type adds count times score, e.g. 10 questions at 2 and 5 at 4 give 40.
                totalScore += list.get(i).count * list.get(i).score;
            }
        }

        return totalScore;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }

    @Override
    public int getChildType(int groupPosition, int childPosition) {
        PaperTemplateBean templateListItem = items.get(groupPosition);

        if (childPosition < templateListItem.getTempalteList().size())
            return TYPE_QUESTION;
        else
            return TYPE_TOTAL;
    }

    @Override
    public int getChildTypeCount() {
        // Must match the two values getChildType returns, 0 and 1.
        return 2;
    }

    private static class QuestionTypeHolder {
        TextView nameView;
        TextView numView;
        TextView totalNumView;
        EditText numEdit;
        EditText scoreEdit;

    }

    /**
     * True only if the id matches a template whose list is non-null and every count is within the
     * available count. An empty id, an unknown id, a null list or a type with no available count
     * gives false; an empty list gives true.
     */
    public boolean isTemplateWithinLimit(String templateId) {
        if (TextUtils.isEmpty(templateId)) {
            return false;
        }

        // The first template whose id matches and whose list is non-null decides the result; a
        // match with a null list lets the search go on to later items.
        for (int j = 0; j < items.size(); j++) {
            if (templateId.equals(items.get(j).paperTemplateId)) {
                List<TemplateInfo> templateInfoList = items.get(j).getTempalteList();
                if (templateInfoList != null) {
                    for (int i = 0; i < templateInfoList.size(); i++) {
                        // A type absent from templateMap fails at once, before its count is read.
                        if (templateMap.get(templateInfoList.get(i).questionType) == null
                                || templateInfoList.get(i).count > templateMap.get(templateInfoList.get(i).questionType).count) {
                            return false;
                        }
                    }
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        // The map is rebuilt before the views redraw, so rows reflect the current contents of the
        // templateList reference held since construction.
        rebuildTemplateMap();
        super.notifyDataSetChanged();
    }
}
