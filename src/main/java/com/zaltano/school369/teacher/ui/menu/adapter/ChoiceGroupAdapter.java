/*
 * Exposes the groups of the shared expandable adapter in BaseChoiceAdapter.groupAdapter as a flat
 * list, passing count, items, ids and row views through to it.
 */
package com.zaltano.school369.teacher.ui.menu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

public class ChoiceGroupAdapter extends BaseAdapter {
    @Override
    public int getCount() {
        return BaseChoiceAdapter.groupAdapter.getGroupCount();
    }

    @Override
    public Object getItem(int position) {
        return BaseChoiceAdapter.groupAdapter.getGroup(position);
    }

    @Override
    public long getItemId(int position) {
        return BaseChoiceAdapter.groupAdapter.getGroupId(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View groupView = null;

        if (convertView != null) {
            // A recycled view is reused only if its tag is this same adapter instance (a reference
            // check); anything else is replaced by null so getGroupView builds a new view, which
            // is then tagged.
            if (convertView.getTag() == BaseChoiceAdapter.groupAdapter) {
                groupView = convertView;
            }
        }

        groupView = BaseChoiceAdapter.groupAdapter.getGroupView(position, true, groupView, parent);
        groupView.setTag(BaseChoiceAdapter.groupAdapter);

        return groupView;
    }
}
