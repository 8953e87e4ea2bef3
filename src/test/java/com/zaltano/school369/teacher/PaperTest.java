package com.zaltano.school369.teacher;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.exam.JobDetailInfoActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherLookPaperActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PaperTest extends AppTestCase {

    /** Opens the job detail of J1 (资产章节作业) from the homework list, as JobFragment does. */
    private Activity jobDetail() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        ListView list = main.findViewById(R.id.plv_list).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            android.view.View row = list.getAdapter().getView(i, null, list);
            if ("资产章节作业".equals(((TextView) row.findViewById(R.id.tv_paper_name)).getText().toString())) {
                row.findViewById(R.id.ll_list_item).performClick();
                return next(main, JobDetailInfoActivity.class);
            }
        }
        throw new AssertionError("J1 not listed");
    }

    @Test
    public void previewJobPaperShowsEachQuestionType() {
        Activity detail = jobDetail();
        click(detail, R.id.ll_question_info);
        Activity paper = next(detail, TeacherLookPaperActivity.class);
        ViewPager pager = paper.findViewById(R.id.vp_content);
        waitFor(() -> pager.getAdapter() != null);
        TextView type = paper.findViewById(R.id.tv_paper_type);
        assertEquals("单选题", type.getText().toString());
        assertEquals("11", ((TextView) paper.findViewById(R.id.tv_total_page)).getText().toString());
    }
}
