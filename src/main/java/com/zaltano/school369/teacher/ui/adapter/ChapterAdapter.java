/*
 * Expandable list with chapters as groups and their sections as children. Each row shows its name,
 * any content and its correct rate as a rounded percentage. Group rows show + when collapsed and —
 * when expanded.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 章节正确率：章为分组，节为子项
 */
public class ChapterAdapter extends BaseExpandableAdapter<ChapterInfo> {

    public ChapterAdapter(Context context, List<ChapterInfo> items) {
        super(context, items);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A null sections list counts as zero children, so such a chapter expands to nothing.
        return items.get(groupPosition).sections != null ? items.get(groupPosition).sections.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).sections.get(childPosition);
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chapter_rate_group, parent, false);
        }
        // Null content shows as an empty string, so the title never reads null.
        ChapterInfo info = items.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_left_two)).setText(isExpanded ? "—" : "+");
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.chapterName + " " + (info.content == null ? "" : info.content));
        ((TextView) convertView.findViewById(R.id.tv_rate)).setText(formatRate(info.rightRate));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_chapter_rate_child, parent, false);
        }
        SectionInfo info = items.get(groupPosition).sections.get(childPosition);
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(info.sectionName + " " + (info.content == null ? "" : info.content));
        ((TextView) convertView.findViewById(R.id.tv_rate)).setText(formatRate(info.rightRate));
        return convertView;
    }

    /**
     * rightRate 为 0~1，显示为百分比，如 0.856 显示 86%
     */
    private String formatRate(double rate) {
        // Math.round rounds halves up, so 0.125 gives 12.5 and then 13%; values outside 0..1 print
        // as computed, so 1.2 gives 120%.
        return Math.round(rate * 100) + "%";
    }
}
