/*
 * Drives the teacher app's homework and exam tabs through Robolectric after a login. It checks the
 * listed job names, subject filtering, cancelling an unstarted exam, favouriting, the job detail
 * screen and homework report generation. The helpers build on each other: tab selects a tab and
 * returns its fragment once its list holds data. list, row and names then read that fragment's
 * list from position 1 onward, and detail and choose act on rows and title bars found that way.
 * Each test starts from its own login, and several wait on list counts because the app reloads a
 * list after a change.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.exam.AnalysisActivity;
import com.zaltano.school369.teacher.ui.exam.ClassJobDetailInfoActivity;
import com.zaltano.school369.teacher.ui.exam.JobDetailInfoActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobTabsTest extends AppTestCase {

    /**
     * Selects the tab at index and returns its fragment once three things hold: a fragment tagged
     * with the current tab's tag exists, its view has been created, and its list adapter reports
     * more than one position, since position 0 is never read as a job. The one-element array lets
     * the lambda store the fragment it found so the method can return it.
     */
    static Fragment tab(Activity main, int index) {
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        Fragment[] f = new Fragment[1];
        waitFor(() -> (f[0] = ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag())) != null
                && f[0].getView() != null && list(f[0]).getAdapter().getCount() > 1);
        return f[0];
    }

    /**
     * The pull-to-refresh container plv_list holds the ListView under android.R.id.list; looking
     * it up on each call follows the fragment's current view.
     */
    static ListView list(Fragment f) {
        return f.getView().findViewById(R.id.plv_list).findViewById(android.R.id.list);
    }

    /**
     * Collects the paper name of every position from 1 to count minus 1; with a count of 4 this
     * yields three names, matching the lists asserted below.
     */
    private static List<String> names(Fragment f) {
        List<String> names = new ArrayList<>();
        for (int i = 1; i < list(f).getAdapter().getCount(); i++) {
            names.add(text(row(f, i), R.id.tv_paper_name));
        }
        return names;
    }

    /**
     * Asks the adapter for a new view with no view to recycle, so the result is built from the
     * adapter's current data and not taken from what the list shows on screen.
     */
    private static View row(Fragment f, int i) {
        return list(f).getAdapter().getView(i, null, list(f));
    }

    /**
     * Returns a freshly built view for the first position whose paper name equals name exactly, or
     * null when none does; callers dereference the result, so a missing name ends the test with an
     * exception.
     */
    private static View row(Fragment f, String name) {
        for (int i = 1; i < list(f).getAdapter().getCount(); i++) {
            if (name.equals(text(row(f, i), R.id.tv_paper_name))) {
                return row(f, i);
            }
        }
        return null;
    }

    /**
     * Clicks the row's ll_list_item area, not the row root, and returns the JobDetailInfoActivity
     * that next hands back for main.
     */
    static JobDetailInfoActivity detail(Activity main, Fragment f, String name) {
        row(f, name).findViewById(R.id.ll_list_item).performClick();
        return next(main, JobDetailInfoActivity.class);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks the view that opens a popup list and chooses the item at position. */
    static void choose(View opener, int listId, int position) {
        waitFor(opener::isClickable); // a choice opens once its list has arrived
        opener.performClick();
        // The popup is taken as the latest one the application shadow recorded, so it must be the
        // one opened by the click just above; the item is then clicked by position alone, with no
        // view passed.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = popup.getContentView().findViewById(listId);
        choices.performItemClick(null, position, 0);
    }

    /** A finger drags the list up by 300 px; the scroll listener runs. */
    private static void drag(ListView list) {
        // One gesture: a press on the centre of the list's second child, a move 300 px up 50 ms
        // later, and a release 50 ms after that. For a row with top 100 and height 80, the press
        // lands at y 140 and the move and release at y -160.
        long t = SystemClock.uptimeMillis();
        View row = list.getChildAt(1);
        int x = row.getWidth() / 2, y = row.getTop() + row.getHeight() / 2;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x, y - 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x, y - 300, 0));
    }

    @Test
    public void browseHomeworkAndExamsBySubject() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Fragment homework = tab(main, 0);
        assertEquals(Arrays.asList("货币资金练习", "总论作业", "资产章节作业"), names(homework));
        // The title check after the drag requires that scrolling leaves the subject filter on its
        // first label.
        drag(list(homework));
        assertEquals("全部", text(homework.getView(), R.id.tv_title));
        // Choosing item 2 of the subject popup filters the list; a count of 2 means one job plus
        // position 0.
        choose(homework.getView().findViewById(R.id.ll_title), R.id.lv_choices, 2);
        waitFor(() -> list(homework).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("总论作业"), names(homework));
        assertEquals("经济法基础", text(homework.getView(), R.id.tv_title));

        Fragment exams = tab(main, 1);
        assertTrue(names(exams).contains("第一章测验"));
        // The same choice on the exams tab leaves no exams, so the empty-state view must become
        // visible.
        choose(exams.getView().findViewById(R.id.ll_title), R.id.lv_choices, 2);
        View empty = exams.getView().findViewById(R.id.ll_empty_state);
        waitFor(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals("还没发布过考试噢~", text(empty, R.id.tv_empty_state));
    }

    @Test
    public void cancelNotBegunExam() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Fragment exams = tab(main, 1);
        // A zero width on the delete view keeps it hidden for this exam, while 期中考试 offers it.
        assertEquals(0, row(exams, "第一章测验").findViewById(R.id.tv_delete).getLayoutParams().width);
        row(exams, "期中考试").findViewById(R.id.tv_delete).performClick();
        Dialog dialog = dialog(R.id.tv_content);
        assertEquals("确定取消发布?", text(dialog.getWindow().getDecorView(), R.id.tv_content));
        // In this dialog btn_right closes it without cancelling, so the exam stays listed;
        // btn_left below confirms.
        dialog.findViewById(R.id.btn_right).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(names(exams).contains("期中考试"));

        row(exams, "期中考试").findViewById(R.id.tv_delete).performClick();
        dialog(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        waitFor(() -> "取消发布成功".equals(ShadowToast.getTextOfLatestToast()));
        // After the cancel the list reloads; a count of 2 leaves one exam.
        waitFor(() -> list(exams).getAdapter().getCount() == 2);
        assertEquals(Arrays.asList("第一章测验"), names(exams));
    }

    @Test
    public void favouriteFromRowAndUnfavouriteFromDetails() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Fragment homework = tab(main, 0);
        TextView star = row(homework, "货币资金练习").findViewById(R.id.tv_collect);
        assertEquals("收藏", star.getText().toString());
        // Tapping the row's star sends a request; its label changes only once the reply arrives,
        // hence the wait.
        star.performClick();
        waitFor(() -> "取消收藏".equals(star.getText().toString()));

        JobDetailInfoActivity detail = detail(main, homework, "货币资金练习");
        ImageButton detailStar = detail.findViewById(R.id.ibtn_right);
        // The detail screen's star is checked by the resource its drawable was created from: blue
        // while favourited, grey after undoing.
        assertEquals(R.drawable.icon_collect_blue, shadowOf(detailStar.getDrawable()).getCreatedFromResId());
        detailStar.performClick();
        waitFor(() -> "取消收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.drawable.icon_collect_grey, shadowOf(detailStar.getDrawable()).getCreatedFromResId());
        // Undoing on the detail screen must also refresh the homework tab: four positions (three
        // jobs plus position 0) and the row's star back on its first label.
        waitFor(() -> list(homework).getAdapter().getCount() == 4
                && "收藏".equals(text(row(homework, "货币资金练习"), R.id.tv_collect)));
    }

    @Test
    public void examDetailsShowClassesStateAndEntries() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        JobDetailInfoActivity detail = detail(main, tab(main, 1), "第一章测验");
        View root = detail.getWindow().getDecorView();
        assertEquals("初级会计实务", text(root, R.id.tv_subject));
        assertEquals("已结束", text(root, R.id.tv_state));
        assertEquals("会计1班", text(root, R.id.tv_class_name));
        // Reads the last child of ll_classes, so the check holds however many classes come between
        // the first and the last.
        assertEquals("会计2班", text(((ViewGroup) detail.findViewById(R.id.ll_classes)).getChildAt(
                ((ViewGroup) detail.findViewById(R.id.ll_classes)).getChildCount() - 1), R.id.tv_class_name));
        assertEquals("考试分析", text(root, R.id.tv_analysis));
        assertEquals(View.GONE, detail.findViewById(R.id.tv_need_annotation).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.bt_generate_report).getVisibility());
        click(detail, R.id.ll_analysis);
        // getNextStartedActivity removes the intent it returns, so each click is checked against
        // only the activity it started.
        assertEquals(AnalysisActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        click(detail, R.id.ll_answer_info);
        assertEquals(ClassJobDetailInfoActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        // Homework still in progress shows no analysis entry, unlike the ended exam above.
        detail = detail(main, tab(main, 0), "货币资金练习");
        assertEquals("进行中", text(detail.getWindow().getDecorView(), R.id.tv_state));
        assertEquals(View.GONE, detail.findViewById(R.id.ll_analysis).getVisibility());
    }

    @Test
    public void generateReportOfEndedHomework() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Fragment homework = tab(main, 0);
        assertEquals(View.VISIBLE, row(homework, "资产章节作业").findViewById(R.id.tv_annotation_state).getVisibility());
        JobDetailInfoActivity detail = detail(main, homework, "资产章节作业");
        TextView report = detail.findViewById(R.id.bt_generate_report);
        assertEquals("生成作业报告", report.getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.ll_analysis).getVisibility());
        report.performClick();
        // Here btn_left cancels the report, leaving the button visible; btn_right below confirms
        // it.
        dialog(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        assertEquals(View.VISIBLE, report.getVisibility());

        report.performClick();
        dialog(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        waitFor(() -> "作业报告生成完毕！".equals(ShadowToast.getTextOfLatestToast()));
        // Once the report is generated, its button hides and the analysis entry appears; the
        // homework tab also reloads with the row's annotation marker gone.
        assertEquals(View.GONE, report.getVisibility());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_analysis).getVisibility());
        waitFor(() -> list(homework).getAdapter().getCount() == 4
                && row(homework, "资产章节作业").findViewById(R.id.tv_annotation_state).getVisibility() == View.GONE);
    }

    @Test
    public void aCollectReplyChangesTheJobThatWasTapped() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Fragment homework = tab(main, 0);
        // sent is a detached row view built for the first job; its star is tapped before any reply
        // is handled.
        View sent = row(homework, "货币资金练习");
        sent.findViewById(R.id.tv_collect).performClick();
        ShadowLooper.idleMainLooper(); // the request is pending
        row(homework, "资产章节作业").findViewById(R.id.tv_collect).performClick(); // collected: would cancel
        // Passing sent as the view to recycle makes the adapter rebind it to position 3. When the
        // first reply lands, it must therefore change the job tapped at position 1, not the job
        // sent now shows.
        list(homework).getAdapter().getView(3, sent, list(homework)); // the tapped view now shows 资产章节作业
        waitFor(() -> "取消收藏".equals(text(row(homework, "货币资金练习"), R.id.tv_collect)));
    }
}
