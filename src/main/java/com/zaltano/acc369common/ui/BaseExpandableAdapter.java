/*
 * Base adapter for ExpandableListView that keeps the group list; every group method reads from
 * items, and subclasses supply the children and the views. Ids are plain positions and
 * hasStableIds is false, so ids do not follow items when the data changes.
 */
package com.zaltano.acc369common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * ExpandableListView的Adapter，分组为items
 */
public abstract class BaseExpandableAdapter<T> extends BaseExpandableListAdapter {
    protected List<T> items;
    protected Context context;
    protected LayoutInflater inflater;

    public BaseExpandableAdapter(Context context, List<T> list) {
        this.context = context;
        // Keeps the caller's list, not a copy. Changes made to it appear after
        // notifyDataSetChanged.
        this.items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getGroupCount() {
        // Throws NullPointerException if the list passed to the constructor was null.
        return items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
