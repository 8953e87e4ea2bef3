/*
 * LinearLayoutManager subclass with just the Context constructor; it adds no measuring or layout
 * of its own.
 */
package com.zaltano.framework.view.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * 嵌套在滚动控件中、按全部内容高度显示的LinearLayoutManager
 */
public class FullLinearLayoutManager extends LinearLayoutManager {

    public FullLinearLayoutManager(Context context) {
        super(context);
    }
}
