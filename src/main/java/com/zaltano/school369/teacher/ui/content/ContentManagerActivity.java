/*
 * Lists course allocations page by page through BaseListViewActivity, fetching each page from
 * CourseAllocationApi with the session id read in initParams. loadData ignores the callback it is
 * given and always sends coursesCallback, and with no network it calls onPrepare instead of
 * requesting. The top-bar right text opens AllocationCourseListActivity with the courses that
 * still have quota, and a row tap opens AllocationClassListActivity. When either child returns
 * result code 1, onReceiveEvent is called again, the same call initData uses for the first load.
 */
package com.zaltano.school369.teacher.ui.content;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import api.CourseAllocationApi;
import app.api.ResponseHandler;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.LoadingDialogUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.CourseAllocationBean;
import com.zaltano.acc369common.model.bean.ResultCourseAllocation;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.CourseAllocationAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;
import com.zaltano.school369.teacher.ui.base.BaseListViewActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentManagerActivity extends BaseListViewActivity<CourseAllocationBean, ResultCourseAllocation> {

    /**
     * Read in initParams and sent with every loadData request, so initParams must run before the
     * first load.
     */
    private String sessionId;
    /**
     * Built on the base class's loadCallback; the overrides here show and dismiss the loading
     * dialog and report errors.
     */
    ResponseHandler<ResultCourseAllocation> coursesCallback = new ResponseHandler<ResultCourseAllocation>(loadCallback) {
        @Override
        public void onSuccess(int id, ResultCourseAllocation result) {
            handleAllocation(id, result);
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(ContentManagerActivity.this, R.string.loading);
        }

        @Override
        public void onError(int id, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(ContentManagerActivity.this);
        }

        public void handleAllocation(int id, ResultCourseAllocation result) {
            LoadingDialogUtil.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            // Falls back to onPrepare after the base handling, the same step loadData takes when
            // offline.
            ContentManagerActivity.this.onPrepare();
        }
    };

    View.OnClickListener addCourseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(ContentManagerActivity.this, AllocationCourseListActivity.class);
            List<CourseAllocationBean> courses = new ArrayList<CourseAllocationBean>();
            // Only a leftQuota of exactly zero is dropped; with quotas 3, 0 and 2, two courses are
            // passed on.
            for (CourseAllocationBean courseAllocationBean : dataList) {
                if (courseAllocationBean.leftQuota != 0) {
                    courses.add(courseAllocationBean);
                }
            }
            // ArrayList is Serializable, but its elements must be serializable too for the extra
            // to be written.
            intent.putExtra("courses", (Serializable) courses);
            startActivityForResult(intent, 0);
        }
    };

    @Override
    public BaseAdapter createAdapter(List<CourseAllocationBean> dataList) {
        return new CourseAllocationAdapter(this, dataList);
    }

    @Override
    public int parseTotal(ResultCourseAllocation result) {
        // Total item count taken from the nested result, given to the base class for paging.
        return result.result.total;
    }

    @Override
    public void fillData(List<CourseAllocationBean> items, ResultCourseAllocation result) {
        // Appends this page's items to the list the base class passes in.
        items.addAll(result.result.list);
    }

    @Override
    public void loadData(int page, int count, ViewCallback<ResultCourseAllocation> callback) {
        if(DensityUtil.isNetworkConnected(this)){
            // page and count are passed through; the caller's callback argument is ignored in
            // favour of coursesCallback.
            CourseAllocationApi.getInstance().getCourseAllocations(this, coursesCallback, sessionId, "",page, count, false);
        } else {
            onPrepare();
        }
    }



    @Override
    protected void initParams() {
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        UmengEventTracker.trackCourseList(this);
    }

    @Override
    protected void initListeners() {
        listView.getRefreshableView().setDivider(null);
        listView.getRefreshableView().setOnItemClickListener(null);
        TopBarHelper.setMenuTitle(this, R.string.content_manage);
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setRightText(this, R.string.allocation_content, addCourseClickListener);
    }

    @Override
    protected void initData() {
        // The first load goes through onReceiveEvent, which onActivityResult also calls to reload.
        onReceiveEvent();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Unlike courseItemListener, no "type" extra is sent here, and the course name is sent as
        // both "title" and "courseName".
        int index = (Integer) view.getTag();
        CourseAllocationBean courseAllocationBean = dataList.get(index);
        Intent intent = new Intent(ContentManagerActivity.this, AllocationClassListActivity.class);
        intent.putExtra("courseId", courseAllocationBean.courseId);
        intent.putExtra("title", courseAllocationBean.courseName);
        intent.putExtra("courseName", courseAllocationBean.courseName);
        startActivityForResult(intent, 0);
    }

    ChoiceListener courseItemListener = new ChoiceListener() {
        @Override
        public void onItemChosen(AdapterView<?> parent, View view, int position, long id) {
            // Uses the position argument directly rather than a view tag, and opens the class list
            // in TYPE_UNALLOCATED mode.
            CourseAllocationBean courseAllocationBean = dataList.get(position);
            Intent intent = new Intent(ContentManagerActivity.this, AllocationClassListActivity.class);
            intent.putExtra("courseId", courseAllocationBean.courseId);
            intent.putExtra("type", AllocationClassListActivity.TYPE_UNALLOCATED);
            intent.putExtra("courseName", courseAllocationBean.courseName);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onDismiss() {

        }
    };
    @Override
    public void onReceiveEvent() {
        super.onReceiveEvent();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 1 can come from either child started with request code 0, the course picker or
        // the class list.
        if (resultCode == 1) {
            onReceiveEvent();
        }
    }

}
