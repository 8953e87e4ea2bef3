/*
 * Drives the teacher's statistics screens under Robolectric: the statistics tab's class list per
 * subject, a class's chapter right rates, its score charts, job list and student list, one
 * student's results, and a class enlarged through withSeed. The private helpers read screens
 * without touch input. tab switches the FragmentTabHost and waits for the fragment's view, list
 * waits for a row count, row builds a fresh row view, and clickRow fires the item click. Names,
 * rates and scores are checked against fixed expected values.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTabHost;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import app.cache.DataCenter;
import app.prefs.UserInfoPrefs;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.LineData;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.exam.AnalysisActivity;
import com.zaltano.school369.teacher.ui.myClass.StudentDetailStatisticsActivity;
import com.zaltano.school369.teacher.ui.statistics.ClassStatisticsActivity;
import com.zaltano.school369.teacher.ui.statistics.ClassStudentListActivity;
import com.zaltano.school369.teacher.ui.statistics.StatisticsClassJobListActivity;
import com.zaltano.school369.teacher.ui.statistics.StatisticsStudentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StatisticsTest extends AppTestCase {

    private static View tab(FragmentActivity a, int index) {
        FragmentTabHost tabs = a.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(index);
        // The fragment is found by the tab's tag, the tag FragmentTabHost adds it under on first
        // selection. Both the fragment and its view are waited for, since either may come after
        // setCurrentTab returns.
        waitFor(() -> a.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag()) != null);
        Fragment f = a.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        waitFor(() -> f.getView() != null);
        return f.getView();
    }

    private static ListView list(View root, int rows) {
        ListView lv = ((BasePullToRefreshListView) root.findViewById(R.id.plv_list)).getRefreshableView();
        // The refreshable list's adapter counts one row more than the data. So rows + 1 is awaited
        // and callers read data rows from position 1; for two classes the count is 3.
        waitFor(() -> lv.getAdapter().getCount() == rows + 1);
        return lv;
    }

    private static View row(ListView lv, int position) {
        ListAdapter a = lv.getAdapter();
        // A fresh view with no convertView is built on each call, so texts can be read whether or
        // not the row is laid out on screen.
        return a.getView(position, null, lv);
    }

    private static void clickRow(ListView lv, int position) {
        // Fires the item click listener directly with a freshly built row and the adapter's id; no
        // touch events are involved.
        lv.performItemClick(row(lv, position), position, lv.getAdapter().getItemId(position));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static float[] points(LineChart chart) {
        LineData data = chart.getData();
        float[] y = new float[data.getDataSetByIndex(0).getEntryCount()];
        // Only the first data set is read, its y values in entry order, which tests compare as
        // Arrays.toString text.
        for (int i = 0; i < y.length; i++) y[i] = data.getDataSetByIndex(0).getEntryForIndex(i).getY();
        return y;
    }

    /** Main → statistics tab → the class in row (1 = 会计1班, 2 = 会计2班 for 初级会计实务). */
    private static ClassStatisticsActivity openClass(int position) {
        MainActivity main = (MainActivity) login("teacher1", "123456", MainActivity.class);
        ListView classes = list(tab(main, 2), 2);
        clickRow(classes, position);
        return next(main, ClassStatisticsActivity.class);
    }

    @Test
    public void classesBySubject() {
        MainActivity main = (MainActivity) login("teacher1", "123456", MainActivity.class);
        View root = tab(main, 2);
        ListView classes = list(root, 2);
        assertEquals("会计1班", text(row(classes, 1), R.id.tv_content));
        assertEquals("会计2班", text(row(classes, 2), R.id.tv_content));
        // Picks choice 1 in the title's subject popup. The list then holds two classes with 会计3班
        // second, hence a count of 3 with the extra row.
        JobTabsTest.choose(root.findViewById(R.id.ll_title), R.id.lv_choices, 1);
        waitFor(() -> classes.getAdapter().getCount() == 3 && "会计3班".equals(text(row(classes, 2), R.id.tv_content)));
        assertEquals("经济法基础", text(root, R.id.tv_title));
        JobTabsTest.choose(root.findViewById(R.id.ll_title), R.id.lv_choices, 1); // the subject already chosen: same list
        assertEquals(3, classes.getAdapter().getCount());
        clickRow(classes, 2);
        ClassStatisticsActivity stats = next(main, ClassStatisticsActivity.class);
        // The class screen receives the tapped row's class name and the chosen subject's id, 102.
        assertEquals("会计3班", stats.getIntent().getStringExtra("className"));
        assertEquals(102, stats.getIntent().getIntExtra("subjectId", 0));
    }

    @Test
    public void chapterRightRatesOfAClass() {
        ClassStatisticsActivity stats = openClass(1);
        View root = tab(stats, 0);
        ExpandableListView chapters = ((com.zaltano.framework.view.pulltorefresh.BasePullToRefreshExpandableListView)
                root.findViewById(R.id.elv_list)).getRefreshableView();
        // Three chapter groups are awaited; group and child views are built with no convertView,
        // as in row.
        waitFor(() -> chapters.getExpandableListAdapter() != null && chapters.getExpandableListAdapter().getGroupCount() == 3);
        android.widget.ExpandableListAdapter a = chapters.getExpandableListAdapter();
        View ch1 = a.getGroupView(0, false, null, chapters);
        assertEquals("会计概述 会计职能、目标与基本假设", text(ch1, R.id.tv_title));
        assertEquals("74%", text(ch1, R.id.tv_rate));
        assertEquals("70%", text(a.getGroupView(1, false, null, chapters), R.id.tv_rate));
        assertEquals("0%", text(a.getGroupView(2, false, null, chapters), R.id.tv_rate)); // no answers on 负债 in 会计1班
        // 29 / 35 is 82.9 %, so the expected 83% means the rate is rounded to the nearest percent,
        // not cut down to 82.
        assertEquals("83%", text(a.getChildView(0, 1, false, null, chapters), R.id.tv_rate)); // 会计基本假设: 29 of 35
    }

    @Test
    public void scoreTrendChartsOfTwoClasses() {
        ClassStatisticsActivity one = openClass(1);
        View root = tab(one, 1);
        LineChart jobs = root.findViewById(R.id.chart_job), exams = root.findViewById(R.id.chart_exam);
        waitFor(() -> jobs.getData() != null && exams.getData() != null);
        // Float arrays are compared as text, so 61.25 and 76.2 must come out exactly.
        assertEquals("[70.0, 61.25]", java.util.Arrays.toString(points(jobs)));
        assertEquals("[76.2]", java.util.Arrays.toString(points(exams)));
        // The first class screen is closed before openClass logs in again and opens 会计2班, whose
        // exam chart has one point, 51.5.
        one.finish();
        ClassStatisticsActivity two = openClass(2);
        View root2 = tab(two, 1);
        LineChart exams2 = root2.findViewById(R.id.chart_exam);
        waitFor(() -> exams2.getData() != null);
        assertEquals("[51.5]", java.util.Arrays.toString(points(exams2)));
        root2.findViewById(R.id.ll_chart_exam).performClick();
        StatisticsClassJobListActivity list = next(two, StatisticsClassJobListActivity.class);
        assertEquals("e", list.getIntent().getStringExtra("useFor"));
    }

    @Test
    public void classJobListWithAveragesOpensTheAnalysis() {
        ClassStatisticsActivity stats = openClass(1);
        View root = tab(stats, 1);
        root.findViewById(R.id.ll_chart_job).performClick();
        StatisticsClassJobListActivity jobs = next(stats, StatisticsClassJobListActivity.class);
        ListView lv = list(jobs.getWindow().getDecorView(), 2); // 期中考试 and not-started jobs stay out
        assertEquals("货币资金练习", text(row(lv, 1), R.id.tv_paper_name));
        assertEquals("平均分/总分：70.0/100.0", text(row(lv, 1), R.id.tv_avg_score));
        assertEquals("资产章节作业", text(row(lv, 2), R.id.tv_paper_name));
        clickRow(lv, 2);
        AnalysisActivity analysis = next(jobs, AnalysisActivity.class);
        // Row 2's job opens the analysis with its job id and the id of the class opened, 会计1班.
        assertEquals("J1", analysis.getIntent().getStringExtra("jobId"));
        assertEquals("CA", analysis.getIntent().getStringExtra("classId"));
    }

    @Test
    public void classStudentsWithCountsSortedByNumber() {
        ClassStatisticsActivity stats = openClass(1);
        click(stats, R.id.tv_right);
        ClassStudentListActivity students = next(stats, ClassStudentListActivity.class);
        ListView lv = students.findViewById(R.id.lv_student_list);
        // This plain ListView has no extra row, so the five students sit at positions 0 to 4.
        waitFor(() -> lv.getAdapter().getCount() == 5);
        View first = row(lv, 0);
        assertEquals("2024001", text(first, R.id.tv_left));
        // The middle and right columns show two slash-separated counts: 2/2 and 1/1 for the first
        // student, then 1/2 for row 2 and 0/2 for row 4.
        assertEquals("2/2", text(first, R.id.tv_middle_two));
        assertEquals("1/1", text(first, R.id.tv_right));
        assertEquals("1/2", text(row(lv, 2), R.id.tv_middle_two));
        assertEquals("0/2", text(row(lv, 4), R.id.tv_middle_two));
        // The title's right button flips the sort by student number, so one tap puts 2024005 on
        // top.
        click(students, R.id.tv_right);
        assertEquals("2024005", text(row(lv, 0), R.id.tv_left));
        click(students, R.id.tv_right); // back to ascending
        assertEquals("2024001", text(row(lv, 0), R.id.tv_left));
        // The item click is fired directly with position and id 1, and the student screen gets
        // that row's user id 20002 and name as its title.
        lv.performItemClick(row(lv, 1), 1, 1);
        StatisticsStudentActivity one = next(students, StatisticsStudentActivity.class);
        assertEquals(20002L, one.getIntent().getLongExtra("userId", 0));
        assertEquals("林小雨", one.getIntent().getStringExtra("title"));
    }

    @Test
    public void oneStudentsScoresOpenHisAnswers() {
        ClassStatisticsActivity stats = openClass(1);
        click(stats, R.id.tv_right);
        ClassStudentListActivity students = next(stats, ClassStudentListActivity.class);
        ListView lv = students.findViewById(R.id.lv_student_list);
        waitFor(() -> lv.getAdapter().getCount() == 5);
        // Row 2 is the student with user id 20003, as the paper screen's extra below confirms.
        lv.performItemClick(row(lv, 2), 2, 2);
        StatisticsStudentActivity student = next(students, StatisticsStudentActivity.class);
        View root = tab(student, 0);
        ListView jobs = list(root, 2);
        assertEquals("货币资金练习", text(row(jobs, 1), R.id.tv_paper_name));
        assertEquals(student.getString(R.string.not_submit), text(row(jobs, 1), R.id.tv_score)); // still answering
        assertEquals("25 分", text(row(jobs, 2), R.id.tv_score));
        LineChart chart = root.findViewById(R.id.chart);
        // The unsubmitted job is plotted as 0.0 beside the 25 of the scored one.
        assertEquals("[0.0, 25.0]", java.util.Arrays.toString(points(chart)));
        clickRow(jobs, 2);
        Activity paper = next(student, com.zaltano.school369.teacher.ui.paper.TeacherLookStudentPaperActivity.class);
        assertEquals("J1", paper.getIntent().getStringExtra("jobId"));
        assertEquals(20003L, paper.getIntent().getLongExtra("studentUid", 0));
    }

    @Test
    public void aStudentsStatisticsFromAClassHeTeachesOneSubjectIn() {
        MainActivity main = (MainActivity) login("teacher1", "123456", MainActivity.class);
        tab(main, 3);
        click(main, R.id.ll_classes);
        com.zaltano.school369.teacher.ui.myClass.ClassesActivity classes = next(main, com.zaltano.school369.teacher.ui.myClass.ClassesActivity.class);
        android.support.v7.widget.RecyclerView belong = classes.findViewById(R.id.rv_belong_teacher);
        // Waits until both classes of rv_belong_teacher have been added as child views, so
        // getChildAt can reach them.
        waitFor(() -> belong.getChildCount() == 2);
        View row = belong.getChildAt(0); // 会计2班, head teacher teacher2
        // A tap is simulated instead of an item click: ACTION_DOWN, then ACTION_UP 10 ms later at
        // the first row's centre in the list's own coordinates. With no move in between, no drag
        // starts.
        long t = android.os.SystemClock.uptimeMillis();
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        belong.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        belong.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
        Activity detail = next(classes, com.zaltano.school369.teacher.ui.myClass.ClassDetailActivity.class);
        click(detail, R.id.tv_right);
        Activity students = next(detail, com.zaltano.school369.teacher.ui.myClass.StudentListActivity.class);
        ListView lv = list(students.getWindow().getDecorView(), 3);
        row(lv, 1).findViewById(R.id.sl_list_item).performClick();
        StudentDetailStatisticsActivity stats = next(students, StudentDetailStatisticsActivity.class);
        View root = tab(stats, 0);
        ListView jobs = list(root, 1);
        DataCenter.getInstance().clear();
        DataCenter.getInstance().getSubjects(main, UserInfoPrefs.getInstance().getSessionId()); // the main screen's subjects arrive late
        // The wait is on time alone, one second of wall clock, because no event marks the late
        // answers. After it the job list must still hold one job plus the extra row.
        long settled = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > settled); // every answer to the late subjects has landed
        assertEquals(2, jobs.getAdapter().getCount()); // the job is listed once
        assertEquals("负债单元作业", text(row(jobs, 1), R.id.tv_paper_name));
        assertEquals("100 分", text(row(jobs, 1), R.id.tv_score));
        assertEquals("初级会计实务", text(stats.getWindow().getDecorView(), R.id.tv_title));
        stats.findViewById(R.id.ll_title).performClick();
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(1, ((ListView) popup.findViewById(R.id.lv_choices)).getAdapter().getCount()); // 经济法基础 is teacher2's here
        popup.findViewById(R.id.ll_content).performClick(); // tapped beside the choices: nothing changes
        assertEquals("初级会计实务", text(stats.getWindow().getDecorView(), R.id.tv_title));
        ListView exams = list(tab(stats, 1), 1);
        assertEquals("第一章测验", text(row(exams, 1), R.id.tv_paper_name));
        assertEquals("63 分", text(row(exams, 1), R.id.tv_score));
    }

    @Test
    public void aLargeClassWhereSomeStudentsHaveNoNumberIsListed() throws java.io.IOException {
        withSeed(seed -> {
            // The first lambda edits the seed JSON and the second runs against it. users and the
            // first class's student ids are extended together, so each added user is in that
            // class.
            JsonArray users = seed.getAsJsonArray("users"), students = seed.getAsJsonArray("classes").get(0).getAsJsonObject().getAsJsonArray("students");
            for (int i = 0; i < 40; i++) { // 40 more students in 会计1班, every other one without a student number
                // users[3] serves as the template; deepCopy keeps every added entry separate from
                // it and from the others.
                JsonObject u = users.get(3).getAsJsonObject().deepCopy();
                u.addProperty("userId", 30000 + i);
                u.addProperty("loginId", "s" + (30000 + i));
                // Even i gets an empty number, and odd i gets 2024100 + (i*13 % 40). Because 13
                // shares no factor with 40, the 20 odd i give the odd remainders 1 to 39 once
                // each: i = 1 gives 2024113, i = 3 gives 2024139, i = 5 gives 2024125. So no two
                // numbers are equal.
                u.addProperty("userSno", i % 2 == 0 ? "" : String.valueOf(2024100 + i * 13 % 40));
                users.add(u);
                students.add(30000 + i);
            }
        }, () -> {
            ClassStatisticsActivity stats = openClass(1);
            click(stats, R.id.tv_right);
            ClassStudentListActivity students = next(stats, ClassStudentListActivity.class);
            ListView lv = students.findViewById(R.id.lv_student_list);
            // 45 rows: the five students already there plus the 40 added, with no extra row in
            // this list.
            waitFor(() -> lv.getAdapter().getCount() == 45);
            assertEquals("2024001", text(row(lv, 0), R.id.tv_left));
            // In ascending order the five earlier numbers, all below the new ones, and the 20 new
            // ones fill positions 0 to 24, ending with the highest, 2024139; the 20 empty numbers
            // follow from 25.
            assertEquals("2024139", text(row(lv, 24), R.id.tv_left));
            assertEquals("", text(row(lv, 25), R.id.tv_left)); // those without a number come last
        });
    }
}
