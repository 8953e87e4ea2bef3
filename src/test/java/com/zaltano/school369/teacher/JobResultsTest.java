/*
 * Job tests for the result screens of an exam and a homework. They cover per-class results with a
 * summary line, a score-band bar chart and a sortable student list, plus the per-question analysis
 * with its type chart, sort and class switch. The rows and bars helpers flatten list rows and
 * chart bars into strings, so a whole screen is compared in one assertion. Navigation reuses
 * JobTabsTest's tab, detail, choose and text helpers. Every expected string is tied to the seed
 * data, so changing the seed means working the numbers out again.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.exam.AnalysisActivity;
import com.zaltano.school369.teacher.ui.exam.ClassJobDetailInfoActivity;
import com.zaltano.school369.teacher.ui.exam.JobDetailInfoActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherLookStudentPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherStatisticsPaperActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.zaltano.school369.teacher.JobTabsTest.choose;
import static com.zaltano.school369.teacher.JobTabsTest.detail;
import static com.zaltano.school369.teacher.JobTabsTest.tab;
import static com.zaltano.school369.teacher.JobTabsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The numbers expected here are worked out by hand from the answer cards in stubs/server/seed.json (job J2, paper P2). */
public class JobResultsTest extends AppTestCase {

    /**
     * Rows come from adapter.getView rather than from visible children, so rows outside the screen
     * are included too.
     */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            StringBuilder s = new StringBuilder();
            for (int id : ids) {
                // A space goes only before the second and later texts, so a single id gives the
                // bare text, such as "第5题".
                s.append(s.length() > 0 ? " " : "").append(text(row, id));
            }
            rows.add(s.toString());
        }
        return rows;
    }

    /**
     * Only the first data set is read. Each bar pairs its x-axis label with its float y value,
     * giving strings like "70-79=2.0".
     */
    private static List<String> bars(BarChart chart) {
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        List<String> bars = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) {
            bars.add(chart.getXAxis().getValueFormatter().getFormattedValue(i, chart.getXAxis()) + "=" + set.getEntryForIndex(i).getY());
        }
        return bars;
    }

    private static JobDetailInfoActivity exam(Activity main) {
        // Tab 1 lists the exams, and "第一章测验" is the exam job used by both result tests.
        return detail(main, tab(main, 1), "第一章测验");
    }

    @Test
    public void examResultsPerClassSortAndSwitch() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        JobDetailInfoActivity detail = exam(main);
        click(detail, R.id.ll_answer_info);
        ClassJobDetailInfoActivity results = next(detail, ClassJobDetailInfoActivity.class);
        TextView summary = results.findViewById(R.id.tv_summary);
        ListView students = results.findViewById(R.id.lv_students);
        // Results load asynchronously, so the wait covers both the summary text and all five
        // student rows.
        waitFor(() -> summary.getText().length() > 0 && students.getCount() == 5);
        assertEquals("会计1班", text(results.getWindow().getDecorView(), R.id.tv_title));
        // Worked from the rows below: the totals are 18+80=98, 15+60=75, 10+35=45, 16+75=91 and
        // 12+60=72. They sum to 381, and 381/5 gives 76.2. Four of the five are at least 60,
        // giving 80.00%. The bands are 45 in 0-59, 72 and 75 in 70-79, and 91 and 98 in 90-100.
        assertEquals("参与5人，缺考0人,平均分76.2分,及格率80.00%", summary.getText().toString());
        assertEquals(Arrays.asList("0-59=1.0", "60-69=0.0", "70-79=2.0", "80-89=0.0", "90-100=2.0"), bars(results.findViewById(R.id.bar_char)));
        assertEquals(Arrays.asList("陈晓明 排名：1 80分 18分", "林小雨 排名：3 60分 15分", "赵磊 排名：6 35分 10分", "孙悦 排名：2 75分 16分",
                "周杰 排名：4 60分 12分"), rows(students, R.id.tv_name, R.id.tv_down, R.id.tv_object_score, R.id.tv_subject_score));
        // Option 1 of the second filter sorts by rank descending, so the rows come out with ranks
        // 6, 4, 3, 2, 1.
        choose(results.findViewById(R.id.ll_filter_two), R.id.lv_list, 1);
        assertEquals("按排名降序", text(results.getWindow().getDecorView(), R.id.tv_filter_two));
        assertEquals(Arrays.asList("赵磊", "周杰", "林小雨", "孙悦", "陈晓明"), rows(students, R.id.tv_name));

        // Option 1 of the title choices switches to the second class, whose two sitters total 63
        // and 40. That gives an average of 51.5, a 50.00% pass rate, one total in 0-59 and one in
        // 60-69. Ranks 5 and 7 show that ranking runs across both classes.
        choose(results.findViewById(R.id.top_choice).findViewById(R.id.ll_title), R.id.lv_choices, 1);
        waitFor(() -> students.getCount() == 3);
        assertEquals("参与2人，缺考1人,平均分51.5分,及格率50.00%", summary.getText().toString());
        assertEquals(Arrays.asList("0-59=1.0", "60-69=1.0", "70-79=0.0", "80-89=0.0", "90-100=0.0"), bars(results.findViewById(R.id.bar_char)));
        assertEquals(Arrays.asList("吴芳 排名：5 55分 8分", "郑浩 排名：7 35分 5分"),
                rows(students, R.id.tv_name, R.id.tv_down, R.id.tv_object_score, R.id.tv_subject_score).subList(0, 2));
        assertEquals("缺考", text(students.getAdapter().getView(2, null, students), R.id.tv_state));
        choose(results.findViewById(R.id.ll_filter_two), R.id.lv_list, 1);
        // The absent student stays after the sitters whichever way the list is sorted.
        assertEquals("缺考", text(students.getAdapter().getView(2, null, students), R.id.tv_state)); // still last
        choose(results.findViewById(R.id.ll_filter_two), R.id.lv_list, 0);
        // Row 0 has an answer card, so clicking it opens that student's paper.
        students.performItemClick(students.getAdapter().getView(0, null, students), 0, 0);
        assertEquals(TeacherLookStudentPaperActivity.class.getName(), shadowOf(results).getNextStartedActivity().getComponent().getClassName());

        // a homework still running: a student without a card cannot be opened
        detail = detail(main, tab(main, 0), "货币资金练习");
        click(detail, R.id.ll_answer_info);
        ClassJobDetailInfoActivity running = next(detail, ClassJobDetailInfoActivity.class);
        ListView runningStudents = running.findViewById(R.id.lv_students);
        waitFor(() -> runningStudents.getCount() == 5);
        // While the homework is running, no summary is shown.
        assertEquals(View.GONE, running.findViewById(R.id.tv_summary).getVisibility());
        // Row 3 is a student without a card, and clicking it only shows the refusal toast.
        runningStudents.performItemClick(null, 3, 0);
        assertEquals("该学生尚未提交作业，暂不能查看", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void analysisPerTypeAndQuestion() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        JobDetailInfoActivity detail = exam(main);
        click(detail, R.id.ll_analysis);
        AnalysisActivity analysis = next(detail, AnalysisActivity.class);
        ListView questions = analysis.findViewById(R.id.lv_students);
        // The exam paper has ten questions, and the chart shows the score rate per question type.
        waitFor(() -> questions.getCount() == 10);
        assertEquals(Arrays.asList("单选题=80.0", "多选题=70.0", "判断题=80.0", "填空题=80.0", "实务题=0.0"), bars(analysis.findViewById(R.id.bar_char)));
        assertEquals(Arrays.asList("多选题 第5题 100.00% 60.00%", "多选题 第6题 100.00% 80.00%"),
                rows(questions, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four).subList(4, 6));
        choose(analysis.findViewById(R.id.ll_filter_two), R.id.lv_list, 0);
        // After option 0 of the second filter, the first three rows are question 10, then 5, then
        // 1.
        assertEquals(Arrays.asList("第10题", "第5题", "第1题"), rows(questions, R.id.tv_two).subList(0, 3));

        choose(analysis.findViewById(R.id.top_choice).findViewById(R.id.ll_title), R.id.lv_choices, 1);
        waitFor(() -> "单选题=62.5".equals(bars(analysis.findViewById(R.id.bar_char)).get(0)));
        assertEquals("会计2班", text(analysis.getWindow().getDecorView(), R.id.tv_title));
        // For the second class, row 8 is fill-in question 9, and the chart's first bar drops to
        // 62.5.
        assertEquals("填空题 第9题 33.33% 100.00%", rows(questions, R.id.tv_one, R.id.tv_two, R.id.tv_three, R.id.tv_four).get(8));

        // Clicking that row opens the statistics paper on the same question, with its type and
        // page number shown.
        questions.performItemClick(null, 8, 0);
        TeacherStatisticsPaperActivity paper = next(analysis, TeacherStatisticsPaperActivity.class);
        waitFor(() -> "填空题".equals(text(paper.getWindow().getDecorView(), R.id.tv_paper_type)));
        assertEquals("9", text(paper.getWindow().getDecorView(), R.id.tv_page));
    }

    /** P6: "1", "2.1", "2.2", "3.1", "3.2", "3.3", "4", "5", "6"; each sub question takes its own number. */
    @Test
    public void analysisNumbersTwoGroupsOfSubQuestionsInARow() {
        Activity main = login("tutor1", "123456", MainActivity.class);
        JobDetailInfoActivity detail = detail(main, tab(main, 0), "题型穿插练习");
        click(detail, R.id.ll_analysis);
        AnalysisActivity analysis = next(detail, AnalysisActivity.class);
        ListView questions = analysis.findViewById(R.id.lv_students);
        waitFor(() -> questions.getCount() == 9);
        // Each sub question gets its own running number, so nine consecutive labels are expected.
        assertEquals(Arrays.asList("第1题", "第2题", "第3题", "第4题", "第5题", "第6题", "第7题", "第8题", "第9题"), rows(questions, R.id.tv_two));
    }
}
