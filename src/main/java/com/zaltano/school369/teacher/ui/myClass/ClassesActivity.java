/*
 * Loads the current teacher's classes from the server and shows them in two lists: classes whose
 * head teacher is the current user, and all others. The response handler splits the result between
 * the two lists and refreshes both adapters. It then picks which of the empty state, the network
 * error view and the two labelled lists are visible. Tapping a row opens ClassDetailActivity with
 * that class. A reload, triggered by the error view's button or by a class-student-delete
 * broadcast, clears both lists and requests again.
 */
package com.zaltano.school369.teacher.ui.myClass;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import app.util.LoadingDialogUtil;

import app.api.TeacherClassApi;
import app.api.ResponseHandler;

import app.prefs.UserInfoPrefs;

import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.BroadcastUtil;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.view.recyclerview.OnRecyclerItemClickListener;
import com.zaltano.framework.view.recyclerview.RecyclerViewDivider;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.RecyclerAdapterClasses;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;

import java.util.LinkedList;
import java.util.List;

/**
 * Activity to display classes.
 */
public class ClassesActivity extends YsActivity {
    /**
     * Classes that current teacher is head of.
     */
    private List<ClassWrapBean> headTeacherClasses = new LinkedList<>();

    /**
     * Classes that current teacher has course in.
     */
    private List<ClassWrapBean> belongClasses = new LinkedList<>();

    /**
     * User name.
     */
    private String sessionId;

    /**
     * User identifier.
     */
    private long userId;

    /**
     * Label of the first list.
     */
    private TextView headTeacherLabel;

    /**
     * Label of the second list.
     */
    private TextView belongTeacherLabel;

    /**
     * List of classes that current teacher is head of.
     */
    private RecyclerView headTeacherList;

    /**
     * List of classes that current teacher has course in.
     */
    private RecyclerView belongTeacherList;

    /**
     * Adapter of the first list.
     */
    private RecyclerAdapterClasses headTeacherAdapter;

    /**
     * Adapter of the second list.
     */
    private RecyclerAdapterClasses belongTeacherAdapter;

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
            // Shown before the request; onSuccess (through handleClasses), onError and onBadLine
            // each dismiss it.
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onError(int statusCode, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(activity);
        }

        // Appends to the two lists without clearing them, so a reload must clear them first, as
        // onReceiveEvent does, or classes would appear twice. resultInfo.result must be non-null.
        // A null or empty list adds nothing and still runs updateEmptyState, which then shows the
        // empty state.
        public void handleClasses(int statusCode, ResultClassesInfo resultInfo) {
            LoadingDialogUtil.dismiss();
            List<ClassWrapBean> classes = resultInfo.result.list;
            if (classes != null && !classes.isEmpty()) {
                for (ClassWrapBean classInfo : classes) {
                    // A class goes to the first list only when its head teacher id equals the id
                    // read in initParams; every other class goes to the second.
                    if (classInfo.headTeacherUserId == userId) {
                        headTeacherClasses.add(classInfo);
                    } else {
                        belongClasses.add(classInfo);
                    }
                }
                headTeacherAdapter.notifyDataSetChanged();
                belongTeacherAdapter.notifyDataSetChanged();
            }
            updateEmptyState();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            LoadingDialogUtil.dismiss();
            showError();
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_classes;
    }

    @Override
    protected void initParams() {
        sessionId = UserInfoPrefs.getInstance().getSessionId();
        // userId is compared with headTeacherUserId in
        // handleClasses.
        userId = UserInfoPrefs.getInstance().getUserId();
        activity = this;

        // Paired with the unregister call in onDestroy, so the receiver reacts to deletions from
        // setup until the activity is destroyed.
        BroadcastUtil.register(this, classDeleteReceiver, "com.zaltano.school.teacher.class_student_delete");
    }

