/*
 * Full-width dialog that lists AccountBasicChildSubject entries for the user to pick from, themed
 * with the current skin. The instance is created with a context, but show builds and displays a
 * separate inner Dialog from the page_acc_subject layout. The caller supplies the list, an
 * adapter, one listener for the close and back buttons and one for item taps. dismiss and
 * setSubjectName work on that inner dialog and its views, so show must run first. The context
 * passed to show must be an Activity, as it is cast for the inflater, window manager and window.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.ui.skin.SkinManager;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.AccountBasicChildSubjectAdapter;
import app.ui.theme.SkinHelper;
import app.ui.theme.SkinResourceHelper;

import java.util.List;

public class DialogAccountBasicChildSubject extends Dialog {
    public Context context;
    AccountBasicChildSubjectAdapter adapter;
    List<AccountBasicChildSubject> subjects;
    TextView subjectNameView;
    public TextView titleView;
    /**
     * The window actually shown; this class does not show its own Dialog window.
     */
    Dialog dialog;
    View contentView;
    View.OnClickListener clickListener;
    AdapterView.OnItemClickListener itemClickListener;
    ListView listView;

    FrameLayout topBar;
    LinearLayout subjectNameBg;
    LinearLayout listBg;
    View titleLine;
    View borderLine;
    private int skinIndex;

    public DialogAccountBasicChildSubject(Context context) {
        super(context);
    }

    /**
     * Stores the arguments in fields before initViews, which reads the adapter and both listeners
     * from them. Returns the inner dialog so the caller can keep it.
     */
    public Dialog show(Context context, List<AccountBasicChildSubject> subjects, AccountBasicChildSubjectAdapter adapter, View.OnClickListener clickListener, AdapterView.OnItemClickListener itemClickListener) {
        this.context = context;
        this.subjects = subjects;
        this.clickListener = clickListener;
        this.itemClickListener = itemClickListener;
        this.adapter = adapter;

        contentView = ((Activity) this.context).getLayoutInflater().inflate(R.layout.page_acc_subject, null);

        dialog = new Dialog(this.context, R.style.Theme_dialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(((Activity) this.context).getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.setContentView(contentView);

        initViews(contentView);

        dialog.show();
        dialog.getWindow();
        dialog.show();
        // 窗口高度为屏幕高度减去状态栏高度
        Rect frame = new Rect();
        ((Activity) this.context).getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible frame is taken as the status bar height. For example, with
        // frame.top at 72 on a display 1920 pixels high, lp.height becomes 1848 and lp.width the
        // full display width, with the window pinned to the top.
        int statusBarHeight = frame.top;
        Display display = ((Activity) this.context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = display.getWidth();
        lp.height = display.getHeight() - statusBarHeight;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().setGravity(Gravity.TOP);
        return dialog;
    }

    private void initViews(View contentView) {
        subjectNameView = contentView.findViewById(R.id.tvSubjectName);
        Button closeButton = contentView.findViewById(R.id.btn_close);
        ImageView backButton = contentView.findViewById(R.id.btn_back);
        listView = contentView.findViewById(R.id.lv_acc_subject);
        // The close and back buttons share one listener, which must tell them apart by view id.
        closeButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        topBar = contentView.findViewById(R.id.lt_ex_top_bar);
        subjectNameBg = contentView.findViewById(R.id.tvSubjectName_bgll);
        listBg = contentView.findViewById(R.id.lv_acc_subject_bgll);
        titleLine = contentView.findViewById(R.id.title_line);
        borderLine = contentView.findViewById(R.id.border_line);

        // The skin is applied before the adapter is attached; notifyDataSetChanged then redraws
        // the list from whatever the caller's adapter holds.
        applySkin();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        adapter.notifyDataSetChanged();
    }

    /**
     * Does nothing until show has run initViews, since the view is found there.
     */
    public void setSubjectName(String subjectName) {
        if (subjectNameView != null) {
            subjectNameView.setText(subjectName);
        }
    }


    @Override
    public void dismiss() {
        dialog.dismiss();
    }

    private void applySkin(){
        SkinHelper.apply(contentView);
        // skinIndex selects which skin's resource getResourceId returns for each name. The three
        // backgrounds use bg_color_list_item, and the two lines and the list divider use
        // line_color_main.
        skinIndex = SkinManager.getInstance(context).getSkinMode();
        topBar.setBackgroundResource(SkinResourceHelper.getResourceId(skinIndex, "bg_color_list_item"));
        subjectNameBg.setBackgroundResource(SkinResourceHelper.getResourceId(skinIndex, "bg_color_list_item"));
        listBg.setBackgroundResource(SkinResourceHelper.getResourceId(skinIndex, "bg_color_list_item"));
        titleLine.setBackgroundResource(SkinResourceHelper.getResourceId(skinIndex, "line_color_main"));
        borderLine.setBackgroundResource(SkinResourceHelper.getResourceId(skinIndex, "line_color_main"));
        // getColor resolves the skin's color resource, which becomes a divider 1 pixel high.
        listView.setDivider(new ColorDrawable(context.getResources().getColor(SkinResourceHelper.getResourceId(skinIndex, "line_color_main"))));
        listView.setDividerHeight(1);
    }
}
