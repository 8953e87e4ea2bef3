/*
 * Base for single-line text adapters that holds the item list, inflater, context and a selected
 * position, and leaves the row text to getItemText.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 单行文字列表adapter的基类; selectedPosition -1 表示未选中
 */
public abstract class SimpleTextAdapter<T> extends BaseAdapter {
    protected LayoutInflater inflater;
    protected List<T> items;
    protected Context context;
    protected int selectedPosition;

    public void setSelectedPosition(int position) {
        // Redraws the whole list so that the row holding the old selection and the row holding the
        // new one are both rebound.
        selectedPosition = position;
        notifyDataSetChanged();
    }

    public abstract String getItemText(int position);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
