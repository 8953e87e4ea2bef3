/*
 * Lists courses, showing each name and its remaining quota in a recycled row.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.CourseAllocationBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 视频课程及剩余名额；行的tag为位置
 */
public class AllocationCourseAdapter extends BaseListAdapter<CourseAllocationBean> {

    public AllocationCourseAdapter(Context context, List<CourseAllocationBean> items) {
        super(context, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_course_allocation_item, parent, false);
        }
        CourseAllocationBean course = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(course.courseName);
        ((TextView) convertView.findViewById(R.id.tv_right_num)).setText("剩余名额：" + course.leftQuota);
        // The position is an Integer tag so a click handler can map the row back to items; it is
        // set on every bind because rows are recycled.
        convertView.setTag(position);
        return convertView;
    }
}
