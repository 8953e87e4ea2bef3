package com.zaltano.school369.teacher.ui.adapter;

import android.widget.BaseAdapter;

/**
 * DialogAccountBasicChildSubject 的会计科目列表adapter
 */
public abstract class AccountBasicChildSubjectAdapter extends BaseAdapter {
}
