/*
 * Robolectric tests for publishing homework as teacher1. Most of them chain jobInfo, chooseClass,
 * a question-way branch and publishFromAnswerCard, then check through assertJobShown that the new
 * job appears in the homework list of the MainActivity they started from. One branch goes through
 * chapters and a template, two publish a stored paper, and one starts from the collected papers in
 * the fourth tab. Other tests build an adapter or a date dialog directly, cut the network to test
 * a failed class load and a failed pull-up, or change the seeded data first. Dialogs here are
 * DialogFragments found by tag, so pending fragment transactions are run before each lookup.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TabHost;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ChapterInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.KnowledgeInfo;
import com.zaltano.acc369common.model.bean.PaperTemplateBean;
import com.zaltano.acc369common.model.bean.SectionInfo;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.adapter.SectionKnowledgeAdapter;
import com.zaltano.school369.teacher.ui.adapter.SectionAdapter;
import com.zaltano.school369.teacher.ui.adapter.TemplateSelectAdapter;
import com.zaltano.school369.teacher.ui.dialog.DialogDateSelector;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseChapterListActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseCollectPaperActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChoosePaperActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseQuestionSourceActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseQuestionWayActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseTemplateActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobFromCollectPaperInputInfoActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobInputInfoActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPublishCollectPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPublishFromCollectPaperActivity;
import com.zaltano.school369.teacher.ui.user.CollectPaperActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublishTest extends AppTestCase {

    /** From the homework tab's "+": the job info screen with subject and name filled in. */
    private static Activity jobInfo(Activity main, String jobName) {
        // ll_right is the homework tab's "+", and it must start PublishJobInputInfoActivity.
        click(main, R.id.ll_right);
        Activity info = next(main, PublishJobInputInfoActivity.class);
        // The subject row is clicked again on each check until the subject dialog's list has rows,
        // since the subjects may still be loading at first.
        waitFor(() -> { click(info, R.id.rl_subject); return dialogList(info).getCount() > 0; });
        ListView subjects = dialogList(info);
        // Picking the first subject loads its classes into ll_classes. Two children stay there
        // when no class loads, as the subject-change test shows, so class rows start at index 2.
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        LinearLayout classes = info.findViewById(R.id.ll_classes);
        waitFor(() -> classes.getChildCount() > 2);
        type(info, R.id.et_job_name, jobName);
        return info;
    }

    /** Chooses the first class and goes on to the way screen. */
    private static Activity chooseClass(Activity info) {
        ((LinearLayout) info.findViewById(R.id.ll_classes)).getChildAt(2).performClick();
        // tv_right goes on to the question-way screen.
        click(info, R.id.tv_right);
        return next(info, PublishJobChooseQuestionWayActivity.class);
    }

    private static ListView dialogList(Activity activity) {
        // The dialogs of the job info screen are all shown under this one tag.
        return dialog(activity, "PublishJobInputInfoActivity").findViewById(R.id.lv_list);
    }

    private static Dialog dialog(Activity activity, String tag) {
        // Without this step, a dialog fragment whose show transaction is still pending would not
        // yet be found by its tag.
        activity.getFragmentManager().executePendingTransactions();
        return ((DialogFragment) activity.getFragmentManager().findFragmentByTag(tag)).getDialog();
    }

    private static void pickDay(Activity info, int row, int day) {
        click(info, row);
        Dialog picker = dialog(info, "PublishJobInputInfoActivity");
        ((NumberPicker) picker.findViewById(R.id.pv_date)).setValue(day);
        picker.findViewById(R.id.btn_right).performClick();
        // This runs the dismissal that btn_right queued, so the next dialog looked up under the
        // same tag is a new one.
        info.getFragmentManager().executePendingTransactions();
    }

    private static void assertJobShown(Activity main, String jobName) {
        // Only JobInfoBean items are compared, and the list is checked again on each poll until a
        // job with that name appears.
        ListView list = ((BasePullToRefreshListView) main.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> {
            ListAdapter adapter = list.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                Object item = adapter.getItem(i);
                if (item instanceof JobInfoBean && jobName.equals(((JobInfoBean) item).jobName)) return true;
            }
            return false;
        });
    }

    /** Ticks the first two chapters, then unticks the first's first section: that chapter is no longer sent whole. */
    private static Activity templateScreen(Activity way) {
        // ll_one and then ll_all lead to the chapter list, as the full-chapters branch.
        click(way, R.id.ll_one);
        Activity source = next(way, PublishJobChooseQuestionSourceActivity.class);
        click(source, R.id.ll_all);
        Activity chapters = next(source, PublishJobChooseChapterListActivity.class);
        ExpandableListView chapterList = chapters.findViewById(R.id.elv_list);
        waitFor(() -> chapterList.getChildCount() > 1);
        // Rows 0 and 1 are the first two chapter groups while nothing is expanded.
        chapterList.getChildAt(0).findViewById(R.id.cb_chosed).performClick();
        waitFor(() -> chapterList.getChildAt(1) != null);
        chapterList.getChildAt(1).findViewById(R.id.cb_chosed).performClick();
        // Once group 0 is expanded, row 1 becomes its first section. The wait lasts until that
        // row's tag is a click listener, so that the click on the next step reaches the section
        // box and not the old chapter row.
        chapterList.expandGroup(0);
        waitFor(() -> chapterList.getChildAt(1).getTag() instanceof View.OnClickListener);
        chapterList.getChildAt(1).findViewById(R.id.cb_chosed).performClick();
        click(chapters, R.id.tv_right);
        ExpandableListAdapter adapter = chapterList.getExpandableListAdapter();
        // peekNextStartedActivity does not consume the intent, so next can still pick up the same
        // start afterwards.
        Intent sent = shadowOf(chapters).peekNextStartedActivity();
        // Only chapter 1 is sent whole, and the unticked first section of chapter 0 must not
        // appear among the section ids.
        assertEquals(Arrays.asList(((ChapterInfo) adapter.getGroup(1)).chapterId), sent.getIntegerArrayListExtra("chapterIdList"));
        assertFalse(sent.getIntegerArrayListExtra("sectionIdList").contains(((SectionInfo) adapter.getChild(0, 0)).sectionId));
        return next(chapters, PublishJobChooseTemplateActivity.class);
    }

    @Test
    public void generatedPaperIsPublishedAndShowsInTheHomeworkTab() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Activity info = jobInfo(main, "智能组卷作业");
        // Day index 5 for the start makes it later than the default end, so the
        // end_time_less_than_begin_time toast appears. Index 0 then clears that error, and only
        // the missing class is reported after it.
        pickDay(info, R.id.rl_begin_time, 5);
        click(info, R.id.tv_right);
        assertEquals(info.getString(R.string.end_time_less_than_begin_time), ShadowToast.getTextOfLatestToast());
        pickDay(info, R.id.rl_begin_time, 0);
        click(info, R.id.tv_right);
        assertEquals(info.getString(R.string.select_class), ShadowToast.getTextOfLatestToast());
        Activity template = templateScreen(chooseClass(info));
        ExpandableListView templates = template.findViewById(R.id.elv_list);
        waitFor(() -> templates.getChildCount() > 0);
        // tv_right accepts the template that the screen opened with, and must lead to
        // TeacherPaperActivity.
        click(template, R.id.tv_right);
        TeacherPaperActivity paper = next(template, TeacherPaperActivity.class);
        publishFromAnswerCard(paper);
        assertJobShown(main, "智能组卷作业");
    }

    @Test
    public void addedTemplateShowsSelectedInTheTemplateList() {
        Activity template = templateScreen(chooseClass(jobInfo(login("teacher1", "123456", MainActivity.class), "模板作业")));
        ExpandableListView templates = template.findViewById(R.id.elv_list);
        waitFor(() -> templates.getChildCount() > 0);
        ExpandableListAdapter adapter = templates.getExpandableListAdapter();
        // The first type's count in the first template is kept, to show later that an abandoned
        // edit does not change it.
        int standardCount = ((PaperTemplateBean) adapter.getGroup(0)).getTempalteList().get(0).count;
        // the open template's last row is its total score, which has no item of its own
        assertNull(templates.getItemAtPosition(((PaperTemplateBean) adapter.getGroup(0)).getTempalteList().size() + 1));
        click(template, R.id.tv_add);
        Dialog backedOut = dialog(template, "PublishJobChooseTemplateActivity");
        ListView backedOutRows = backedOut.findViewById(R.id.lv_question_type_list);
        waitFor(() -> backedOutRows.getChildCount() > 0);
        ((EditText) backedOutRows.getChildAt(0).findViewById(R.id.et_num)).setText("9");
        backedOut.findViewById(R.id.iv_left).performClick();
        assertEquals(standardCount, ((PaperTemplateBean) adapter.getGroup(0)).getTempalteList().get(0).count);
        click(template, R.id.tv_add);
        Dialog add = dialog(template, "PublishJobChooseTemplateActivity");
        // Saving with no name must only toast input_template_name.
        add.findViewById(R.id.tv_right).performClick();
        assertEquals(template.getString(R.string.input_template_name), ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.et_template_name)).setText("我的模板");
        ListView rows = add.findViewById(R.id.lv_question_type_list);
        // Row 3 is built fresh from the adapter and must be the 填空题 row.
        View fill = rows.getAdapter().getView(3, null, rows);
        assertEquals("填空题", ((TextView) fill.findViewById(R.id.tv_question_type_name)).getText().toString());
        ((EditText) fill.findViewById(R.id.et_num)).setText("1");
        ((EditText) fill.findViewById(R.id.et_score)).setText("1.5");
        // One question at 1.5 gives a total that ends in ".5分", so the total must keep the
        // fraction.
        assertTrue(((TextView) add.findViewById(R.id.tv_total_score)).getText().toString().endsWith(".5分"));
        add.findViewById(R.id.tv_right).performClick();
        // The one-element array lets the lambda hand the found template out. The wait ends only
        // once a group named 我的模板 exists and is expanded, and mine[0] is then that group.
        PaperTemplateBean[] mine = new PaperTemplateBean[1];
        waitFor(() -> {
            for (int i = 0; i < adapter.getGroupCount(); i++)
                if ("我的模板".equals((mine[0] = (PaperTemplateBean) adapter.getGroup(i)).templateName)) return templates.isGroupExpanded(i);
            return false;
        });
        // Row 3 is stored under the type code "f" with the count of 1 typed in.
        assertEquals("f", mine[0].template.get(3).questionType);
        assertEquals(1, mine[0].template.get(3).count);
    }

    private static void publishFromAnswerCard(Activity paper) {
        waitFor(() -> ((ViewPager) paper.findViewById(R.id.vp_content)).getAdapter() != null);
        click(paper, R.id.ll_answer_card);
        // Submitting from the answer card should finish the paper screen and toast
        // publish_success.
        dialog(R.id.btn_answers_submit).findViewById(R.id.btn_answers_submit).performClick();
        waitFor(() -> paper.isFinishing());
        assertEquals(paper.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
    }

    private void publishFirstPaperOfTheWay(int wayId, Class<? extends Activity> listScreen, String jobName, String description) {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Activity way = chooseClass(jobInfo(main, jobName));
        click(way, wayId);
        Activity papers = next(way, listScreen);
        assertEquals(description, ((TextView) papers.findViewById(R.id.tv_desc)).getText().toString());
        ListView list = ((BasePullToRefreshListView) papers.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        // The row is clicked directly if it has its own listener, and through the list's item
        // click otherwise.
        if (row.hasOnClickListeners()) row.performClick(); else list.performItemClick(row, 1, 0);
        // Both the collected-paper way and the my-paper way must open
        // TeacherPublishCollectPaperActivity.
        publishFromAnswerCard(next(papers, TeacherPublishCollectPaperActivity.class));
        assertJobShown(main, jobName);
    }

    @Test
    public void collectedJobsPaperIsPublished() {
        publishFirstPaperOfTheWay(R.id.ll_two, PublishJobChooseCollectPaperActivity.class, "收藏试卷作业", "选择收藏的套题");
    }

    @Test
    public void myPaperIsPublished() {
        publishFirstPaperOfTheWay(R.id.ll_three, PublishJobChoosePaperActivity.class, "我的试卷作业", "选择我的试卷");
    }

    @Test
    public void favouriteIsPublishedAgainFromMe() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        TabHost tabs = main.findViewById(android.R.id.tabhost);
        // Tab 3 holds the ll_collect entry, and tab 0 is selected again later so that plv_list is
        // back in the view tree.
        tabs.setCurrentTab(3);
        waitFor(() -> main.findViewById(R.id.ll_collect) != null);
        click(main, R.id.ll_collect);
        Activity collect = next(main, CollectPaperActivity.class);
        ListView list = ((BasePullToRefreshListView) collect.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 1);
        list.getChildAt(1).performClick();
        Activity paper = next(collect, TeacherPublishFromCollectPaperActivity.class);
        waitFor(() -> paper.findViewById(R.id.ll_publish).isShown());
        click(paper, R.id.ll_publish);
        Activity info = next(paper, PublishJobFromCollectPaperInputInfoActivity.class);
        LinearLayout classes = info.findViewById(R.id.ll_classes);
        waitFor(() -> classes.getChildCount() > 2);
        type(info, R.id.et_job_name, "收藏再发布作业");
        // Child 2 is the first class row of this info screen.
        classes.getChildAt(2).performClick();
        click(info, R.id.tv_right);
        publishFromAnswerCard(next(info, TeacherPublishCollectPaperActivity.class));
        tabs.setCurrentTab(0);
        waitFor(() -> main.findViewById(R.id.plv_list) != null);
        assertJobShown(main, "收藏再发布作业");
    }

    @Test
    public void classesOfTheEarlierSubjectGoWhenTheNextSubjectsClassesFailToLoad() {
        Activity info = jobInfo(login("teacher1", "123456", MainActivity.class), "换科目作业");
        LinearLayout classes = info.findViewById(R.id.ll_classes);
        classes.getChildAt(2).performClick();
        // With no active network, the second subject's classes fail to load.
        shadowOf((ConnectivityManager) info.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        click(info, R.id.rl_subject);
        ListView subjects = dialogList(info);
        // After the switch, only the two children without a class remain, so the class picked for
        // the earlier subject is gone, and tv_right must not start any screen.
        subjects.performItemClick(subjects.getChildAt(1), 1, 0);
        assertEquals(2, classes.getChildCount());
        click(info, R.id.tv_right);
        assertNull(shadowOf(info).peekNextStartedActivity());
    }

    @Test
    public void aTemplateTypeWithNoCountIsNotWithinTheLimit() {
        TemplateInfo row = new TemplateInfo();
        row.questionType = "f";
        row.count = 1;
        PaperTemplateBean template = new PaperTemplateBean();
        template.paperTemplateId = "T1";
        // The template has one row of type "f" with count 1, and its id matches the selected id
        // "T1".
        template.template = Arrays.asList(row);
        assertFalse(new TemplateSelectAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(template), null, "T1").isSelectedTemplateWithinLimit());
    }

    @Test
    public void aSectionBoxAndItsPointBoxesFollowTheSelection() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        KnowledgeInfo point = new KnowledgeInfo();
        point.knowId = 111;
        point.sectionId = 11;
        SectionInfo section = new SectionInfo();
        section.chapterId = 1;
        section.sectionId = 11;
        section.knows = Arrays.asList(point);
        ExpandableListView list = new ExpandableListView(host);
        // The adapter gets one section of chapter 1 with a single point, an empty map and a
        // SectionAdapter stub that has no rows.
        list.setAdapter(new SectionKnowledgeAdapter(host, Arrays.asList(section), 1, new HashMap<>(), new SectionAdapter() {
            public int getCount() { return 0; }
            public Object getItem(int position) { return null; }
            public long getItemId(int position) { return 0; }
            public View getView(int position, View convertView, ViewGroup parent) { return convertView; }
        }));
        host.setContentView(list);
        list.expandGroup(0);
        ShadowLooper.idleMainLooper();
        // Ticking the section box (row 0) must tick its point (row 1) as well.
        list.getChildAt(0).findViewById(R.id.cb_chosed).performClick();
        ShadowLooper.idleMainLooper();
        CheckBox pointBox = list.getChildAt(1).findViewById(R.id.cb_chosed);
        assertTrue(pointBox.isChecked());
        pointBox.performClick(); // the section's only point: nothing is selected now
        ShadowLooper.idleMainLooper();
        assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.cb_chosed)).isChecked());
    }

    @Test
    public void theTimePickerStartsOnTheStartDateAndKeepsTheTimeAhead() throws Exception {
        Activity main = login("teacher1", "123456", MainActivity.class);
        click(main, R.id.ll_right);
        Activity info = next(main, PublishJobInputInfoActivity.class);
        // The label is in the same fixed-width pattern, so comparing the strings orders them by
        // time.
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(Calendar.getInstance().getTime());
        click(info, R.id.rl_begin_time);
        NumberPicker minutes = dialog(info, "PublishJobInputInfoActivity").findViewById(R.id.pv_min);
        // setValueInternal is private, and it is called through reflection with notify set to true
        // so that the change fires the picker's listener the way a scroll does, which plain
        // setValue does not.
        Method scroll = NumberPicker.class.getDeclaredMethod("setValueInternal", int.class, boolean.class);
        scroll.setAccessible(true);
        // Math.max keeps the value at 0 when the minute is already 0.
        scroll.invoke(minutes, Math.max(0, minutes.getValue() - 1), true); // a finger turns the minute back by one
        dialog(info, "PublishJobInputInfoActivity").findViewById(R.id.btn_right).performClick();
        // After the minute is turned back, the confirmed start must not lie before the current
        // minute.
        assertTrue(((TextView) info.findViewById(R.id.tv_begin_time)).getText().toString().compareTo(now) >= 0);

        Calendar start = Calendar.getInstance(); // just after the coming midnight, less than a day away
        start.add(Calendar.DAY_OF_MONTH, 1);
        start.set(Calendar.HOUR_OF_DAY, 0);
        start.set(Calendar.MINUTE, 1);
        DialogDateSelector later = DialogDateSelector.newInstance();
        // The start given is one minute past the coming midnight. The date picker must show index
        // 1, the next calendar day, even though that time is less than a day away.
        later.setData(start.getTimeInMillis(), null);
        later.show(info.getFragmentManager(), "later");
        assertEquals(1, ((NumberPicker) dialog(info, "later").findViewById(R.id.pv_date)).getValue());
    }

    @Test
    public void retryAfterAFailedPullUpShowsTheFirstPageOnce() throws java.io.IOException {
        // withSeed edits the seed data first: 20 copies of the first paper are added under the ids
        // PX0 to PX19, and the second block then runs against that data.
        withSeed(seed -> {
            JsonArray papers = seed.getAsJsonArray("papers");
            for (int i = 0; i < 20; i++) { // 22 papers of teacher1's, more than a page
                JsonObject p = papers.get(0).getAsJsonObject().deepCopy();
                p.addProperty("paperId", "PX" + i);
                papers.add(p);
            }
        }, () -> {
            Activity way = chooseClass(jobInfo(login("teacher1", "123456", MainActivity.class), "我的试卷作业"));
            click(way, R.id.ll_three);
            PublishJobChoosePaperActivity papers = next(way, PublishJobChoosePaperActivity.class);
            BasePullToRefreshListView pull = papers.findViewById(R.id.plv_list);
            ListView list = pull.getRefreshableView();
            waitFor(() -> list.getAdapter().getCount() == 21); // the header row and page 1
            ConnectivityManager cm = (ConnectivityManager) papers.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network is kept so that it can be restored after the offline pull-up.
            NetworkInfo network = cm.getActiveNetworkInfo();
            shadowOf(cm).setActiveNetworkInfo(null);
            papers.onPullUpToRefresh(pull); // as a pull-up at the list's end does: offline, the network error view offers a retry
            shadowOf(cm).setActiveNetworkInfo(network);
            boolean[] changed = {false};
            // The observer flags any change to the list's data, so the wait ends with the retry's
            // reload.
            list.getAdapter().registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    changed[0] = true;
                }
            });
            // Retrying from ll_network_invalid must leave 21 rows, so the first page is shown once
            // and not appended a second time.
            click(papers, R.id.ll_network_invalid);
            waitFor(() -> changed[0]);
            assertEquals(21, list.getAdapter().getCount());
        });
    }
}
