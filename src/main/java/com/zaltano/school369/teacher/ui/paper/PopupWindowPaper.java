/*
 * Dropdown settings menu for paper screens, with three font-size items and a collect toggle. Each
 * tap is sent to the caller's handler as a Message whose arg1 is the tapped view's id, and then
 * the menu closes. initPopupWindow must run before show or dismiss, and the activity must be a
 * BasePaperActivity because closing calls back into it.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.school369.teacher.R;

/**
 * 试卷设置菜单（字号、收藏）; 点击项以 Message.arg1 = 该项的id 发给 handler
 */
public class PopupWindowPaper {

    private Activity activity;
    private Handler handler;
    private PopupWindow popupWindow;
    private TextView tvCollect;

    public PopupWindowPaper(Activity activity, int paperType, Handler handler) {
        this.activity = activity;
        this.handler = handler;
    }

    public void initPopupWindow() {
        View contentView = activity.getLayoutInflater().inflate(R.layout.popup_paper_setting, null);
        tvCollect = contentView.findViewById(R.id.tv_collect);
        int[] ids = {R.id.ll_font_s, R.id.ll_font_m, R.id.ll_font_l, R.id.ll_collect_item};
        for (int id : ids) {
            contentView.findViewById(id).setOnClickListener(itemClickListener);
        }
        // Focusable, so the popup takes key events and the back key can close it.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // A transparent background together with outside-touchable lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        // 任何方式关闭时都让页面恢复设置按钮的图标和文字颜色
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ((BasePaperActivity) activity).hidePopupWindow();
            }
        });
    }

    /**
     * collectFlag 1 表示当前题已收藏
     */
    public void show(View anchor, int collectFlag) {
        // The label is refreshed on every show, so any value other than 1 shows the collect
        // option.
        tvCollect.setText(collectFlag == 1 ? R.string.cancel_collect : R.string.collect);
        popupWindow.showAsDropDown(anchor);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Message msg = handler.obtainMessage();
            msg.arg1 = v.getId();
            handler.sendMessage(msg);
            dismiss();
        }
    };
}
