/*
 * Base for subject filter lists in which subclasses supply the data and a title per position, and
 * each row shows only that title.
 */
package com.zaltano.school369.teacher.ui.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zaltano.school369.teacher.R;

/**
 * 筛选科目列表；子类提供数据和getSubjectTitle，每行只显示标题
 */
public abstract class BaseSubjectAdapter extends BaseAdapter {
    protected LayoutInflater inflater;
    protected Context context;

    public BaseSubjectAdapter() {
    }

    public abstract String getSubjectTitle(int position);

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // inflater is not set here, so a subclass must assign it before the first getView.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_simple, parent, false);
        }
        // The side areas are hidden on each bind so that reused rows never show them.
        convertView.findViewById(R.id.ll_left).setVisibility(View.GONE);
        convertView.findViewById(R.id.ll_right).setVisibility(View.GONE);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(getSubjectTitle(position));
        return convertView;
    }
}
