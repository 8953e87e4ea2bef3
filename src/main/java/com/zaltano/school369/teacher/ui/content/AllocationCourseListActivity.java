/*
 * Shows the courses handed over in the "courses" extra as a list, and a tap on one opens
 * AllocationClassListActivity for that course in unallocated mode and waits for its result. The
 * adapter is built in initParams and attached in initListeners, while the list view is found in
 * initView, so both of those must run before initListeners. A result code of 1 from the child is
 * passed on as this activity's own result.
 */
package com.zaltano.school369.teacher.ui.content;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.model.bean.CourseAllocationBean;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.AllocationCourseAdapter;

import java.util.List;

/**
 * 选择视频课程
 */

public class AllocationCourseListActivity extends YsActivity implements AdapterView.OnItemClickListener {
    List<CourseAllocationBean> courses;
    private ListView listView;
    private AllocationCourseAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_allocation_course_list;
    }

    @Override
    protected void initParams() {
        // Unchecked cast of the extra; ContentManagerActivity fills it only with courses whose
        // leftQuota is not zero, and a missing extra leaves this null.
        courses = (List<CourseAllocationBean>) getIntent().getSerializableExtra("courses");
        adapter = new AllocationCourseAdapter(this, courses);

    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.lv_courses);
        listView.setOnItemClickListener(this);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setMenuTitle(this, R.string.please_chose_video_course);
        TopBarHelper.setupBackButton(this);
        // Attached here rather than in initView, which relies on listView having been found first.
        listView.setAdapter(adapter);
    }

    @Override
    protected void initData() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row is located through the view's tag rather than the position argument, so every
        // row view must carry an Integer index into courses.
        int index = (Integer) view.getTag();
        CourseAllocationBean courseAllocationBean = courses.get(index);
        Intent intent = new Intent(AllocationCourseListActivity.this, AllocationClassListActivity.class);
        intent.putExtra("courseId", courseAllocationBean.courseId);
        intent.putExtra("type", AllocationClassListActivity.TYPE_UNALLOCATED);
        intent.putExtra("courseName", courseAllocationBean.courseName);
        // Opened with TYPE_UNALLOCATED, the same extra the choice listener in ContentManagerActivity sends
        // for allocation.
        startActivityForResult(intent, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding 1 lets the opener, ContentManagerActivity, see a change and reload; this call
        // does not finish the activity.
        if (resultCode == 1) {
            this.setResult(1);
        }
    }
}
