/*
 * Drives an expandable list where each group is a section and each child is one of its knowledge
 * points, every row with a circular checkbox. Selections live in the caller's map from chapter id
 * to section id to a set of knowledge ids, and both click listeners change that map in place.
 * After each change, this adapter and the sectionAdapter passed in are both refreshed, so every
 * box is redrawn from the map. A group shows checked when every point is selected, a grey hook
 * when only some are, and unchecked otherwise.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.KnowledgeInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.school369.teacher.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 选择章节
 *
 */
public class SectionKnowledgeAdapter extends BaseExpandableAdapter<SectionInfo> {

    /**
     * Owned by the caller and shared with it; entries are added and removed here, but the field is
     * only assigned in the constructor.
     */
    private Map<Integer, Map<Integer, Set<Integer>>> selectedKnows;
    /**
     * Chapter key the child listener uses when storing a pick. Group and child rows read
     * selections under each section's own chapterId, so the two must agree for a child's tick to
     * show.
     */
    private int currentChapterId;

    private SectionAdapter sectionAdapter;
    public SectionKnowledgeAdapter(Context context, List<SectionInfo> items, int currentChapterId, Map<Integer, Map<Integer, Set<Integer>>> selectedKnows, SectionAdapter sectionAdapter) {
        super(context, items);
        this.currentChapterId = currentChapterId;
        this.selectedKnows = selectedKnows;
        this.sectionAdapter = sectionAdapter;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A section with null knows has no children, which also keeps getChildView from being
        // asked for its points.
        return items.get(groupPosition).knows != null ? items.get(groupPosition).knows.size() : 0;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition)
    {
        // Returns null instead of throwing when the section has no points or the index is out of
        // range.
        KnowledgeInfo info = null;
        try {
            info = items.get(groupPosition).knows.get(childPosition);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return info;
    }

    View.OnClickListener groupCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The checkbox has already toggled when the click arrives, so this is the new state.
            boolean select = ((CheckBox) v).isChecked();
            SectionInfo section = (SectionInfo) v.getTag();
            // The tag is the SectionInfo set on the box in getGroupView.
            if (section != null) {
                // Checking a section creates its chapter map and id set as needed, then adds every
                // point id; the set absorbs duplicates.
                if (select) {
                    if (selectedKnows.get(section.chapterId) == null) {
                        selectedKnows.put(section.chapterId, new HashMap<Integer, Set<Integer>>());
                    }
                    Set<Integer> kids = selectedKnows.get(section.chapterId).get(section.sectionId);
                    if (kids == null) {
                        kids = new HashSet<Integer>();
                        selectedKnows.get(section.chapterId).put(section.sectionId, kids);
                    }
                    if (section.knows != null) {
                        for (KnowledgeInfo info : section.knows) {
                            kids.add(info.knowId);
                        }
                    }

                } else {
                    // Unchecking drops the whole section entry and leaves its chapter map in
                    // place.
                    selectedKnows.get(section.chapterId).remove(section.sectionId);
                }
                sectionAdapter.notifyDataSetChanged();
                // The child rows are also refreshed so their boxes follow the section's.
                SectionKnowledgeAdapter.this.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_choose_chapter_list_item, null);
        }
        TextView tvLeftOne = convertView.findViewById(R.id.tv_left_one);
        TextView tvLeftTwo = convertView.findViewById(R.id.tv_left_two);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        CheckBox cbChosed = convertView.findViewById(R.id.cb_chosed);

        cbChosed.setOnClickListener(groupCheckListener);
        convertView.setTag(R.id.cb_chosed,cbChosed);
        SectionInfo info = items.get(groupPosition);

        tvLeftOne.setVisibility(View.INVISIBLE);
        tvLeftTwo.setVisibility(View.VISIBLE);
        if(isExpanded)
        {
            tvLeftTwo.setText("—");
        } else {
            tvLeftTwo.setText("+");
        }
        tvTitle.setText("  " + info.sectionName + " " + info.content);
        cbChosed.setVisibility(View.VISIBLE);
        // Null when the chapter or the section has no entry yet.
        Set<Integer> kids = selectedKnows.get(info.chapterId) != null ? selectedKnows.get(info.chapterId).get(info.sectionId) : null;

