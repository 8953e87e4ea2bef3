/*
 * Drives the main screen's tab at index 3 for a head-teacher login and a personal-teacher login.
 * It covers the class lists, class detail, student removal, invite sharing, favourites and course
 * allocation with its quotas. meTab logs in and opens the tab; tests then reach each screen with
 * click and next. They read pull-to-refresh lists through rows, row and find, and press
 * RecyclerView rows with the synthetic touches in tap. Screens that return a result are finished
 * by the test, which then hands their result to the caller with receiveResult before checking the
 * refreshed quota or list. The static classesScreen keeps the classes screen that classDetail
 * opened, for later checks.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.os.SystemClock;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.app.Fragment;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import app.cache.DataCenter;

import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.content.AllocationClassListActivity;
import com.zaltano.school369.teacher.ui.content.AllocationCourseListActivity;
import com.zaltano.school369.teacher.ui.content.ContentManagerActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPublishFromCollectPaperActivity;
import com.zaltano.school369.teacher.ui.user.CollectPaperActivity;
import com.zaltano.school369.teacher.ui.myClass.ClassDetailActivity;
import com.zaltano.school369.teacher.ui.myClass.ClassesActivity;
import com.zaltano.school369.teacher.ui.myClass.PersonalTeacherClassActivity;
import com.zaltano.school369.teacher.ui.myClass.StudentListActivity;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeTabTest extends AppTestCase {

    /**
     * Logs in with the shared password and switches to the tab at index 3; ll_classes is found
     * only once that tab's content exists, so the wait marks the tab as ready.
     */
    private static Activity meTab(String loginId) {
        Activity main = login(loginId, "123456", MainActivity.class);
        ((TabHost) main.findViewById(android.R.id.tabhost)).setCurrentTab(3);
        waitFor(() -> main.findViewById(R.id.ll_classes) != null);
        return main;
    }

    /** Taps the list below row position (inside the row when below is false). */
    private static void tap(RecyclerView list, int position, boolean below) {
        View row = list.getChildAt(position);
        // x is the row's centre; y is either the row's middle or 5 px below its bottom edge, a
        // point outside the row. A row spanning 0 to 120 gives 60 or 125. DOWN and then UP 10 ms
        // later, with no movement, makes the list see a tap at that point.
        float x = row.getLeft() + row.getWidth() / 2f, y = below ? row.getBottom() + 5 : row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void j34MyClassesSplitByHeadTeacherAndPersonalTeacherSeesHisOwn() {
        Activity main = meTab("teacher1");
        click(main, R.id.ll_classes);
        ClassesActivity classes = next(main, ClassesActivity.class);
        RecyclerView head = classes.findViewById(R.id.rv_head_teacher), belong = classes.findViewById(R.id.rv_belong_teacher);
        // Waits for both rows of the second list to be laid out before counting the first list,
        // which must hold one class.
        waitFor(() -> belong.getChildCount() == 2);
        assertEquals(1, head.getChildCount());
        assertEquals("会计1班", text(head.getChildAt(0), R.id.tv_class_name));
        // A tap just below row 1 falls outside that row; after the looper idles, no activity may
        // have been started.
        tap(belong, 1, true);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(classes).peekNextStartedActivity());
        tap(belong, 1, false);
        assertEquals("会计3班", text(next(classes, ClassDetailActivity.class).getWindow().getDecorView(), R.id.tv_menu_title));

        // A second login as tutor1 reaches a different screen from the same entry, which must list
        // one class.
        Activity tutor = meTab("tutor1");
        click(tutor, R.id.ll_classes);
        PersonalTeacherClassActivity own = next(tutor, PersonalTeacherClassActivity.class);
        RecyclerView list = own.findViewById(R.id.rv_classes);
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("王老师私教班", text(list.getChildAt(0), R.id.tv_class_name));
    }

    /**
     * Set by classDetail and read by j36 after the student removal, to check that the classes
     * screen it opened reloads its count; each call to classDetail overwrites it.
     */
    private static ClassesActivity classesScreen;

    /**
     * Opens the classes screen for teacher1 and taps the row at position in the head-teacher list
     * when head is true, otherwise in the other list. The wait requires more than position
     * children, so the tapped child exists.
     */
    private static ClassDetailActivity classDetail(boolean head, int position) {
        Activity main = meTab("teacher1");
        click(main, R.id.ll_classes);
        classesScreen = next(main, ClassesActivity.class);
        RecyclerView list = classesScreen.findViewById(head ? R.id.rv_head_teacher : R.id.rv_belong_teacher);
        waitFor(() -> list.getChildCount() > position);
        tap(list, position, false);
        return next(classesScreen, ClassDetailActivity.class);
    }

    /**
     * Returns the list inside plv_list once its adapter reports count plus one positions and that
     * many children are laid out, so getChildAt can reach every row. For count 5 both must be 6;
     * for count 0 only the single extra position remains.
     */
    private static ListView rows(Activity activity, int count) {
        ListView list = ((BasePullToRefreshListView) activity.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1 && list.getChildCount() == count + 1);
        return list;
    }

    @Test
    public void j35ClassDetailListsSubjectTeachersAndMarksTheHeadTeacher() {
        ClassDetailActivity detail = classDetail(false, 0);
        ExpandableListView subjects = detail.findViewById(R.id.elv_subject);
        // Clicking flat position 2 must expand group 1. Afterwards the teacher at child 1 carries
        // the iv_me marker without the head-teacher one, and the teacher at child 3 carries the
        // head-teacher marker.
        waitFor(() -> subjects.getChildCount() == 4);
        subjects.performItemClick(subjects.getChildAt(2), 2, 0);
        assertTrue(subjects.isGroupExpanded(1));
        View me = subjects.getChildAt(1), head = subjects.getChildAt(3);
        assertEquals("张老师", text(me, R.id.tv_teacher));
        assertEquals(View.VISIBLE, me.findViewById(R.id.iv_me).getVisibility());
        assertEquals(View.GONE, me.findViewById(R.id.iv_head_teacher).getVisibility());
        assertEquals("李老师", text(head, R.id.tv_teacher));
        assertEquals(View.VISIBLE, head.findViewById(R.id.iv_head_teacher).getVisibility());
    }

    @Test
    public void j36HeadTeacherRemovesAStudentAndTheListsReload() {
        ClassDetailActivity detail = classDetail(true, 0);
        // tv_right on the detail screen opens the student list. For the head teacher that list's
        // own tv_right is hidden, unlike the personal teacher's list below, where it opens
        // sharing.
        click(detail, R.id.tv_right);
        StudentListActivity students = next(detail, StudentListActivity.class);
        assertEquals(View.GONE, students.findViewById(R.id.tv_right).getVisibility());
        ListView list = rows(students, 5);
        assertEquals("林小雨", text(list.getChildAt(2), R.id.tv_student_name));
        // The first delete is closed with btn_right and changes nothing. The second is confirmed
        // with btn_left, after which the list holds 4 students and the next one moves up to child
        // 2.
        list.getChildAt(2).findViewById(R.id.tv_delete).performClick();
        dialog(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        list.getChildAt(2).findViewById(R.id.tv_delete).performClick();
        dialog(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        rows(students, 4);
        assertEquals("赵磊", text(list.getChildAt(2), R.id.tv_student_name));
        RecyclerView head = classesScreen.findViewById(R.id.rv_head_teacher);
        // The classes screen kept by classDetail must also reload, showing the new count in its
        // single head-teacher row.
        waitFor(() -> head.getChildCount() == 1 && "4人".equals(text(head.getChildAt(0), R.id.tv_student_num)));
    }

    @Test
    public void j37PersonalTeacherSharesTheInviteCodeWithQq() throws IntentFilter.MalformedMimeTypeException {
        Activity main = meTab("tutor1");
        click(main, R.id.ll_classes);
        PersonalTeacherClassActivity own = next(main, PersonalTeacherClassActivity.class);
        RecyclerView list = own.findViewById(R.id.rv_classes);
        waitFor(() -> list.getChildCount() == 1);
        tap(list, 0, false);
        StudentListActivity students = next(own, StudentListActivity.class);
        rows(students, 2);
        assertEquals(View.GONE, students.findViewById(R.id.tv_student_no).getVisibility());
        // With checkActivities on, starting an activity that nothing resolves throws
        // ActivityNotFoundException, so the first share finds no target.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shareToQq(students);
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast()); // QQ is not installed

        // Registers an activity in the target package with a filter for ACTION_SEND, the default
        // category and text/plain, so the second share resolves and starts it for a result.
        ComponentName qq = new ComponentName("com.tencent.mobileqq", "com.tencent.mobileqq.ShareActivity");
        IntentFilter send = new IntentFilter(Intent.ACTION_SEND);
        send.addCategory(Intent.CATEGORY_DEFAULT);
        send.addDataType("text/plain");
        shadowOf(students.getPackageManager()).addActivityIfNotPresent(qq);
        shadowOf(students.getPackageManager()).addIntentFilterForActivity(qq, send);
        shareToQq(students);
        Intent shared = shadowOf(students).getNextStartedActivityForResult().intent;
        assertEquals("com.tencent.mobileqq", shared.getPackage());
        // The shared text carries the class's invite code and name, followed by a download link.
        assertEquals("【G7H8J9】同学们快加入我的班级\n【王老师私教班】加入班级，完成老师布置的练习\nhttp://www.download.example/official/v/app-check-download-tea.html",
                shared.getStringExtra(Intent.EXTRA_TEXT));
        // The success toast appears only after RESULT_OK is delivered for the shared intent.
        shadowOf(students).receiveResult(shared, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the share menu with tv_right and picks the item at index 3 of the latest alert dialog.
     * The main looper idles after each step, so the dialog and the work of the click run before
     * the caller checks a toast or a started activity.
     */
    private static void shareToQq(StudentListActivity students) {
        click(students, R.id.tv_right);
        ShadowLooper.idleMainLooper();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(board).clickOnItem(3);
        ShadowLooper.idleMainLooper();
    }

    /** The shown row of list whose view id starts with text. */
    private static View row(AdapterView<?> list, int id, String text) {
        // Waits until a matching row is on screen, then searches again to return it.
        waitFor(() -> find(list, id, text) != null);
        return find(list, id, text);
    }

    /**
     * Checks only the children currently laid out, not every adapter position, and compares by
     * prefix, so text that only begins with the given string still matches. Returns null when no
     * child has the id or none matches.
     */
    private static View find(AdapterView<?> list, int id, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && ((TextView) v).getText().toString().startsWith(text)) return list.getChildAt(i);
        }
        return null;
    }

    /**
     * Clicks through the list's item-click handling at the row's own position, then lets the main
     * looper run work due within the next 100 ms, so posted reactions to the click happen before
     * the caller continues.
     */
    private static void clickRow(AdapterView<?> list, View row) {
        list.performItemClick(row, list.getPositionForView(row), 0);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    @Test
    public void j39FavouritesByTabAndSubjectRemoveAndOpen() {
        Activity main = meTab("teacher1");
        DataCenter.getInstance().clear(); // the subjects arrive after the page opened
        click(main, R.id.ll_collect);
        CollectPaperActivity collect = next(main, CollectPaperActivity.class);
        ListView list = rows(collect, 2);
        // The page's own empty state is found by position, as the second child of the tab
        // content's parent, and not by id.
        View pageEmptyState = ((ViewGroup) collect.findViewById(android.R.id.tabcontent).getParent()).getChildAt(1);
        assertEquals(View.GONE, pageEmptyState.getVisibility());
        // Position 2 in the subject popup leaves no favourites; position 1 brings back the two.
        JobTabsTest.choose(collect.findViewById(R.id.ll_title), R.id.lv_choices, 2);
        rows(collect, 0);
        JobTabsTest.choose(collect.findViewById(R.id.ll_title), R.id.lv_choices, 1);
        rows(collect, 2);
        row(list, R.id.tv_paper_name, "负债单元作业").findViewById(R.id.tv_delete).performClick();
        // Here btn_left confirms the removal, leaving one favourite.
        dialog(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        rows(collect, 1);
        row(list, R.id.tv_paper_name, "资产章节作业").performClick();
        assertEquals(TeacherPublishFromCollectPaperActivity.class.getName(),
                shadowOf(collect).getNextStartedActivity().getComponent().getClassName());
        ((TabHost) collect.findViewById(android.R.id.tabhost)).setCurrentTab(1);
        // The exams fragment is looked up by the tag read from R.string._exam; both the fragment
        // and its view are awaited before reading its empty-state text.
        waitFor(() -> {
            Fragment exams = collect.getSupportFragmentManager().findFragmentByTag(collect.getString(R.string._exam));
            return exams != null && exams.getView() != null
                    && "还没收藏过考试噢～".equals(text(exams.getView(), R.id.tv_empty_state));
        });
    }

    private static ContentManagerActivity contentManager() {
        Activity main = meTab("teacher1");
        click(main, R.id.ll_content_manager);
        return next(main, ContentManagerActivity.class);
    }

    /**
     * Reads the quota label on the row whose tv_name starts with course, first waiting for the
     * content list to show exactly two courses.
     */
    private static String quota(ContentManagerActivity content, String course) {
        return text(row(rows(content, 2), R.id.tv_name, course), R.id.tv_right_num);
    }

    @Test
    public void j40ContentManagerShowsCoursesWithQuotasButNotToAPersonalTeacher() {
        ContentManagerActivity content = contentManager();
        assertEquals("剩余名额：0", quota(content, "经济法基础串讲视频"));
        // The second course must also be listed; the tutor login then has no visible content
        // manager entry.
        row(rows(content, 2), R.id.tv_name, "初级会计实务精讲视频");
        Activity tutor = meTab("tutor1");
        assertEquals(View.GONE, tutor.findViewById(R.id.ll_content_manager).getVisibility());
    }

    @Test
    public void j41AllocateACourseToStudents() {
        ContentManagerActivity content = contentManager();
        // Strips the label prefix to get the number: a label of "剩余名额：5" gives 5, and after two
        // students are allocated the label must read 3.
        int left = Integer.parseInt(quota(content, "初级会计实务精讲视频").replace("剩余名额：", ""));
        click(content, R.id.tv_right);
        AllocationCourseListActivity courses = next(content, AllocationCourseListActivity.class);
        ListView courseList = courses.findViewById(R.id.lv_courses);
        waitFor(() -> courseList.getChildCount() == 1);
        clickRow(courseList, row(courseList, R.id.tv_name, "初级会计实务精讲视频"));
        AllocationClassListActivity pick = next(courses, AllocationClassListActivity.class);
        ExpandableListView students = expand(pick);
        // After only a class row has been clicked, submitting is refused with a toast.
        clickRow(students, row(students, R.id.tv_class_name, "会计2班"));
        click(pick, R.id.tv_right);
        assertEquals("没有选中需分配课程的学生", ShadowToast.getTextOfLatestToast());
        clickRow(students, row(students, R.id.tv_student_name, "孙悦"));
        clickRow(students, row(students, R.id.tv_student_name, "吴芳"));
        click(pick, R.id.tv_right);
        // Submitting finishes the picker. The results are then handed back by hand: code 1 goes to
        // the course list for the picker's intent, and, once the course list finishes, the code it
        // set goes to the content manager.
        waitFor(pick::isFinishing);
        shadowOf(courses).receiveResult(pick.getIntent(), 1, null);
        courses.finish();
        shadowOf(content).receiveResult(courses.getIntent(), shadowOf(courses).getResultCode(), null);
        waitFor(() -> ("剩余名额：" + (left - 2)).equals(quota(content, "初级会计实务精讲视频")));
    }

    @Test
    public void j42RemoveAnAllocation() {
        ContentManagerActivity content = contentManager();
        int left = Integer.parseInt(quota(content, "初级会计实务精讲视频").replace("剩余名额：", ""));
        row(rows(content, 2), R.id.tv_name, "初级会计实务精讲视频").performClick();
        AllocationClassListActivity allocated = next(content, AllocationClassListActivity.class);
        ExpandableListView students = expand(allocated);
        clickRow(students, row(students, R.id.tv_student_name, "陈晓明"));
        // The first delete is closed with btn_right and the student stays; the second is confirmed
        // with btn_left.
        click(allocated, R.id.bt_delete);
        dialog(R.id.btn_right).findViewById(R.id.btn_right).performClick();
        assertNotNull(find(students, R.id.tv_student_name, "陈晓明"));
        click(allocated, R.id.bt_delete);
        dialog(R.id.btn_left).findViewById(R.id.btn_left).performClick();
        waitFor(() -> find(students, R.id.tv_student_name, "陈晓明") == null); // the list reloads with its classes closed
        // Reopens 会计1班 and waits for another of its students, so the removed student's absence is
        // checked on a loaded group.
        expand(allocated);
        waitFor(() -> find(students, R.id.tv_student_name, "赵磊") != null);
        assertNull(find(students, R.id.tv_student_name, "陈晓明"));
        allocated.finish();
        shadowOf(content).receiveResult(allocated.getIntent(), shadowOf(allocated).getResultCode(), null);
        // Freeing one allocation must raise the quota by one; for example, 0 becomes 1.
        waitFor(() -> ("剩余名额：" + (left + 1)).equals(quota(content, "初级会计实务精讲视频")));
        click(content, R.id.tv_right); // 陈晓明 is offered the course again and can be ticked
        AllocationCourseListActivity courses = next(content, AllocationCourseListActivity.class);
        ListView courseList = courses.findViewById(R.id.lv_courses);
        clickRow(courseList, row(courseList, R.id.tv_name, "初级会计实务精讲视频"));
        ExpandableListView others = expand(next(courses, AllocationClassListActivity.class));
        clickRow(others, row(others, R.id.tv_student_name, "陈晓明"));
        // The removed student is offered again in the allocation picker, and clicking the row
        // ticks its cb_chosed box.
        assertTrue(((CheckBox) row(others, R.id.tv_student_name, "陈晓明").findViewById(R.id.cb_chosed)).isChecked());
    }

    @Test
    public void allocationListsShowOnlyAllocatedForRemovalAndOnlyOthersForAllocation() {
        ContentManagerActivity content = contentManager();
        row(rows(content, 2), R.id.tv_name, "初级会计实务精讲视频").performClick();
        ExpandableListView allocated = expand(next(content, AllocationClassListActivity.class));
        // The removal list for the course shows only students already allocated and no class
        // without any; the allocation picker shows the reverse.
        row(allocated, R.id.tv_student_name, "赵磊");
        assertNull(find(allocated, R.id.tv_student_name, "周杰"));
        assertNull(find(allocated, R.id.tv_class_name, "会计3班"));
        click(content, R.id.tv_right);
        AllocationCourseListActivity courses = next(content, AllocationCourseListActivity.class);
        ListView courseList = courses.findViewById(R.id.lv_courses);
        clickRow(courseList, row(courseList, R.id.tv_name, "初级会计实务精讲视频"));
        ExpandableListView others = expand(next(courses, AllocationClassListActivity.class));
        row(others, R.id.tv_student_name, "周杰");
        assertNull(find(others, R.id.tv_student_name, "赵磊"));
    }

    /**
     * Finds the list inside elv_list and clicks the 会计1班 group row, after which callers look for
     * that class's students; other classes must be clicked by the caller.
     */
    private static ExpandableListView expand(AllocationClassListActivity screen) {
        ExpandableListView list = ((BasePullToRefreshExpandableListView) screen.findViewById(R.id.elv_list)).getRefreshableView();
        clickRow(list, row(list, R.id.tv_class_name, "会计1班"));
        return list;
    }

    @Test
    public void allocationListPulledDownLaysOutBeforeTheReply() {
        ContentManagerActivity content = contentManager();
        row(rows(content, 2), R.id.tv_name, "初级会计实务精讲视频").performClick();
        AllocationClassListActivity allocated = next(content, AllocationClassListActivity.class);
        ExpandableListView students = expand(allocated);
        View pull = allocated.findViewById(R.id.elv_list), root = allocated.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis(); // a finger pulls the list down from its top
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
        // Measures and lays out the whole window at its current size with exact specs, so the list
        // goes through a layout pass while the pull's reload is still unanswered.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight()); // a layout pass before the reply
        // Clicking 会计1班 again and then finding 赵磊 requires the list to keep working once the reply
        // has arrived.
        clickRow(students, row(students, R.id.tv_class_name, "会计1班"));
        row(students, R.id.tv_student_name, "赵磊");
    }
}