    @Override
    protected void initView() {
        headTeacherLabel = findViewById(R.id.tv_head_teacher);
        belongTeacherLabel = findViewById(R.id.tv_belong_teacher);
        headTeacherList = findViewById(R.id.rv_head_teacher);
        belongTeacherList = findViewById(R.id.rv_belong_teacher);
        // Each adapter is given one of the two class lists, and each click handler below reads the
        // class at the tapped position from that same list.
        headTeacherAdapter = new RecyclerAdapterClasses(this, headTeacherClasses);
        belongTeacherAdapter = new RecyclerAdapterClasses(this, belongClasses);
        headTeacherList.setAdapter(headTeacherAdapter);
        belongTeacherList.setAdapter(belongTeacherAdapter);
        headTeacherList.setLayoutManager(new LinearLayoutManager(this));
        belongTeacherList.setLayoutManager(new LinearLayoutManager(this));
        headTeacherList.addItemDecoration(new RecyclerViewDivider(this));
        belongTeacherList.addItemDecoration(new RecyclerViewDivider(this));
        headTeacherList.addOnItemTouchListener(new OnRecyclerItemClickListener(headTeacherList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(activity, ClassDetailActivity.class);
                // ClassDetailActivity reads this ClassWrapBean back from the "class" extra.
                intent.putExtra("class", headTeacherClasses.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh, int position) {
            }
        });
        belongTeacherList.addOnItemTouchListener(new OnRecyclerItemClickListener(belongTeacherList) {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, int position) {
                Intent intent = new Intent(activity, ClassDetailActivity.class);
                intent.putExtra("class", belongClasses.get(position));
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
        // Starts with the empty state visible until a response arrives and updateEmptyState
        // chooses the views.
        onRetry();
    }

    @Override
    protected void initData() {
        // Only online work can retrieve data.
        if (DensityUtil.isNetworkAvailable(this)) {
            // Requests the classes for sessionId; the same arguments are used for every reload.
            TeacherClassApi.getInstance()
                    .loadTeacherClasses(this, callback,
                            sessionId, -1, 1,
                            100,
                            "v", true, true, false);
        } else {
            // Offline, no request is sent; the error view's button calls onReceiveEvent to try
            // again.
            showError();
        }
    }

    @Override
    public void onRetry() {
        // Serves both as the initial state and as the result of a load with no classes; it also
        // hides any network error view that showError put up.
        EmptyStateHelper.show(this, R.string.class_empty);
        NetworkInvalidHelper.hide(this);
    }

    @Override
    public void showError() {
        // Hides the empty state so only the error view shows; its button reloads through
        // onReceiveEvent.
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
        // Both lists are cleared and the adapters told before the new request, because
        // handleClasses only appends.
        headTeacherClasses.clear();
        belongClasses.clear();
        headTeacherAdapter.notifyDataSetChanged();
        belongTeacherAdapter.notifyDataSetChanged();
        initData();
    }

    @Override
    public void onLoadFinished() {
        EmptyStateHelper.hide(this);
        NetworkInvalidHelper.hide(this);
        // Makes all four views visible; updateEmptyState then hides the section that has no
        // classes.
        headTeacherLabel.setVisibility(View.VISIBLE);
        headTeacherList.setVisibility(View.VISIBLE);
        belongTeacherLabel.setVisibility(View.VISIBLE);
        belongTeacherList.setVisibility(View.VISIBLE);
    }

    private void updateEmptyState() {
        // Example: 0 head-teacher classes and 3 others shows both sections through onLoadFinished,
        // then hides the head-teacher label and list. onLoadFinished must run before the hiding,
        // since it sets all four views visible.
        if (headTeacherClasses.isEmpty() && belongClasses.isEmpty()) {
            onRetry();
        } else {
            if (headTeacherClasses.isEmpty()) {
                onLoadFinished();
                headTeacherLabel.setVisibility(View.GONE);
                headTeacherList.setVisibility(View.GONE);
            } else if (belongClasses.isEmpty()) {
                onLoadFinished();
                belongTeacherLabel.setVisibility(View.GONE);
                belongTeacherList.setVisibility(View.GONE);
            } else {
                onLoadFinished();
            }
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
        // Removes the receiver registered in initParams.
        BroadcastUtil.unregister(this, classDeleteReceiver);
    }
}
