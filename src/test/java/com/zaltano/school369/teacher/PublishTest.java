package com.zaltano.school369.teacher;

import android.app.Activity;
import android.app.DialogFragment;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.framework.view.pulltorefresh.BasePullToRefreshListView;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseChapterListActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseCollectPaperActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChoosePaperActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseQuestionSourceActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseQuestionWayActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobChooseTemplateActivity;
import com.zaltano.school369.teacher.ui.job.PublishJobInputInfoActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherPublishCollectPaperActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

public class PublishTest extends AppTestCase {

    /** From the homework tab's "+": job info up to the chosen class, then the way screen. */
    private Activity fillJobInfo(Activity main, String jobName) {
        click(main, R.id.ll_right);
        Activity info = next(main, PublishJobInputInfoActivity.class);
        waitFor(() -> { click(info, R.id.rl_subject); return dialogList(info).getCount() > 0; });
        ListView subjects = dialogList(info);
        subjects.performItemClick(subjects.getChildAt(0), 0, 0);
        LinearLayout classes = info.findViewById(R.id.ll_classes);
        waitFor(() -> classes.getChildCount() > 2);
        type(info, R.id.et_job_name, jobName);
        click(info, R.id.tv_right);
        assertEquals(info.getString(R.string.select_class), ShadowToast.getTextOfLatestToast());
        classes.getChildAt(2).performClick();
        click(info, R.id.tv_right);
        return next(info, PublishJobChooseQuestionWayActivity.class);
    }

    private static ListView dialogList(Activity activity) {
        activity.getFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) activity.getFragmentManager().findFragmentByTag("PublishJobInputInfoActivity");
        return dialog.getDialog().findViewById(R.id.lv_list);
    }

    private static void assertJobShown(Activity main, String jobName) {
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

    @Test
    public void generatedPaperIsPublishedAndShowsInTheHomeworkTab() {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Activity way = fillJobInfo(main, "智能组卷作业");
        click(way, R.id.ll_one);
        Activity source = next(way, PublishJobChooseQuestionSourceActivity.class);
        click(source, R.id.ll_all);
        Activity chapters = next(source, PublishJobChooseChapterListActivity.class);
        ExpandableListView chapterList = chapters.findViewById(R.id.elv_list);
        waitFor(() -> chapterList.getChildCount() > 1);
        chapterList.getChildAt(0).findViewById(R.id.cb_chosed).performClick();
        waitFor(() -> chapterList.getChildAt(1) != null);
        chapterList.getChildAt(1).findViewById(R.id.cb_chosed).performClick();
        click(chapters, R.id.tv_right);
        Activity template = next(chapters, PublishJobChooseTemplateActivity.class);
        ExpandableListView templates = template.findViewById(R.id.elv_list);
        waitFor(() -> templates.getChildCount() > 0);
        click(template, R.id.tv_right);
        TeacherPaperActivity paper = next(template, TeacherPaperActivity.class);
        publishFromAnswerCard(paper);
        assertJobShown(main, "智能组卷作业");
    }

    private static void publishFromAnswerCard(Activity paper) {
        waitFor(() -> paper.findViewById(R.id.ll_answer_card).isShown());
        click(paper, R.id.ll_answer_card);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_answers_submit).performClick();
        waitFor(() -> paper.isFinishing());
        assertEquals(paper.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
    }

    private void publishFirstPaperOfTheWay(int wayId, Class<? extends Activity> listScreen, String jobName) {
        Activity main = login("teacher1", "123456", MainActivity.class);
        Activity way = fillJobInfo(main, jobName);
        click(way, wayId);
        Activity papers = next(way, listScreen);
        ListView list = ((BasePullToRefreshListView) papers.findViewById(R.id.plv_list)).getRefreshableView();
        waitFor(() -> list.getChildCount() > 1);
        View row = list.getChildAt(1);
        if (row.hasOnClickListeners()) row.performClick(); else list.performItemClick(row, 1, 0);
        publishFromAnswerCard(next(papers, TeacherPublishCollectPaperActivity.class));
        assertJobShown(main, jobName);
    }

    @Test
    public void collectedJobsPaperIsPublished() {
        publishFirstPaperOfTheWay(R.id.ll_two, PublishJobChooseCollectPaperActivity.class, "收藏试卷作业");
    }

    @Test
    public void myPaperIsPublished() {
        publishFirstPaperOfTheWay(R.id.ll_three, PublishJobChoosePaperActivity.class, "我的试卷作业");
    }
}
