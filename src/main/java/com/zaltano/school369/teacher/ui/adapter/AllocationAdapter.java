/*
 * Expandable list of classes and their students, with checkboxes for choosing students. The
 * selection lives in the checked map, which is keyed by classId and shared with
 * AllocationClassListActivity; the all map gives the ids that may be chosen in each class. Group
 * boxes select or clear a whole class. Child rows expose their listener through a tag. Every
 * change rebinds the list and tells the Activity whether any student is selected.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.AllocationClassInfoBean;
import com.zaltano.acc369common.model.bean.AllocationStudentUserInfoBean;
import com.zaltano.acc369common.ui.BaseExpandableAdapter;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.content.AllocationClassListActivity;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 课程分配：班级为分组（可全选），学生为子项。两个Map都以classId为键，和Activity共用：
 * checked为选中的学生，all为可选的学生
 */
public class AllocationAdapter extends BaseExpandableAdapter<AllocationClassInfoBean> {

    /**
     * Used only to switch the Activity's bottom button on or off.
     */
    private AllocationClassListActivity activity;
    /**
     * Changed in place so the Activity sees selections directly; each class's set is created on
     * first use.
     */
    private Map<String, Set<Long>> checked;
    /**
     * Only read here; a class that is missing or has an empty set offers nothing to choose.
     */
    private Map<String, Set<Long>> all;

    public AllocationAdapter(AllocationClassListActivity activity, List<AllocationClassInfoBean> items,
                             Map<String, Set<Long>> checked, Map<String, Set<Long>> all) {
        super(activity, items);
        this.activity = activity;
        this.checked = checked;
        this.all = all;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Expects studentList to be present for every class; the group title reads its size as
        // well.
        return items.get(groupPosition).studentList.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).studentList.get(childPosition);
    }

    /**
     * Returns the live selection set for a class, inserting an empty one on first use so callers
     * can add to it directly.
     */
    private Set<Long> checkedOf(String classId) {
        Set<Long> ids = checked.get(classId);
        if (ids == null) {
            ids = new HashSet<>();
            checked.put(classId, ids);
        }
        return ids;
    }

    /**
     * 有选中的学生时才可点击底部按钮
     */
    private void updateButton() {
        // Enabled if any class has at least one selection; sets emptied by clearing count as none.
        for (Set<Long> ids : checked.values()) {
            if (!ids.isEmpty()) {
                activity.enableDeleteButton();
                return;
            }
        }
        activity.disableDeleteButton();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_allocation_group, parent, false);
        }
        final AllocationClassInfoBean classInfo = items.get(groupPosition);
        final Set<Long> allIds = all.get(classInfo.classId);
        ((TextView) convertView.findViewById(R.id.tv_class_name)).setText(classInfo.className + "（" + classInfo.studentList.size() + "人）");
        CheckBox cbAll = convertView.findViewById(R.id.cb_chosed);
        // INVISIBLE keeps the box's space when a class has nothing to choose, so group rows stay
        // aligned.
        cbAll.setVisibility(allIds == null || allIds.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        // Checked only when every choosable id is selected: with choosable {1,2} and selected {1},
        // it stays unchecked.
        cbAll.setChecked(allIds != null && !allIds.isEmpty() && checkedOf(classInfo.classId).containsAll(allIds));
        cbAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Set<Long> ids = checkedOf(classInfo.classId);
                // Clearing first means checking selects exactly the choosable ids, and unchecking
                // leaves the class with none.
                ids.clear();
                if (((CheckBox) v).isChecked()) {
                    ids.addAll(allIds);
                }
                // Rebinding refreshes the group box and every child box from the map.
                notifyDataSetChanged();
                updateButton();
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_allocation_child, parent, false);
        }
        final String classId = items.get(groupPosition).classId;
        final AllocationStudentUserInfoBean student = items.get(groupPosition).studentList.get(childPosition);
        // Looked up on each bind; a student who is not in this set gets an invisible box.
        Set<Long> allIds = all.get(classId);
        ((TextView) convertView.findViewById(R.id.tv_student_name)).setText(student.nickname);
        CheckBox cbChosed = convertView.findViewById(R.id.cb_chosed);
        // 勾选框不接收点击，由Activity的onChildClick切换后调用行的监听
        cbChosed.setVisibility(allIds != null && allIds.contains(student.userId) ? View.VISIBLE : View.INVISIBLE);
        // Bound from the map every time, because a recycled row keeps the last student's state.
        cbChosed.setChecked(checkedOf(classId).contains(student.userId));
        // Stored under the checkbox id so a child-click handler can find the box to toggle.
        convertView.setTag(R.id.cb_chosed, cbChosed);
        // The row's plain tag holds this listener, which must be given the CheckBox, since it
        // casts its argument and reads isChecked.
        convertView.setTag(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box's current state decides add or remove, so the box must already be
                // toggled when this runs.
                if (((CheckBox) v).isChecked()) {
                    checkedOf(classId).add(student.userId);
                } else {
                    checkedOf(classId).remove(student.userId);
                }
                notifyDataSetChanged();
                updateButton();
            }
        });
        return convertView;
    }
}