        // The plain selector is set on every bind so that a reused view which showed the grey hook
        // gets the normal look back.
        Drawable drawable = ResourceUtil.getDrawable(R.drawable.selector_checkbox_circle); //选择图片
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        //选择框的位置
        cbChosed.setCompoundDrawables(null, null, drawable, null);

        // a partly selected section shows a grey hook instead of the checked state
        if (kids != null) {
            // The match is by count only: with 3 points, 3 stored ids give a checked box.
            if (kids.size() == getChildrenCount(groupPosition)) {
                cbChosed.setChecked(true);
            } else {
                // An empty set shows unchecked with the plain drawable.
                if (kids.size() != 0) {
                    Drawable partialDrawable = ResourceUtil.getDrawable(R.drawable.icon_hook_in_circle_gray); //选择图片
                    partialDrawable.setBounds(0, 0, partialDrawable.getMinimumWidth(),partialDrawable.getMinimumHeight());
                    //选择框的位置
                    cbChosed.setCompoundDrawables(null, null, partialDrawable, null);
                }
                cbChosed.setChecked(false);
            }
        } else {
            cbChosed.setChecked(false);
        }
        // The section is tagged last so groupCheckListener can read it on click.
        cbChosed.setTag(info);

        return convertView;
    }
    View.OnClickListener childCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean select = ((CheckBox) v).isChecked();
            KnowledgeInfo know = (KnowledgeInfo) v.getTag();
            if (know != null) {
                // A missing chapter map and section set are created first, so a pick always has a
                // set to go into.
                Map<Integer, Set<Integer>> sectionKnowsMap = selectedKnows.get(currentChapterId);
                if (sectionKnowsMap == null) {
                    sectionKnowsMap = new HashMap<Integer, Set<Integer>>();
                    selectedKnows.put(currentChapterId, sectionKnowsMap);
                }

                Set<Integer> kids = sectionKnowsMap.get(know.sectionId);
                if (kids == null) {
                    kids = new HashSet<Integer>();
                    selectedKnows.get(currentChapterId).put(know.sectionId, kids);
                }

                if (select) {
                    kids.add(know.knowId);
                } else {
                    // Removing the last id leaves an empty set, which the group row draws as
                    // unchecked.
                    kids.remove(know.knowId);
                }

                sectionAdapter.notifyDataSetChanged();
                SectionKnowledgeAdapter.this.notifyDataSetChanged();
            }
        }
    };

    @Override
    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        LogUtil.d("jsonjson", "groupPosition:" + groupPosition + " childPosition:" + childPosition);
        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.adapter_choose_chapter_list_item, null);
        }
        TextView tvLeftOne = convertView.findViewById(R.id.tv_left_one);
        TextView tvLeftTwo = convertView.findViewById(R.id.tv_left_two);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvNum = convertView.findViewById(R.id.tv_num);

        CheckBox cbChosed = convertView.findViewById(R.id.cb_chosed);
        cbChosed.setOnClickListener(childCheckListener);
        convertView.setTag(R.id.cb_chosed,cbChosed);
        convertView.setTag(childCheckListener);

        tvNum.setVisibility(View.GONE);

        SectionInfo section = items.get(groupPosition);
        // knows is non-null here because getChildrenCount returns 0 for a null list, so no child
        // is requested.
        KnowledgeInfo child = section.knows.get(childPosition);
        tvLeftOne.setVisibility(View.INVISIBLE);
        tvLeftTwo.setVisibility(View.INVISIBLE);

        tvTitle.setText("    " + child.knowPoint + " " + child.content);
        Drawable drawable = ResourceUtil.getDrawable(R.drawable.selector_checkbox_circle); //选择图片
        drawable.setBounds(0, 0, drawable.getMinimumWidth(),drawable.getMinimumHeight());
        //选择框的位置
        cbChosed.setCompoundDrawables(null, null, drawable, null);
        cbChosed.setVisibility(View.VISIBLE);

        // Reads under the section's own chapterId, not currentChapterId.
        Set<Integer> knowIds = selectedKnows.get(section.chapterId) != null ? selectedKnows.get(section.chapterId).get(section.sectionId) : null;

        if (knowIds != null && knowIds.contains(child.knowId)) {
            cbChosed.setChecked(true);
        } else {
            cbChosed.setChecked(false);
        }
        // The plain tag gives the listener the point; the section goes under tag_index.
        cbChosed.setTag(child);
        cbChosed.setTag(R.id.tag_index,section);

        return convertView;
    }

}
