/*
 * Expandable chooser where each chapter's children form one flat sequence: every section followed
 * by its knowledge points. The selection is held in three id sets. Ticking a chapter or section
 * marks it and everything under it. Unticking any item clears its chapter and, for a knowledge
 * point, its section as well. Checkboxes carry their model object as a tag and share two
 * listeners, and collectSelectedIds reads the sets back in list order.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.KnowledgeInfo;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.school369.teacher.R;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 选择章节：分组为章，子项依次为每一节及其知识点；勾选章或节时其下各项一并勾选，取消其下一项时章或节也取消
 */
public class ChapterListAdapter extends BaseExpandableAdapter<ChapterInfo> {

    /**
     * Ids are compared by value across all chapters, so two items of one kind with the same id
     * share one selection state.
     */
    private Set<Integer> chapterIds = new HashSet<Integer>();
    private Set<Integer> sectionIds = new HashSet<Integer>();
    private Set<Integer> knowIds = new HashSet<Integer>();

    public ChapterListAdapter(Context context, List<ChapterInfo> items) {
        super(context, items);
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each section adds one row for itself plus one per knowledge point: sections with 2 and 0
        // points give 3 + 1 = 4 children.
        int count = 0;
        List<SectionInfo> sections = items.get(groupPosition).sections;
        if (sections != null) {
            for (SectionInfo section : sections) {
                count += 1 + (section.knows != null ? section.knows.size() : 0);
            }
        }
        return count;
    }

    /**
     * 返回 SectionInfo 或 KnowledgeInfo
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Walks the sections, subtracting each one's span: with section A (two points) then B,
        // position 2 is A's second point, and position 3 drops to 0 at B and returns B.
        for (SectionInfo section : items.get(groupPosition).sections) {
            if (childPosition == 0) {
                return section;
            }
            int knowCount = section.knows != null ? section.knows.size() : 0;
            if (childPosition <= knowCount) {
                return section.knows.get(childPosition - 1);
            }
            childPosition -= knowCount + 1;
        }
        // Reached only for a position past the last row.
        return null;
    }

    /**
     * 按列表顺序收集选中的章、节、知识点id
     */
    public void collectSelectedIds(List<Integer> chapterIdList, List<Integer> sectionIdList, List<Integer> knowledgeIdList) {
        // Order follows the list and its nesting, not the order of ticking; the caller's lists are
        // appended to, not cleared.
        for (ChapterInfo chapter : items) {
            if (chapterIds.contains(chapter.chapterId)) {
                chapterIdList.add(chapter.chapterId);
            }
            if (chapter.sections == null) {
                continue;
            }
            for (SectionInfo section : chapter.sections) {
                if (sectionIds.contains(section.sectionId)) {
                    sectionIdList.add(section.sectionId);
                }
                if (section.knows == null) {
                    continue;
                }
                for (KnowledgeInfo know : section.knows) {
                    if (knowIds.contains(know.knowId)) {
                        knowledgeIdList.add(know.knowId);
                    }
                }
            }
        }
    }

    private void select(SectionInfo section, boolean select) {
        // Marks the section and every point under it the same way, for both ticking and unticking.
        mark(sectionIds, section.sectionId, select);
        if (section.knows != null) {
            for (KnowledgeInfo know : section.knows) {
                mark(knowIds, know.knowId, select);
            }
        }
    }

    /** 取消节或知识点时，其所属的章（及知识点所属的节）不再整体选中 */
    private void unmarkParents(Object child) {
        // Scans every chapter because a child holds no link to its parent; sections match by
        // identity and points by list contains.
        for (ChapterInfo chapter : items) {
            if (chapter.sections == null) {
                continue;
            }
            for (SectionInfo section : chapter.sections) {
                if (section == child || section.knows != null && section.knows.contains(child)) {
                    chapterIds.remove(chapter.chapterId);
                    // For a section only the chapter is cleared; for a point its section is
                    // cleared too, since that section is no longer fully selected.
                    if (section != child) {
                        sectionIds.remove(section.sectionId);
                    }
                }
            }
        }
    }

    private static void mark(Set<Integer> ids, int id, boolean select) {
        if (select) {
            ids.add(id);
        } else {
            ids.remove(id);
        }
    }

