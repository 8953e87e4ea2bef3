/*
 * Course allocation list that reuses the parent adapter's row views and sends each row click to
 * the hosting context's onItemClick, with a null parent and the row position as both position and
 * id.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.zaltano.acc369common.model.bean.CourseAllocationBean;

import java.util.List;

/**
 * 内容管理的课程列表；列表本身的点击被关掉，点行时交给Activity的onItemClick查看已分配的学生
 */
public class CourseAllocationAdapter extends AllocationCourseAdapter {

    public CourseAllocationAdapter(Context context, List<CourseAllocationBean> items) {
        super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The context must implement AdapterView.OnItemClickListener, or the cast throws
        // ClassCastException on the first click.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AdapterView.OnItemClickListener) context).onItemClick(null, v, position, position);
            }
        });
        return view;
    }
}
