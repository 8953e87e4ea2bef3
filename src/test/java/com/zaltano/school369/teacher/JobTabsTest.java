package com.zaltano.school369.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.exam.JobDetailInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobTabsTest extends AppTestCase {

    private static Fragment tab(Activity main, int index) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())) != null
                && f[0].getView() != null && list(f[0]).getAdapter().getCount() > 1);
        return f[0];
    }

    private static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.plv_list).findViewById(android.R.id.list);
    }

    private static List<String> names(Fragment f) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list(f).getAdapter().getCount(); i++) {
            names.add(text(row(f, i), R.id.tv_paper_name));
        }
        return names;
    }

    private static View row(Fragment f, int i) {
        return list(f).getAdapter().getView(i, null, list(f));
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static void chooseSubject(Fragment f, int position) {
        f.getView().findViewById(R.id.ll_title).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(R.id.lv_choices);
        choices.performItemClick(null, position, 0);
    }

    private static Dialog dialog() {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void browseHomeworkAndExamsBySubject() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Fragment homework = tab(main, 0);
        assertEquals(Arrays.asList("货币资金练习", "总论作业", "资产章节作业"), names(homework));
        assertEquals("全部", text(homework.getView(), R.id.tv_title));
        chooseSubject(homework, 2);
        waitFor(() -> list(homework).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("总论作业"), names(homework));
        assertEquals("经济法基础", text(homework.getView(), R.id.tv_title));

        Fragment exams = tab(main, 1);
        assertTrue(names(exams).contains("第一章测验"));
        chooseSubject(exams, 2);
        View empty = exams.getView().findViewById(R.id.ll_empty_state);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没发布过考试噢~", text(empty, R.id.tv_empty_state));
    }
}
