package com.zaltano.acc369common.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

/**
 * 对话框回调集合
 */
public interface DialogCallbacks {
    /**
     * 输入监听接口，用于获取用户输入的结果
     */
    interface DialogInputListener {
        /**
         * @param dialogInterface 对话框
         * @param which      输入框View
         * @param text      用户输入的结果
         */
        void onInput(Dialog dialogInterface, View which, String text);
    }

    /**
     * 文本显示接口
     */
    interface DialogTextListener {
        /**
         * @param dialogInterface 对话框
         * @param text      对话框的文本
         */
        void onText(Dialog dialogInterface, String text);
    }

    /**
     * 单项列表点击的回调
     */
    interface DialogItemListener {
        /**
         * @param dialogInterface 对话框
         * @param parent    父控件
         * @param view      点击的View
         * @param position  点击的View在父控件中的position
         * @param id        数据id
         */
        void onItemClick(Dialog dialogInterface, AdapterView<?> parent, View view, int position, long id);
    }

    /**
     * 确定、取消的回调
     */
    interface DialogActionListener {
        /**
         * 确定
         * @param dialog 对话框
         */
        void onPositive(Dialog dialog);

        /**
         * 取消
         * @param dialog 对话框
         */
        void onNegative(Dialog dialog);
    }
}
