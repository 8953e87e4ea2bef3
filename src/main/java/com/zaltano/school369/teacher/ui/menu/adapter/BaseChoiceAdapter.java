/*
 * Base for the two tab adapters of a two-sided choice popup. The tabs' shared selection is kept in
 * static fields, so every adapter and popup instance sees the same state.
 */
package com.zaltano.school369.teacher.ui.menu.adapter;

import android.widget.BaseExpandableListAdapter;

import java.util.HashMap;
import java.util.Map;

/**
 * 左右两个选项卡的选择数据。选择状态放在静态字段中，由MultiChoicePopup、ChoiceGroupAdapter和
 * ChoiceItemAdapter共用：父列表显示groupAdapter（左侧适配器）的分组，子列表显示当前适配器在浏览中的父项下的子项
 */
public abstract class BaseChoiceAdapter extends BaseExpandableListAdapter {

    public enum CHOICE { LEFT, RIGHT }

    public static class SelectState {
        public int parentPosition;
        public int childPosition;
    }

    public static BaseChoiceAdapter groupAdapter;
    public static BaseChoiceAdapter currentAdapter;
    public static CHOICE currentChoice = CHOICE.LEFT;
    public static CHOICE selectedChoice = CHOICE.LEFT;
    /** 已确认的选择 */
    public static SelectState selectedState = new SelectState();
    /** 每个选项卡浏览中的位置 */
    public static Map<CHOICE, SelectState> selectStates = new HashMap<>();

    static {
        // Both tabs are seeded up front, so selectStates.get never returns null for either CHOICE
        // value.
        selectStates.put(CHOICE.LEFT, new SelectState());
        selectStates.put(CHOICE.RIGHT, new SelectState());
    }

    protected CHOICE choice;

    /**
     * Only a LEFT adapter registers itself as groupAdapter, and because the field is static a
     * later LEFT adapter replaces the earlier one.
     */
    public void setChoice(CHOICE choice) {
        this.choice = choice;
        if (choice == CHOICE.LEFT) {
            groupAdapter = this;
        }
    }

    /** 选项卡标题 */
    public abstract CharSequence getTitle();

    /** 确认选中某个父项下的子项 */
    public abstract void select(int parentPosition, int childPosition);
}
