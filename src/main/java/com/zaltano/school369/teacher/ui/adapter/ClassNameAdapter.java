/*
 * Titled list adapter over ClassInfo items, where each row's text is that class's className and
 * construction passes the context and list straight to the parent.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;

import com.zaltano.acc369common.model.bean.ClassInfo;

import java.util.List;

/**
 * 班级名称列表adapter
 */
public class ClassNameAdapter extends BaseTitledAdapter<ClassInfo> {

    public ClassNameAdapter(Context context, List<ClassInfo> items) {
        super(context, items);
    }

    @Override
    public String getItemText(int position) {
        return items.get(position).className;
    }
}
