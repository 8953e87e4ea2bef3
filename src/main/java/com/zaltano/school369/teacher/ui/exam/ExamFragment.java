/*
 * Lists the teacher's exams through the shared job list, with type code "e" and its own empty-list
 * text.
 */
package com.zaltano.school369.teacher.ui.exam;

import android.view.View;
import android.widget.AdapterView;

public class ExamFragment extends BaseJobFragment {
    @Override
    protected void initParams() {
        super.initParams();
        useFor = "e";
        emptyText = "还没发布过考试噢~";

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
