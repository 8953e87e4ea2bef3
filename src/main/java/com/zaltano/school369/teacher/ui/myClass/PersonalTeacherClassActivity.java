/*
 * Loads the current teacher's classes from the server and shows them in one list, for the personal
 * teacher mode whose role flag arrives in the intent. The response handler appends every returned
 * class, refreshes the adapter and then shows either the empty state or the list. Tapping a class
 * opens StudentListActivity directly, marked as head teacher and carrying the class, its invite
 * code and the role flag. Reloads come from the network error view's button and from a
 * class-student-delete broadcast, and clear the list before requesting again.
 */
package com.zaltano.school369.teacher.ui.myClass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.util.LoadingDialogUtil;

import app.api.TeacherClassApi;
import app.api.ResponseHandler;

import app.prefs.UserInfoPrefs;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.view.recyclerview.OnRecyclerItemClickListener;
import com.zaltano.framework.view.recyclerview.RecyclerViewDivider;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.RecyclerAdapterPersonalTeacherClasses;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity to display classes in personal teacher mode.
 */
public class PersonalTeacherClassActivity extends YsActivity {
    /**
     * Classes of the current teacher.
     */
    private List<ClassWrapBean> classes = new LinkedList<>();

    /**
     * User name.
     */
    private String sessionId;

    /**
     * User identifier.
     */
    private long userId;

    /**
     * List of classes.
     */
    private RecyclerView classList;

    /**
     * Adapter of the list.
     */
    private RecyclerAdapterPersonalTeacherClasses adapter;

    /**
     * Role flag from the intent, passed on to the student list.
     */
    private boolean isPersonalMode;

    private Activity activity;

    /**
     * Callback to load class data.
     */
    protected ResponseHandler<ResultClassesInfo> callback = new ResponseHandler<ResultClassesInfo>() {
        @Override
        public void onSuccess(int statusCode, ResultClassesInfo resultInfo) {
            handleClasses(statusCode, resultInfo);
        }

        @Override
        public void onGetting() {
            // Shown before the request; handleClasses, onError and onBadLine each dismiss it.
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onError(int statusCode, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(activity);
        }

        public void handleClasses(int statusCode, ResultClassesInfo resultInfo) {
            LoadingDialogUtil.dismiss();
            // This local list shadows the classes field, so the field is reached through
            // PersonalTeacherClassActivity.this. resultInfo.result must be non-null.
            List<ClassWrapBean> classes = resultInfo.result.list;
            if (classes != null && !classes.isEmpty()) {
                for (ClassWrapBean classInfo : classes) {
                    // Both branches add to the same list, so every returned class is kept in
                    // response order, whatever its head teacher.
                    if (classInfo.headTeacherUserId == userId) {
                        PersonalTeacherClassActivity.this.classes.add(classInfo);
                    } else {
                        PersonalTeacherClassActivity.this.classes.add(classInfo);
                    }
                }
                // Items are only appended; onReceiveEvent clears the list before each reload so
                // classes are not duplicated.
                adapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            LoadingDialogUtil.dismiss();
            showNetworkError();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_personal_teacher_class;
    }

    @Override
    protected void initParams() {
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        userId = UserInfoPrefs.getInstance().getUserId();
        activity = this;
        // Defaults to false when the intent lacks the extra; it is only forwarded to
        // StudentListActivity on item clicks.
        isPersonalMode = getIntent().getBooleanExtra(RequestParams.personTeacherRole, false);
        // Paired with the unregister call in onDestroy.
        BroadcastUtil.register(this, classDeleteReceiver, "com.zaltano.school.teacher.class_student_delete");
    }

    @Override
    protected void initView() {
        classList = findViewById(R.id.rv_classes);
        adapter = new RecyclerAdapterPersonalTeacherClasses(this, classes);
        classList.setAdapter(adapter);
        classList.setLayoutManager(new LinearLayoutManager(this));
        classList.addItemDecoration(new RecyclerViewDivider(this));
        classList.addOnItemTouchListener(new OnRecyclerItemClickListener(classList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                // The tapped position indexes into the same classes list the adapter was built
                // with.
                ClassWrapBean classWrapBean = classes.get(position);
                Intent intent = new Intent(activity, StudentListActivity.class);
                intent.putExtra("class", classWrapBean);
                // The head-teacher flag is always true here, whatever the class's head teacher id.
                intent.putExtra("isHeadTeacher", true);
                intent.putExtra("invitedCode", classWrapBean.inviteCode);
                intent.putExtra(RequestParams.personTeacherRole, isPersonalMode);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
            }
        });
    }

    @Override
    protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        TopBarHelper.setMenuTitle(this, R.string.my_classes);
        // Shows the empty state until the first response lets updateEmptyState decide.
        onRetry();
    }

    @Override
    protected void initData() {
        // Only online work can retrieve data.
        if (DensityUtil.isNetworkAvailable(this)) {
            TeacherClassApi.getInstance()
                    .loadTeacherClasses(this, callback,
                            sessionId, -1, 1,
                            100,
                            "v", true, true, false);
        } else {
            // Offline, no request is sent; the error view's button calls onReceiveEvent to retry.
            showNetworkError();
        }
    }

    @Override
    public void onRetry() {
        EmptyStateHelper.show(this, R.string.class_empty);
        NetworkInvalidHelper.hide(this);
    }

    /**
     * Hides the empty state and shows the network error view; its button starts a reload through
     * onReceiveEvent.
     */
    public void showNetworkError() {
        EmptyStateHelper.hide(this);
        NetworkInvalidHelper.show(this, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onReceiveEvent();
            }
        });
    }

    @Override
    public void onReceiveEvent() {
        // Clears and refreshes before the request, since handleClasses only appends.
        classes.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadFinished() {
        EmptyStateHelper.hide(this);
        NetworkInvalidHelper.hide(this);
    }

    private void updateEmptyState() {
        // An empty list after a load shows the empty-state message; otherwise both helper views
        // are hidden and the list shows.
        if (classes.isEmpty()) {
            onRetry();
        } else {
            onLoadFinished();
        }
    }

    // Reloads the classes when a class student deletion is broadcast.
    BroadcastReceiver classDeleteReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            onReceiveEvent();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BroadcastUtil.unregister(this, classDeleteReceiver);
    }
}
