/*
 * Abstract ListView adapter that keeps a list of items: the count and item lookup read that list,
 * and the item id is the position. Subclasses supply getView.
 */
package com.zaltano.acc369common.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * ListView的Adapter
 */


public abstract class BaseListAdapter<T> extends BaseAdapter {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    /**
     * Leaves context and inflater null and items an empty list.
     */
    public BaseListAdapter() {
    }

    /**
     * Keeps the caller's list reference rather than copying it, so outside changes show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public BaseListAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return items.size();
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
