/*
 * Adapter over a list of Button views that are already built, returning each button itself as its
 * row so the grid shows exactly those instances.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import java.util.List;

/**
 * 答题卡题号按钮adapter，每一项就是已建好的按钮
 */
public class QuestionButtonAdapter extends BaseAdapter {
    private List<Button> buttons;

    public QuestionButtonAdapter(Context context, List<Button> buttons) {
        this.buttons = buttons;
    }

    @Override
    public int getCount() {
        return buttons.size();
    }

    @Override
    public Object getItem(int position) {
        return buttons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored and the stored button is returned, so each button keeps its own
        // state and listeners across rebinds.
        return buttons.get(position);
    }
}
