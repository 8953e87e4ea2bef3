/*
 * Abstract RecyclerView adapter that keeps an item list and an inflater for subclasses to use in
 * their view holders; the item count follows the list size.
 */
package com.zaltano.acc369common.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView的Adapter
 */
public abstract class YsRecyclerAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    protected List<T> items = new ArrayList<>();
    protected Context context;
    protected LayoutInflater inflater;

    public YsRecyclerAdapter() {
    }

    /**
     * Stores the caller's list by reference, not a copy; a null list makes getItemCount throw.
     */
    public YsRecyclerAdapter(Context context, List<T> list) {
        this.context = context;
        this.items = list;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

}