    /**
     * One shared instance for all group boxes; it reads the chapter from the clicked box's tag.
     */
    View.OnClickListener groupCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The box has already toggled when the click arrives, so its state is the new
            // selection.
            boolean select = ((CheckBox) v).isChecked();
            ChapterInfo chapter = (ChapterInfo) v.getTag();
            // Cascades to every section and point of the chapter, whether ticking or unticking.
            mark(chapterIds, chapter.chapterId, select);
            if (chapter.sections != null) {
                for (SectionInfo section : chapter.sections) {
                    select(section, select);
                }
            }
            notifyDataSetChanged();
        }
    };

    View.OnClickListener childCheckListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            boolean select = ((CheckBox) v).isChecked();
            Object child = v.getTag();
            if (child instanceof SectionInfo) {
                select((SectionInfo) child, select);
            } else {
                mark(knowIds, ((KnowledgeInfo) child).knowId, select);
            }
            // Ticking never marks parents again, so a chapter stays unticked even after each of
            // its children is ticked.
            if (!select) {
                unmarkParents(child);
            }
            notifyDataSetChanged();
        }
    };

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_choose_chapter_list_item, parent, false);
        }
        ChapterInfo chapter = items.get(groupPosition);
        TextView tvLeftOne = convertView.findViewById(R.id.tv_left_one);
        TextView tvLeftTwo = convertView.findViewById(R.id.tv_left_two);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvNum = convertView.findViewById(R.id.tv_num);
        CheckBox cbChosed = convertView.findViewById(R.id.cb_chosed);

        tvLeftOne.setVisibility(View.VISIBLE);
        tvLeftOne.setText(isExpanded ? "—" : "+");
        tvLeftTwo.setVisibility(View.GONE);
        tvNum.setVisibility(View.GONE);
        tvTitle.setText(chapter.chapterName + " " + (chapter.content != null ? chapter.content : ""));
        // Not focusable, so the group row itself can still take clicks to expand.
        cbChosed.setFocusable(false);
        cbChosed.setOnClickListener(groupCheckListener);
        cbChosed.setTag(chapter);
        // Bound from the set on every call because group rows are recycled.
        cbChosed.setChecked(chapterIds.contains(chapter.chapterId));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_choose_chapter_list_item, parent, false);
        }
        Object child = getChild(groupPosition, childPosition);
        TextView tvLeftOne = convertView.findViewById(R.id.tv_left_one);
        TextView tvLeftTwo = convertView.findViewById(R.id.tv_left_two);
        TextView tvTitle = convertView.findViewById(R.id.tv_title);
        TextView tvNum = convertView.findViewById(R.id.tv_num);
        CheckBox cbChosed = convertView.findViewById(R.id.cb_chosed);

        // Child rows hide the expand sign but keep its space as indentation.
        tvLeftOne.setVisibility(View.INVISIBLE);
        tvNum.setVisibility(View.GONE);
        if (child instanceof SectionInfo) {
            SectionInfo section = (SectionInfo) child;
            tvLeftTwo.setVisibility(View.GONE);
            // Leading spaces indent sections by two and knowledge points by four under the chapter
            // titles.
            tvTitle.setText("  " + section.sectionName + " " + (section.content != null ? section.content : ""));
            cbChosed.setChecked(sectionIds.contains(section.sectionId));
        } else {
            KnowledgeInfo know = (KnowledgeInfo) child;
            // Point rows keep tv_left_two's space as extra indent, while section rows drop it.
            tvLeftTwo.setVisibility(View.INVISIBLE);
            tvTitle.setText("    " + know.knowPoint + " " + (know.content != null ? know.content : ""));
            cbChosed.setChecked(knowIds.contains(know.knowId));
        }
        cbChosed.setFocusable(false);
        cbChosed.setOnClickListener(childCheckListener);
        cbChosed.setTag(child);
        // The box and the same listener it uses are put on the row, so a row-click handler can
        // toggle the box and then call the listener with it.
        convertView.setTag(R.id.cb_chosed, cbChosed);
        convertView.setTag(childCheckListener);
        return convertView;
    }
}
