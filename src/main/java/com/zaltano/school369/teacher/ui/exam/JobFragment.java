/*
 * Homework variant of BaseJobFragment: after the base setup it sets useFor to "h" and its own
 * empty-list text, and does nothing on item taps.
 */
package com.zaltano.school369.teacher.ui.exam;

import android.view.View;
import android.widget.AdapterView;

public class JobFragment extends BaseJobFragment {

    @Override
    protected void initParams() {
        super.initParams();
        useFor = "h";
        emptyText = "还没布置过作业噢~";
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
