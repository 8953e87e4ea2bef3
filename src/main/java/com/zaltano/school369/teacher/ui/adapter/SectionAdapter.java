package com.zaltano.school369.teacher.ui.adapter;

import android.widget.BaseAdapter;

/**
 * SectionKnowledgeAdapter 选择知识点后通知刷新的节列表adapter
 */
public abstract class SectionAdapter extends BaseAdapter {
}
