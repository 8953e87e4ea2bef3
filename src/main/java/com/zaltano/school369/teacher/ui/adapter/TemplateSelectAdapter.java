/*
 * Single-choice list of paper templates where only the selected template expands to show its
 * question-type list and total score. The selection is a template id: the given default when it is
 * non-empty, otherwise the first item with isDefault 1, otherwise empty. Tapping a row selects it
 * and redraws. Each row builds a nested TemplateAdapter over that template's types that shares
 * this adapter's templateMap of available counts, and isSelectedTemplateWithinLimit checks the
 * selected template against the same map.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.PaperTemplateBean;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.ScoreFormatUtil;
import app.util.ListViewUtils;
import com.zaltano.school369.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 模板选择列表适配adapter
 */
public class TemplateSelectAdapter extends BaseListAdapter<PaperTemplateBean> {
    private List<TemplateInfo> templateList = new ArrayList<>();
    private Map<String, TemplateInfo> templateMap = new HashMap<String, TemplateInfo>();

    /**
     * Empty means nothing is selected; getView calls equals on it, so it must never be null.
     */
    private String selectedTemplateId = "";

    private static final String LOG_TAG = "AdapterTemplateListItem";

    /**
     * Sets the inherited context, items and inflater fields itself; the default search stops at
     * the first item whose isDefault is 1.
     */
    public TemplateSelectAdapter(Context context, List<PaperTemplateBean> items, List<TemplateInfo> templateList,
            String defaultTemplateId) {
        this.context = context;
        this.items = items;
        this.templateList = templateList;

        if (!TextUtils.isEmpty(defaultTemplateId)) {
            selectedTemplateId = defaultTemplateId;
        } else if (items != null) {
            // find default.
            for (int i = 0; i < items.size(); i++) {
                PaperTemplateBean temp = items.get(i);
                if (temp.isDefault == 1) {
                    selectedTemplateId = temp.paperTemplateId;
                    break;
                }
            }
        }
        // templateMap is filled before any getView, since the nested adapters receive it.
        rebuildTemplateMap(templateList);

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    private void rebuildTemplateMap(List<TemplateInfo> templateList) {
        if (templateList != null) {
            templateMap.clear();
            for (int i = 0; i < templateList.size(); i++) {
                TemplateInfo templateInfo = templateList.get(i);
                templateMap.put(templateInfo.questionType, templateInfo);
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_template_list_item, null);
        }

        RelativeLayout templateItem = convertView.findViewById(R.id.rl_template);
        TextView templateName = convertView.findViewById(R.id.tv_template_name);
        CheckBox isSelected = convertView.findViewById(R.id.cb_template);
        LinearLayout questionTypeList = convertView.findViewById(R.id.ll_question_type);
        ListView questionTypeListView = convertView.findViewById(R.id.lv_question_type_list);
        TextView totalScore = convertView.findViewById(R.id.tv_total_score);
        // 获取item
        final PaperTemplateBean templateListItem = items.get(position);
        // 显示模板名称
        templateName.setText(templateListItem.templateName);
        // Only the selected row shows a checked box and its question-type section; every other row
        // collapses that section to GONE.
        if (selectedTemplateId.equals(templateListItem.paperTemplateId)) {
            isSelected.setChecked(true);
            questionTypeList.setVisibility(View.VISIBLE);

        } else {
            isSelected.setChecked(false);
            questionTypeList.setVisibility(View.GONE);
        }
        List<TemplateInfo> list = templateListItem.getTempalteList();
        // The total is computed for every row, e.g. 10 questions at 2 and 5 at 4 give 40,
        // formatted by ScoreFormatUtil with 2.
        totalScore.setText(ScoreFormatUtil.formatScore(calculateTotalScore(list), 2) + "分");

        // A new nested adapter is created on each bind and receives the shared templateMap and
        // this row's totalScore view.
        TemplateAdapter adapter = new TemplateAdapter(context, templateListItem.subjectId, list, templateMap,
                totalScore,false);
        // 显示模板的题型列表
        questionTypeListView.setAdapter(adapter);
        // Called after setAdapter so the height is measured from the new children.
        ListViewUtils.setListViewHeightByChildren(questionTypeListView);
        // A new listener on each bind captures this row's template; tapping selects it and
        // redraws, which collapses the previous selection.
        templateItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedTemplateId = templateListItem.paperTemplateId;
                notifyDataSetChanged();
            }

        });
        return convertView;

    }

    private double calculateTotalScore(List<TemplateInfo> list) {

        double totalScore = 0;
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                totalScore += list.get(i).count * list.get(i).score;
            }
        }

        return totalScore;
    }

    public String getSelectedTemplateId() {
        return selectedTemplateId;
    }

    /**
     * Unlike the tap handler, this does not redraw; call notifyDataSetChanged afterwards to show
     * the change.
     */
    public void setSelectedTemplateId(String selectedTemplateId) {
        this.selectedTemplateId = selectedTemplateId;
    }

    /**
     * Reapplies the default selection as the constructor does, but when no default id is given and
     * no item has isDefault 1, the previous selection stays. The map is then rebuilt from the list
     * held since construction before the base notify.
     */
    public void resetTemplates(String defaultTemplateId) {
        if (!TextUtils.isEmpty(defaultTemplateId)) {
            selectedTemplateId = defaultTemplateId;
        } else if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                PaperTemplateBean temp = items.get(i);
                if (temp.isDefault == 1) {
                    selectedTemplateId = temp.paperTemplateId;
                    break;
                }
            }
        }

        rebuildTemplateMap(templateList);
        super.notifyDataSetChanged();
    }

    /**
     * True only if the selected id matches a template whose list is non-null and every count is
     * within the available count. An empty selection, an unknown id, a null list or a type with no
     * available count gives false; an empty list gives true.
     */
    public boolean isSelectedTemplateWithinLimit() {
        if (TextUtils.isEmpty(selectedTemplateId)) {
            return false;
        }

        // A matching id with a null list lets the search go on to later items; the first match
        // that has a list decides the result.
        for (int j = 0; j < items.size(); j++) {
            if (selectedTemplateId.equals(items.get(j).paperTemplateId)) {
                List<TemplateInfo> templateInfoList = items.get(j).getTempalteList();
                if (templateInfoList != null) {
                    for (int i = 0; i < templateInfoList.size(); i++) {
                        // A type missing from templateMap fails before any count is compared;
                        // otherwise, e.g., count 4 against 3 available fails.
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
}
