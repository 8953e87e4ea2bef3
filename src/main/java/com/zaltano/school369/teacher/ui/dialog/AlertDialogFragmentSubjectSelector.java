/*
 * Shows a full-screen list of subjects and lets the user pick one. setData copies the subjects
 * into the fragment's own list. onCreateDialog sizes a dialog to the screen width and the visible
 * display height, and setupList wires the top bar, adapter, empty-state view and item clicks. A
 * tap on an item dismisses the dialog first and then passes the click to the caller's listener,
 * while the back icon dismisses without a pick. Outside touches and the back key are both turned
 * off, so the user leaves through the back icon or a pick.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.database.DataSetObserver;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.SubjectInfoAdapter;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;
import app.ui.toolbar.TopBarHelper;

import java.util.ArrayList;
import java.util.List;

public class AlertDialogFragmentSubjectSelector extends YsDialogFragment {

    public static AlertDialogFragmentSubjectSelector newInstance() {
        return new AlertDialogFragmentSubjectSelector();
    }

    protected String title;
    protected AdapterView.OnItemClickListener itemClickListener;
    protected Dialog dialog;
    protected Activity activity;

    protected ListView listView;
    protected List<SubjectInfo> subjects = new ArrayList<>();
    protected BaseAdapter adapter;


    /**
     * Only a non-null list replaces the stored subjects; with null, the earlier contents stay. The
     * entries are copied into this fragment's list, so later changes to the caller's list do not
     * reach the adapter.
     */
    public void setData(String title, List<SubjectInfo> subjects, AdapterView.OnItemClickListener itemClickListener) {
        this.title = title;
        if (subjects != null) {
            this.subjects.clear();
            this.subjects.addAll(subjects);
        }
        this.itemClickListener = itemClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();

        View view = activity.getLayoutInflater().inflate(R.layout.activity_listview, null);
        Rect frame = new Rect();
        // 取得整个屏幕显示区域
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);

        dialog = new Dialog(activity, R.style.Theme_dialog);
        // The height comes from the visible display frame measured above, so the status bar area
        // is left out. For example, a frame running from 72 to 1920 gives a height of 1848, with
        // the width set to the full display width.
        dialog.setContentView(view, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), frame.height()));

        setupList(view);

        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.CENTER);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        return dialog;
    }

    private void setupList(final View view) {
        TopBarHelper.setLeftIcon(view, R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TopBarHelper.setMenuTitle(view, title);
        TopBarHelper.hideRightButtons(view);

        listView = view.findViewById(R.id.lv_list);
        adapter = new SubjectInfoAdapter(activity, subjects);
        listView.setAdapter(adapter);
        // The observer keeps the empty-state view in step when the adapter's data changes later.
        // It only reacts to later changes, so the check below sets the state for the first
        // display.
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                NetworkInvalidHelper.hide(view);
                if (adapter.isEmpty()) {
                    EmptyStateHelper.show(view, getResources().getString(R.string.no_content));
                } else {
                    EmptyStateHelper.hide(view);
                }
            }
        });
        if (subjects.size() <= 0) {
            EmptyStateHelper.show(view, getResources().getString(R.string.no_content));
        } else {
            EmptyStateHelper.hide(view);
        }

        listView.setOnItemClickListener(itemClickWrapper);
    }

    /**
     * itemClickListener is called without a null check, so setData must supply it before the user
     * can tap. The dialog is dismissed before the caller's listener runs.
     */
    AdapterView.OnItemClickListener itemClickWrapper = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (dialog != null) {
                dialog.dismiss();
            }
            itemClickListener.onItemClick(parent, view, position, id);
        }
    };
}
