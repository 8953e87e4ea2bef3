/*
 * Lists classes and their students for one course, in one of two modes given by the intent's
 * `type`. Allocated mode keeps students whose type is not "d" and allows deleting checked ones.
 * Unallocated mode keeps students with no type or type "d" and allows allocating checked ones.
 * Both maps keyed by class id are shared with the adapter, which fills `checkedStudentIds` as rows
 * are ticked. Allocating or deleting sends the checked ids to `AllocationApi`, and a successful
 * result sets result code 1.
 */
package com.zaltano.school369.teacher.ui.content;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;

import api.AllocationApi;
import app.api.ResponseHandler;
import app.ui.toolbar.TopBarHelper;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;
import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.AllocationClassInfoBean;
import com.zaltano.acc369common.model.bean.AllocationStudentUserInfoBean;
import com.zaltano.acc369common.model.bean.ResultAllocationClassList;
import com.zaltano.acc369common.model.bean.ResultAllocationDelete;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.AllocationAdapter;
import com.zaltano.school369.teacher.ui.base.BaseExpandableListViewActivity;
import com.zaltano.school369.teacher.ui.dialog.AlertDialogFragmentTwoButton;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AllocationClassListActivity
        extends BaseExpandableListViewActivity<AllocationClassInfoBean, ResultAllocationClassList>
{
    private static final String TAG = "AllocationClassListActivity";
    /**
     * Values of the intent extra `type`. Any value other than 0 is treated as unallocated mode.
     */
    public static final int    TYPE_ALLOCATED   = 0;
    public static final int    TYPE_UNALLOCATED = 1;
    private String             courseId;
    public  String             courseName;
    private int                allocationType;
    /**
     * Keyed by class id. This map is given to the adapter by reference, so selections made there
     * are visible to the allocate and delete listeners.
     */
    private Map<String, Set<Long>> checkedStudentIds = new HashMap<>(); //缓存选中的人
    /**
     * Keyed by class id. It holds the ids of the students counted in each class, filled while
     * items are built.
     */
    private Map<String, Set<Long>> allStudentIds     = new HashMap<>(); //按班级记录的学生
    private Button             deleteButton;
    private String             deleteConfirmMessage;
    /**
     * `%s` is replaced with the course name once, in `initParams`.
     */
    private String       deleteMessageTemplate = "您确定删除指定学生的\n《%s》视频课程？";

    @Override protected int getLayoutId() {   return R.layout.activity_allocation_class_list;    }

    @Override public BaseExpandableListAdapter createAdapter(List<AllocationClassInfoBean> list) {
        return new AllocationAdapter(this, list, checkedStudentIds, allStudentIds);
    }

    /**
     * Always 0, since this screen loads the whole class list in one request.
     */
    @Override public int getTotalCount(ResultAllocationClassList info) {  return 0;    }

    @Override
    public void fillItems(List<AllocationClassInfoBean> items, ResultAllocationClassList info) {
        if (allocationType == TYPE_ALLOCATED) {
            fillAllocatedStudents(items, info);
        } else {
            fillUnallocatedStudents(items, info);
        }
    }

    /**
     * Drops students with an empty type or "d" and records only type "a" ids in the class's set.
     * Other kept types are shown but not recorded. Example: types [a, d, e] keep a and e, and the
     * set gets only a's id. Classes left with no students are not added to `items`.
     */
    private void fillAllocatedStudents(List<AllocationClassInfoBean> items, ResultAllocationClassList info) {
        if (info.result.list == null) {return;}
        for (AllocationClassInfoBean allocationClassInfoBean : info.result.list) {
            if (allocationClassInfoBean.studentList == null)  continue;
            Iterator<AllocationStudentUserInfoBean> iterator = allocationClassInfoBean.studentList.iterator();
            // The set is created once per class id and reused on later fills, until
            // `onReceiveEvent` clears the map.
            Set<Long> allStudents = allStudentIds.get(allocationClassInfoBean.classId);
            if (allStudents == null) {
                allStudents = new HashSet<>();
                allStudentIds.put(allocationClassInfoBean.classId, allStudents);
            }
            while (iterator.hasNext()) {
                AllocationStudentUserInfoBean student = iterator.next();
                if (TextUtils.isEmpty(student.type) || student.type.equals("d")) {
                    iterator.remove();
                } else {
                    if (student.type.equals("a")) {
                        allStudents.add(student.userId);
                    }
                }
            }
            if (allocationClassInfoBean.studentList.size() > 0) {
                items.add(allocationClassInfoBean);
            }
        }
    }

    /**
     * The inverse filter of the allocated mode: only students with an empty type or "d" stay, and
     * every kept student's id is recorded.
     */
    private void fillUnallocatedStudents(List<AllocationClassInfoBean> items, ResultAllocationClassList info) {
        if (info.result.list == null) {return;}
        for (AllocationClassInfoBean allocationClassInfoBean : info.result.list) {
            if (allocationClassInfoBean.studentList == null)  continue;
            Iterator<AllocationStudentUserInfoBean> iterator = allocationClassInfoBean.studentList.iterator();
            Set<Long> allStudents = allStudentIds.get(allocationClassInfoBean.classId);
            if (allStudents == null) {
                allStudents = new HashSet<>();
                allStudentIds.put(allocationClassInfoBean.classId, allStudents);
            }
            while (iterator.hasNext()) {
                AllocationStudentUserInfoBean student = iterator.next();
                if (TextUtils.isEmpty(student.type) || student.type.equals("d")) {
                    allStudents.add(student.userId);
                } else {
                    iterator.remove();
                }
            }
            if (allocationClassInfoBean.studentList.size() > 0) {
                items.add(allocationClassInfoBean);
            }
        }
    }

    /**
     * The page arguments and the given callback are not used; the full class list is fetched
     * through `classListCallback`. With no network, only `onPrepare` runs.
     */
    @Override
    public void requestPage(int pageIndex, int pageSize, ViewCallback<ResultAllocationClassList> callback) {
        if (DensityUtil.isNetworkConnected(this)) {
            AllocationApi.getInstance().fetchClassList(this, classListCallback, sessionId, courseId, false);
        } else {
            onPrepare();
        }
    }

    /**
     * Wraps the base class's `requestCallback`. The overrides here only manage the loading dialog,
     * errors and the offline path.
     */
    ResponseHandler<ResultAllocationClassList> classListCallback = new ResponseHandler<ResultAllocationClassList>(requestCallback)
    {
        @Override public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onSuccess(int code, ResultAllocationClassList resultAllocationClassList) {
            handleClassList(code, resultAllocationClassList);
        }

        public void handleClassList(int code, ResultAllocationClassList resultAllocationClassList) {
            LoadingDialogUtil.dismiss();
        }

        @Override
        public void onError(int code, ErrorInfo info) {
            LoadingDialogUtil.dismiss();
            info.processErrorCode(activity);
        }

        // After the base bad-line handling, `onPrepare` is called, as in the offline branch of
        // `requestPage`.
        @Override public void onBadLine() {
            super.onBadLine();
            onPrepare();
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Students of type "e" or "u" cannot be toggled; returning false lets the list handle the
        // click itself. A deleted ("d") student is listed for allocating again and can be toggled.
        AllocationStudentUserInfoBean userInfo = items.get(groupPosition).studentList.get(childPosition);
        if (!TextUtils.isEmpty(userInfo.type) && (userInfo.type.equals("e") || userInfo
                .type.equals("u"))) {
            return false;
        }
        // The row view stores its checkbox as a keyed tag and a click listener as its plain tag.
        // The box is flipped first and then passed to that listener, which sees the new checked
        // state.
        CheckBox cbChosed = (CheckBox) v.getTag(R.id.cb_chosed);
        boolean checked = !cbChosed.isChecked();
        cbChosed.setChecked(checked);
        View.OnClickListener listener = (View.OnClickListener) v.getTag();
        listener.onClick(cbChosed);
        return true;
    }

    @Override protected void initParams() {
        super.initParams();
        // When the extra is missing, the screen defaults to allocated mode.
        allocationType = getIntent().getIntExtra("type", TYPE_ALLOCATED);
        courseId = getIntent().getStringExtra("courseId");
        courseName = getIntent().getStringExtra("courseName");
        // A null course name is formatted as the text "null".
        deleteConfirmMessage = String.format(deleteMessageTemplate, courseName);

        emptyMessage = ResourceUtil.getString(R.string.no_class_allocation);
        // Replaces the base scroll listener with one that does nothing.
        scrollListener = new AbsListView.OnScrollListener()
        {
            @Override public void onScrollStateChanged(AbsListView view, int scrollState) { }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) { }
        };

    }

    @Override protected void initView() {
        super.initView();
        deleteButton = findViewById(R.id.bt_delete);
    }

    @Override protected void initListeners() {
        TopBarHelper.setupBackButton(this);
        // Allocated mode shows the passed title and keeps the delete button. Unallocated mode
        // shows a fixed title and an OK action, and hides the delete button.
        if (allocationType == TYPE_ALLOCATED) {
            TopBarHelper.setMenuTitle(this, title);
        } else {
            TopBarHelper.setMenuTitle(this, R.string.chose_class_or_student);
            TopBarHelper.setRightText(this, R.string.ok, allocateClickListener);
            deleteButton.setVisibility(View.GONE);
        }
        deleteButton.setOnClickListener(deleteClickListener);
        stickyHeaderContainer.setVisibility(View.GONE);
    }

    /**
     * Builds one request entry per class that has at least one checked student. Example: {c1: {5,
     * 7}, c2: {}} sends a single entry with `classId` c1 and `studentUserIds` {5, 7}. The set
     * object itself is put into the map. With no entries, only a toast is shown.
     */
    View.OnClickListener allocateClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            List<Map<String, Object>> params = new LinkedList<>();
            for (String classId : checkedStudentIds.keySet()) {
                Set<Long> userIds = checkedStudentIds.get(classId);
                if (userIds == null || userIds.size() == 0) {
                    continue;
                }
                Map<String, Object> param = new HashMap<>();
                param.put("classId", classId);
                param.put("studentUserIds", userIds);
                params.add(param);
            }
            if (params.size() == 0) {
                ToastUtil.show(AllocationClassListActivity.this, "没有选中需分配课程的学生");
            } else {
                AllocationApi.getInstance().allocate(activity, allocateCallback, sessionId, courseId, params, false);
            }
        }
    };

    /**
     * Not tied to the list's request callback. Success sets result code 1 and closes the screen,
     * while a false state only shows a toast.
     */
    ResponseHandler<ResultStateInfo> allocateCallback = new ResponseHandler<ResultStateInfo>()
    {

        @Override public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onSuccess(int code, ResultStateInfo resultStateInfo) {
            handleAddResult(code, resultStateInfo);
        }

        @Override
        public void onError(int code, ErrorInfo info) {
            LoadingDialogUtil.dismiss();
            info.processErrorCode(activity);
        }

        public void handleAddResult(int code, ResultStateInfo resultStateInfo) {
            LoadingDialogUtil.dismiss();
            if (resultStateInfo.result.state) {
                setResult(1);
                ToastUtil.show(activity, R.string.add_success);
                finish();
            } else {
                ToastUtil.show(activity, R.string.add_failed);
            }
        }
    };

    /**
     * Asks for confirmation with a message naming the course. The left button, "yes", sends the
     * delete request.
     */
    View.OnClickListener deleteClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v) {
            AlertDialogFragmentTwoButton dialog = AlertDialogFragmentTwoButton.newInstance();
            dialog.setData(deleteConfirmMessage, ResourceUtil.getString(R.string.yes), ResourceUtil.getString(R.string.no)
                    , deleteDialogListener);
            dialog.show(getFragmentManager(), TAG);
        }
    };

    ButtonClickListener deleteDialogListener = new ButtonClickListener()
    {
        @Override
        public void clickLeft(Dialog dialog) {
            // Checked ids from all classes are merged into one flat list, so the request carries
            // no class grouping.
            List<Long> userIds = new ArrayList<>();
            for (String classId : checkedStudentIds.keySet()) {
                userIds.addAll(checkedStudentIds.get(classId));
            }
            AllocationApi.getInstance().deleteAllocation(AllocationClassListActivity.this, deleteCallback, sessionId,
                    courseId, userIds, false);
            dialog.dismiss();
        }

        @Override
        public void clickRight(Dialog dialog) {
            dialog.dismiss();
        }
    };

    /**
     * Not tied to the list's request callback. Only a non-empty `successList` resets the
     * selections, shows a toast and sets result code 1.
     */
    ResponseHandler<ResultAllocationDelete> deleteCallback = new ResponseHandler<ResultAllocationDelete>()
    {

        @Override public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onSuccess(int code, ResultAllocationDelete delete) {
            handleDeleteResult(code, delete);
        }

        @Override
        public void onError(int code, ErrorInfo info) {
            LoadingDialogUtil.dismiss();
            info.processErrorCode(activity);
        }

        public void handleDeleteResult(int code, ResultAllocationDelete delete) {
            LoadingDialogUtil.dismiss();
            if (delete.result.successList != null && delete.result.successList.size() > 0) {
                onReceiveEvent();
                ToastUtil.show(activity, R.string.delete_success);
                disableDeleteButton();
                setResult(1);
            }
        }
    };

    /**
     * The selection and roster maps are cleared before the base handling runs, so a refill starts
     * from empty sets and the delete button starts disabled.
     */
    @Override public void onReceiveEvent() {
        checkedStudentIds.clear();
        allStudentIds.clear();
        disableDeleteButton();
        super.onReceiveEvent();
    }

    /**
     * Enables the delete button and sets its active background.
     */
    public void enableDeleteButton() {
        deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_background_day));
        deleteButton.setClickable(true);
    }

    /**
     * Gives the button the lighter background and makes it non-clickable. It mirrors
     * `enableDeleteButton`.
     */
    public void disableDeleteButton() {
        deleteButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_button_background_day_light));
        deleteButton.setClickable(false);
    }
}
