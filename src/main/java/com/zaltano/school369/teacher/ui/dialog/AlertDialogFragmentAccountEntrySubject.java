/*
 * A full-width dialog for picking an accounting subject from a tree loaded through BasicDataCache.
 * setOptions must be called before it is shown: subjectType becomes the title, and the callback
 * receives the chosen name. A tap on a row whose subject has children appends that name to
 * subjectPath, and the heading shows the joined path. The left icon pops the path and moves the
 * list and selection back up through the parent links. The right text accepts only a selected
 * subject with no children, then clears the path, dismisses and passes the name to the callback.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.cache.BasicDataCache;
import app.ui.toolbar.TopBarHelper;

import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.ui.DialogCallbacks;
import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.recyclerview.OnRecyclerItemClickListener;
import com.zaltano.framework.view.recyclerview.RecyclerViewDivider;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.RecyclerAdapterEntrySubjectListItem;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Desc: 会计科目选择
 * <p>
 */

public class AlertDialogFragmentAccountEntrySubject extends YsDialogFragment {
    /**
     * 调试用的日志Tag
     */
    private static final String LOG_TAG = "DialogEntrySubject";
    /**
     * Passed to TopBarHelper.setMenuTitle as the dialog title.
     */
    protected int subjectType;
    protected TextView subjectNameView;
    /**
     * The same list instance goes to the adapter, so loadSubjects refills it in place and
     * notifyDataSetChanged is enough to show the root again.
     */
    protected List<AccountBasicChildSubject> subjects = new ArrayList<AccountBasicChildSubject>();
    protected RecyclerAdapterEntrySubjectListItem subjectAdapter;
    protected RecyclerView recyclerView;
    protected Dialog dialog;
    protected Activity activity;
    protected DialogCallbacks.DialogTextListener callback;

    //为了回退自定义的栈 保存临时要显示的subjectList
    private LinkedList<String> subjectPath = new LinkedList<String>();
    /**
     * Last tapped subject; null until the first tap and again after a confirmed choice.
     */
    private AccountBasicChildSubject selectedSubject = null;

    public static AlertDialogFragmentAccountEntrySubject newInstance() {
        return new AlertDialogFragmentAccountEntrySubject();
    }

    /**
     * Must run before the dialog is created, since both values are read later without null checks.
     */
    public void setOptions(int subjectType, DialogCallbacks.DialogTextListener callback) {
        this.subjectType = subjectType;
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_account_entry_subject, null);

        dialog = new Dialog(activity, R.style.Theme_dialog);
        Rect rect = new Rect();
        Window window = activity.getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rect);
        // As wide as the default display and matching the parent's height.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        // Subjects are loaded before initViews so the adapter starts with the root list; both need
        // activity, set above.
        initSubjects();
        initViews(contentView);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();

        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        // Not cancellable by back or outside touch, so only the top-bar buttons close it.
        dialog.setCancelable(false);

        return dialog;
    }

    protected void initSubjects() {
        loadSubjects();
    }

    protected void initViews(View contentView) {
        subjectNameView = contentView.findViewById(R.id.tv_subject_name);

        recyclerView = contentView.findViewById(R.id.recycler_view);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        subjectAdapter = new RecyclerAdapterEntrySubjectListItem(activity, subjects);
        recyclerView.setAdapter(subjectAdapter);
        recyclerView.addItemDecoration(new RecyclerViewDivider(activity, LinearLayout.VERTICAL));
        recyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(recyclerView) {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
                selectedSubject = subjects.get(position);
                // Only subjects with children extend the path, so after tapping A (with children)
                // and then its leaf B, the path is still [A] and the heading reads "A".
                if (selectedSubject.children != null && selectedSubject.children.size() > 0) {
                    subjectPath.addLast(selectedSubject.name);
                    LogUtil.log(LOG_TAG, "addList size:" + subjectPath.size() +
                            " mAccountBasicChildSubjectInfo.name:" + selectedSubject.name);
                }
                LogUtil.log(LOG_TAG, "choose subject:" + selectedSubject.name);
                setSubjectText(joinPath(subjectPath));
                subjectAdapter.selectPosition(position);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position) {

            }
        });

        TopBarHelper.setLeftIcon(contentView, clickListener);
        TopBarHelper.setMenuTitle(contentView, subjectType);
        TopBarHelper.setRightText(contentView, R.string._sure, clickListener);

        refreshList();
    }

    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.tv_right:
                    // Accepts only a leaf, meaning children is null or empty; otherwise the toast
                    // below is shown.
                    if (selectedSubject != null
                            && (selectedSubject.children == null || selectedSubject.children.size() <= 0)) {
                        // Stays empty if reading the name throws, and the callback then receives
                        // the empty string.
                        String subjectName = "";
                        try {
                            subjectName = selectedSubject.name;
                            // 清除之前的选择科目
                            subjectPath.clear();
                            selectedSubject = null;
                            setSubjectText(subjectName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        dismiss();
                        // Called after dismiss; callback comes from setOptions and is used without
                        // a null check.
                        callback.onText(dialog, subjectName);

                    } else {
                        Toast.makeText(activity, "请选择一个类型", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.iv_left:
                    if (subjectPath != null && subjectPath.size() > 0) {
                        subjectPath.removeLast();
                        // Popping the last entry reloads the root list from the cache; otherwise
                        // the list walks up to the parent that the path now ends with.
                        if (subjectPath.size() == 0) {
                            // Path emptied, so the root list is reloaded from the cache into the
                            // adapter's own list.
                            loadSubjects();
                            subjectAdapter.notifyDataSetChanged();

                        } else {
                            // If the selection has children, its name was the last one pushed, so
                            // one level up is its parent's children; a leaf sits one level deeper,
                            // so two levels are climbed. For the path [A, B] with B selected, or
                            // with B's leaf C selected, both cases show A's children and select A.
                            // The parent links must be set that far up.
                            if (selectedSubject.children != null && selectedSubject.children.size() > 0) {
                                subjectAdapter.setSubjects(selectedSubject.parent.children);
                                selectedSubject = selectedSubject.parent;
                            } else {
                                subjectAdapter.setSubjects(selectedSubject.parent.parent.children);
                                selectedSubject = selectedSubject.parent.parent;
                            }

                        }
                        setSubjectText(joinPath(subjectPath));
                    } else {
                        // With nothing left to pop, the left icon closes the dialog instead.
                        subjectPath.clear();
                        dismiss();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    protected void refreshList() {
        setSubjectText(joinPath(subjectPath));
    }

    /**
     * Joins names with ">", so ["A", "B", "C"] gives "A>B>C"; a null or empty list gives the fixed
     * default heading instead.
     */
    private String joinPath(LinkedList<String> list) {
        String content = "";
        if ((list != null) && (list.size() > 0)) {
            for (int i = 0; i < list.size(); i++) {
                if (i == list.size() - 1) {
                    content += list.get(i);
                } else {
                    content += list.get(i) + ">";
                }
            }
            return content;
        } else {
            return "会计科目" ;
        }
    }



    /**
     * Clears and refills the shared list from BasicDataCache; activity must already be set.
     */
    private void loadSubjects() {
        List<AccountBasicChildSubject> result = BasicDataCache.getAccountSubjects(activity);
        subjects.clear();
        subjects.addAll(result);
    }


    /**
     * Safe to call before initViews has found the view, when it does nothing.
     */
    public void setSubjectText(String text) {
        if(subjectNameView != null) {
            subjectNameView.setText(text);
        }
    }
}
