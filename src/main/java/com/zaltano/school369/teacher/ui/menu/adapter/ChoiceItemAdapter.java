/*
 * Flat list that mirrors the children of the parent being browsed in the current tab, handing
 * count, items and row views to BaseChoiceAdapter.currentAdapter.
 */
package com.zaltano.school369.teacher.ui.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 以平铺列表显示当前适配器在浏览中的父项下的子项
 */
public class ChoiceItemAdapter extends BaseAdapter {

    private int browsedParent() {
        // Reads the browsed parent of currentChoice, so switching the tab or the parent changes
        // what this list returns on its next refresh.
        return BaseChoiceAdapter.selectStates.get(BaseChoiceAdapter.currentChoice).parentPosition;
    }

    @Override
    public int getCount() {
        return BaseChoiceAdapter.currentAdapter.getChildrenCount(browsedParent());
    }

    @Override
    public Object getItem(int position) {
        return BaseChoiceAdapter.currentAdapter.getChild(browsedParent(), position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 同ChoiceGroupAdapter：只复用同一适配器产生的View
        if (convertView != null && convertView.getTag() != BaseChoiceAdapter.currentAdapter) {
            convertView = null;
        }
        View childView = BaseChoiceAdapter.currentAdapter.getChildView(browsedParent(), position, false, convertView, parent);
        // Tagging the row with the adapter that made it lets the check above discard the row once
        // currentAdapter changes.
        childView.setTag(BaseChoiceAdapter.currentAdapter);
        return childView;
    }
}
