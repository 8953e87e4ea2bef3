/*
 * Titled list adapter whose items are plain strings, each shown unchanged as its own row text.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;

import java.util.List;

/**
 * 文字选项列表adapter
 */
public class StringListAdapter extends BaseTitledAdapter<String> {

    public StringListAdapter(Context context, List<String> items) {
        super(context, items);
    }

    @Override
    public String getItemText(int position) {
        return items.get(position);
    }
}
