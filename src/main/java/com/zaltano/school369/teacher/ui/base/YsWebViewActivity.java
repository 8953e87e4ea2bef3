/*
 * Concrete web view activity that uses the `activity_webview` layout with all the base class's
 * behavior.
 */
package com.zaltano.school369.teacher.ui.base;

import com.zaltano.school369.teacher.R;

public class YsWebViewActivity extends YsAbstractWebViewActivity
{
    @Override protected int getLayoutId() {   return  R.layout.activity_webview; }
}
