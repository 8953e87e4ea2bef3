/*
 * Lists the students of one class with their summaries for a subject, sorted by student number,
 * and opens a per-student statistics screen on tap. initParams binds the adapter to the students
 * list. initListeners wires the top bar, the empty and network-error views, and a data-set
 * observer, and initData sends the request. On success the rows are appended and sorted, and the
 * adapter is notified, which lets the observer switch the empty state. Unless readOnly is set, a
 * top-bar button flips the sort direction and resorts in place.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.api.ResponseHandler;
import app.api.TeacherStatisticsApi;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.LoadingDialogUtil;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ResultTeacherStatisticsStudentSummaryList;
import com.zaltano.acc369common.model.bean.StudentSummaryInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.StudentSummaryAdapter;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 班级学生列表
 */
public class ClassStudentListActivity extends YsActivity {

    private Activity activity;
    private int subjectId;
    private String subjectName;
    private String classId;
    private String className;
    /**
     * Taken from the personTeacherRole extra. When true, the sort button and the no-student text
     * are hidden, and the flag is also handed to the adapter.
     */
    private boolean readOnly;
    private String sessionId;

    private ListView listView;
    /**
     * Backs the adapter and the item clicks, which index into it. Responses are appended to it
     * with addAll.
     */
    private List<StudentSummaryInfo> students = new ArrayList<StudentSummaryInfo>();
    private BaseAdapter studentAdapter;
    private TextView noStudentText;

    private String emptyHint = "还没有学生加入本班噢～";

    private static final int MAX_INT = 0x7fffffff;
    private static final String SORT_ASC_LABEL = "学号 ↑";
    private static final String SORT_DESC_LABEL = "学号 ↓";

    // 排序
    private String sortLabel = SORT_ASC_LABEL;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_class_student_list;
    }

    @Override
    protected void initParams() {
        Intent intent = getIntent();
        subjectId = intent.getIntExtra("subjectId", 0);
        subjectName = intent.getStringExtra("subjectName");
        classId = intent.getStringExtra("classId");
        className = intent.getStringExtra("className");

        readOnly = getIntent().getBooleanExtra(RequestParams.personTeacherRole, false);
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        studentAdapter = new StudentSummaryAdapter(this, students, readOnly);
        activity = this;
    }

    @Override
    protected void initView() {
        listView = findViewById(R.id.lv_student_list);
        noStudentText = findViewById(R.id.tv_student_no);
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, subjectName);
        if (!readOnly) {
            TopBarHelper.setRightText(this, sortLabel, sortClickListener);
        }
        // The screen starts with the network-error view shown and the empty view hidden. onGetting
        // and the observer switch them once a request runs.
        NetworkInvalidHelper.show(activity, retryClickListener);
        EmptyStateHelper.hide(activity);
        if (readOnly) {
            noStudentText.setVisibility(View.GONE);
        }
        listView.setAdapter(studentAdapter);
        listView.setOnItemClickListener(itemClickListener);
        // Runs on every notifyDataSetChanged: an empty adapter shows the empty hint, and otherwise
        // both the empty view and the error view are hidden.
        studentAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (studentAdapter.isEmpty()) {
                    EmptyStateHelper.show(activity, emptyHint);
                } else {
                    EmptyStateHelper.hide(activity);
                    NetworkInvalidHelper.hide(activity);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The retry button also calls this, so every call sends a fresh request whose results
        // arrive in loadCallback.
        TeacherStatisticsApi.getInstance().loadStudentSummaries(this, loadCallback, sessionId, classId, subjectId, null);
    }

    private void sortStudents() {
        // Students with an empty student number always sort to the end, in either direction, and
        // keep their order among themselves. Numbers are compared as strings, so "10" sorts before
        // "9".
        Collections.sort(students, new Comparator<StudentSummaryInfo>() {
            @Override
            public int compare(StudentSummaryInfo first, StudentSummaryInfo second) {
                int ret;
                if (TextUtils.isEmpty(first.studentSno)) {
                    ret = TextUtils.isEmpty(second.studentSno) ? 0 : 1;
                } else if (TextUtils.isEmpty(second.studentSno)) {
                    ret = -1;
                } else {
                    // For example, in ascending order "A12" against "A13" gives a negative value,
                    // so A12 comes first. With the descending label the sign flips and A13 comes
                    // first.
                    ret = SORT_DESC_LABEL.equals(sortLabel) ? -first.studentSno.compareTo(second.studentSno) : first.studentSno.compareTo(second.studentSno);
                }
                return ret;
            }
        });
        studentAdapter.notifyDataSetChanged();
    }

    /**
     * 加载班级学生统计列表
     */
    ResponseHandler<ResultTeacherStatisticsStudentSummaryList> loadCallback = new ResponseHandler<ResultTeacherStatisticsStudentSummaryList>() {
        @Override
        public void onSuccess(int id, ResultTeacherStatisticsStudentSummaryList response) {
            LoadingDialogUtil.dismiss();
            // A missing result or list adds nothing and skips the sort, so the adapter is not
            // notified and the empty hint from onGetting stays up.
            if (response.result != null && response.result.list != null) {
                students.addAll(response.result.list);
                // 按照学号排序
                sortStudents();
            }
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
            NetworkInvalidHelper.hide(activity);
            EmptyStateHelper.show(activity, emptyHint);
        }

        @Override
        public void onError(int id, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(ClassStudentListActivity.this);
        }

        @Override
        public void onBadLine() {
            // On a connection failure, the empty hint is swapped for the network-error view, whose
            // retry button runs initData again.
            super.onBadLine();
            LoadingDialogUtil.dismiss();
            EmptyStateHelper.hide(activity);
            NetworkInvalidHelper.show(activity, retryClickListener);
        }
    };

    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            initData();
        }
    };

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The row's tag, not the position argument, picks the student, so each row view must
            // carry its Integer index in students.
            Integer index = (Integer) view.getTag();
            StudentSummaryInfo info = students.get(index);
            // 打开该学生的统计页面
            Intent intent = new Intent(ClassStudentListActivity.this, StatisticsStudentActivity.class);
            intent.putExtra("userId", info.userId);
            intent.putExtra("title", info.studentNickname); // 学生姓名
            intent.putExtra("subjectId", subjectId);
            intent.putExtra("subjectName", subjectName);
            startActivity(intent);
        }
    };

    private View.OnClickListener sortClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Flips between the two labels, then sets the button again with the new text and
            // resorts the list.
            if (SORT_DESC_LABEL.equals(sortLabel)) {
                sortLabel = SORT_ASC_LABEL;
            } else {
                sortLabel = SORT_DESC_LABEL;
            }
            TopBarHelper.setRightText(ClassStudentListActivity.this, sortLabel, sortClickListener);
            sortStudents();
        }
    };

}
