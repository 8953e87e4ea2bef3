/*
 * Robolectric UI tests that log in as a seeded teacher and walk the teacher app into a homework's
 * detail screen, its paper preview and the screen for marking one student's paper. They check the
 * pager's pages, the answer card dialog, the settings popup menu, toasts, the accounting subject
 * picker, the analysis WebView and the explanation video. The helpers jobDetail and previewPaper
 * build the navigation path that most tests share, and shown picks the pager page that is on
 * screen. Every test starts from a new login and depends on the seeded homework and students that
 * it names.
 */
package com.zaltano.school369.teacher;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.media.MediaPlayer;
import android.util.Base64;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;
import android.webkit.WebView;

import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.school369.teacher.ui.MainActivity;
import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.school369.teacher.ui.dialog.AccountEntrySubjectDialog;
import com.zaltano.school369.teacher.ui.exam.ClassJobDetailInfoActivity;
import com.zaltano.school369.teacher.ui.exam.JobDetailInfoActivity;
import com.zaltano.school369.teacher.ui.paper.LazyloadPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherLookPaperActivity;
import com.zaltano.school369.teacher.ui.paper.TeacherLookStudentPaperActivity;
import com.zaltano.school369.teacher.ui.previewImage.PreviewImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.nio.charset.StandardCharsets;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.cache.BasicDataCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PaperTest extends AppTestCase {

    /** Opens the job detail of J1 (资产章节作业) from the homework list, as JobFragment does. */
    private Activity jobDetail() {
        // The homework list is the ListView inside the pull-to-refresh container plv_list, and it
        // is read only after its adapter has more than three rows.
        Activity main = login("teacher1", "123456", MainActivity.class);
        ListView list = main.findViewById(R.id.plv_list).findViewById(android.R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 3);
        // The search starts at adapter position 1, so the first row is never compared.
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            // Rows come straight from the adapter with no recycled view, so rows the list has not
            // laid out on screen are searched as well.
            View row = list.getAdapter().getView(i, null, list);
            if ("资产章节作业".equals(((TextView) row.findViewById(R.id.tv_paper_name)).getText().toString())) {
                row.findViewById(R.id.ll_list_item).performClick();
                // The click on the row's inner ll_list_item must start JobDetailInfoActivity, and
                // next hands back that started screen.
                return next(main, JobDetailInfoActivity.class);
            }
        }
        throw new AssertionError("J1 not listed");
    }

    /** The shown page of the pager whose view with the given id is visible. */
    private static View shown(ViewPager pager, int id) {
        // A ViewPager keeps more than one page as a child, and the child index need not equal the
        // page index, so the page is chosen by whether its marker view is VISIBLE.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i).findViewById(id);
            // Only the marker view's own visibility is tested, not that of its parents, and the
            // first child that matches wins.
            if (v != null && v.getVisibility() == View.VISIBLE) return pager.getChildAt(i);
        }
        throw new AssertionError("no page shows it");
    }

    @Test
    public void previewJobPaperShowsEachQuestionType() {
        Activity detail = jobDetail();
        click(detail, R.id.ll_question_info);
        Activity paper = next(detail, TeacherLookPaperActivity.class);
        ViewPager pager = paper.findViewById(R.id.vp_content);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals("11", ((TextView) paper.findViewById(R.id.tv_total_page)).getText().toString());
        TextView type = paper.findViewById(R.id.tv_paper_type);
        StringBuilder types = new StringBuilder();
        // The loop runs over the 11 pages that the total label has just reported, in page order.
        for (int i = 0; i < 11; i++) {
            pager.setCurrentItem(i);
            // The condition holds at once, so the call is there only for whatever waitFor runs
            // before it checks, letting the type label follow the page change before it is read.
            waitFor(() -> true);
            types.append(type.getText()).append(' ');
        }
        // The trailing space comes from the append after each label, and the types are listed in
        // page order.
        assertEquals("单选题 单选题 单选题 多选题 多选题 判断题 判断题 填空题 分录题 计算分析题 实务题 ", types.toString());
    }

    @Test
    public void markStudentSubjectiveAnswerStoresScore() {
        Activity detail = jobDetail();
        click(detail, R.id.ll_answer_info);
        Activity results = next(detail, ClassJobDetailInfoActivity.class);
        ListView students = results.findViewById(R.id.lv_students);
        waitFor(() -> students.getAdapter() != null && students.getAdapter().getCount() == 5);
        // Position 1 with a null view selects the second row, and the same position is read back
        // at the end to see the stored score.
        students.performItemClick(null, 1, 1);
        Activity paper = next(results, TeacherLookStudentPaperActivity.class);
        ViewPager pager = paper.findViewById(R.id.vp_content);
        waitFor(() -> pager.getAdapter() != null);
        click(paper, R.id.ll_answer_card);
        Dialog card = dialog(R.id.tv_spend_time);
        // The answer card of the student's paper reports the time spent in this
        // minutes-and-seconds form.
        assertEquals("30分0秒", ((TextView) card.findViewById(R.id.tv_spend_time)).getText().toString());
        card.dismiss();
        // Index 10 is the eleventh page, which the preview test shows to be the 实务题 question.
        pager.setCurrentItem(10);
        waitFor(() -> true);
        View page = shown(pager, R.id.ll_question_annotation);
        // Tapping the answer image must open PreviewImageActivity, and the wait lasts until its
        // bitmap has decoded at 120 pixels wide.
        page.findViewById(R.id.ll_answer_image).performClick();
        ImageView image = next(paper, PreviewImageActivity.class).findViewById(R.id.iv_image);
        waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 120);
        EditText score = page.findViewById(R.id.et_score);
        // A score of 30 is out of range, so the submit is refused with a toast that gives the
        // bounds 0 to 25.
        score.setText("30");
        page.findViewById(R.id.tv_submit).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("分数应在0到25分之间", ShadowToast.getTextOfLatestToast());
        score.setText("22");
        ((EditText) page.findViewById(R.id.et_annotation)).setText("要点不全");
        page.findViewById(R.id.tv_submit).performClick();
        // After a valid submit, the results list behind the paper must refresh: it still has five
        // rows, and row 1 now carries 22 as its subjectiveScore.
        waitFor(() -> students.getAdapter().getCount() == 5
                && ((JobStudentStatisticsBean) students.getAdapter().getItem(1)).subjectiveScore == 22);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    private Activity previewPaper() {
        Activity detail = jobDetail();
        click(detail, R.id.ll_question_info);
        Activity paper = next(detail, TeacherLookPaperActivity.class);
        waitFor(() -> ((ViewPager) paper.findViewById(R.id.vp_content)).getAdapter() != null);
        return paper;
    }

    private static View popupItem(int id) {
        // The popup is the latest PopupWindow recorded by the application's shadow, and it must
        // still be showing before an item is taken from it.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView().findViewById(id);
    }

    @Test
    public void answerCardJumpsToQuestionAndFontMenuResizes() {
        Activity paper = previewPaper();
        ViewPager pager = paper.findViewById(R.id.vp_content);
        click(paper, R.id.ll_answer_card);
        Dialog card = dialog(R.id.ll_question_button);
        // It stays null if no section is labelled 实务题, and the click on the next step then fails.
        GridView subjective = null;
        LinearLayout sections = card.findViewById(R.id.ll_question_button);
        for (int i = 0; i < sections.getChildCount(); i++) {
            if ("实务题".equals(((TextView) sections.getChildAt(i).findViewById(R.id.tv_question_type)).getText().toString())) {
                subjective = sections.getChildAt(i).findViewById(R.id.gv_question_button);
            }
        }
        // The first button of the 实务题 section is built from its adapter and clicked, which should
        // close the card and jump to that question.
        subjective.getAdapter().getView(0, null, subjective).performClick();
        waitFor(() -> !card.isShowing());
        // Page 10 is the first 实务题 question, matching the order checked in the preview test.
        assertEquals(10, pager.getCurrentItem());
        assertEquals("实务题", ((TextView) paper.findViewById(R.id.tv_paper_type)).getText().toString());

        // The size is read before the change, so the wait can succeed only once ll_font_l has made
        // the font larger.
        float before = ((LazyloadPaperActivity) paper).getFontSize();
        click(paper, R.id.ll_paper_setting);
        popupItem(R.id.ll_font_l).performClick();
        waitFor(() -> ((LazyloadPaperActivity) paper).getFontSize() > before);
    }

    @Test
    public void collectAndUncollectQuestionFromPaperMenu() {
        Activity paper = previewPaper();
        // The collect state outlives the screen: after each toggle the paper is finished and
        // opened again, and the menu label must have flipped.
        click(paper, R.id.ll_paper_setting);
        assertEquals("收藏", ((TextView) popupItem(R.id.tv_collect)).getText().toString());
        popupItem(R.id.ll_collect_item).performClick();
        waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        paper.finish();

        paper = previewPaper();
        click(paper, R.id.ll_paper_setting);
        assertEquals("取消收藏", ((TextView) popupItem(R.id.tv_collect)).getText().toString());
        popupItem(R.id.ll_collect_item).performClick();
        waitFor(() -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        paper.finish();

        paper = previewPaper();
        click(paper, R.id.ll_paper_setting);
        // The third opening shows 收藏 again, which proves the uncollect stuck and leaves the state
        // as it was before the test.
        assertEquals("收藏", ((TextView) popupItem(R.id.tv_collect)).getText().toString());
    }

    @Test
    public void noteDialogOpensFromAnalysisAndRefusesEmptyNote() {
        Activity paper = previewPaper();
        // The note editor is reached from the analysis block of whichever page shows ll_analysis.
        View page = shown(paper.findViewById(R.id.vp_content), R.id.ll_analysis);
        page.findViewById(R.id.tv_edit_note).performClick();
        Dialog note = dialog(R.id.tv_right);
        // Confirming with no text must only toast 内容不能为空 and leave the dialog open.
        note.findViewById(R.id.tv_right).performClick();
        assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(note.isShowing());
    }

    /** P6 runs 单选题, 计算分析题 (2 + 3 sub questions), 判断题, then 单选题 twice. */
    @Test
    public void answerCardKeepsEachRunOfATypeInItsOwnSection() {
        Activity main = login("tutor1", "123456", MainActivity.class);
        // This test logs in as tutor1 and opens the homework named 题型穿插练习 from the first tab,
        // using the JobTabsTest helpers.
        Activity detail = JobTabsTest.detail(main, JobTabsTest.tab(main, 0), "题型穿插练习");
        click(detail, R.id.ll_question_info);
        Activity paper = next(detail, TeacherLookPaperActivity.class);
        waitFor(() -> ((ViewPager) paper.findViewById(R.id.vp_content)).getAdapter() != null);
        click(paper, R.id.ll_answer_card);
        LinearLayout sections = dialog(R.id.ll_question_button).findViewById(R.id.ll_question_button);
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            View section = sections.getChildAt(i);
            // Each entry joins the section's type label, its count label, a space and the number
            // of buttons in its grid, so a count label that disagrees with the grid shows up.
            shown.add(JobTabsTest.text(section, R.id.tv_question_type) + JobTabsTest.text(section, R.id.tv_question_num) + " "
                    + ((GridView) section.findViewById(R.id.gv_question_button)).getAdapter().getCount());
        }
        // The two runs of 单选题 must stay two sections rather than merge, and the 2 + 3 sub
        // questions count as five buttons.
        assertEquals(Arrays.asList("单选题 (共 1 题) 1", "计算分析题 (共 5 题) 5", "判断题 (共 1 题) 1", "单选题 (共 2 题) 2"), shown);
    }

    private static AccountBasicChildSubject subject(String name, AccountBasicChildSubject... children) {
        AccountBasicChildSubject subject = new AccountBasicChildSubject();
        subject.name = name;
        // A subject with no children gets null rather than an empty list, so it stands as a leaf.
        subject.children = children.length > 0 ? Arrays.asList(children) : null;
        return subject;
    }

    /** A finger taps the first row of the subject list. */
    private static void tapFirst(RecyclerView list) {
        // Idling the main looper lets the rows be laid out, so the first row has a size and a
        // centre to press.
        ShadowLooper.idleMainLooper(); // the rows are laid out
        long t = SystemClock.uptimeMillis();
        View row = list.getChildAt(0);
        // A DOWN and then an UP at the row's centre, 50 ms apart, make a tap that goes through the
        // RecyclerView's own touch handling instead of performClick.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, row.getWidth() / 2, row.getHeight() / 2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, row.getWidth() / 2, row.getHeight() / 2, 0));
    }

    @Test
    public void backInTheEntrySubjectPickerShowsTheParentsSubjects() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AccountBasicChildSubject taxes = subject("应交税费", subject("应交增值税", subject("进项税额"), subject("销项税额")));
        // The made-up tree is put first in the list that BasicDataCache returns, and the finally
        // block takes it out again even when an assertion fails.
        List<AccountBasicChildSubject> subjects = BasicDataCache.getAccountSubjects(host);
        subjects.add(0, taxes);
        try {
            AccountEntrySubjectDialog.show(host, R.string.select_subject, (dialog, text) -> { }, null);
            Dialog picker = dialog(R.id.recycler_view);
            RecyclerView list = picker.findViewById(R.id.recycler_view);
            waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
            // The first tap enters 应交税费 and the second enters its only child, so the title shows
            // the path joined with ">".
            tapFirst(list);
            tapFirst(list);
            assertEquals("应交税费>应交增值税", ((TextView) picker.findViewById(R.id.tv_subject_name)).getText().toString());
            // iv_left steps back one level: the title must fall back to the parent, and the first
            // row must again be 应交增值税.
            picker.findViewById(R.id.iv_left).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals("应交税费", ((TextView) picker.findViewById(R.id.tv_subject_name)).getText().toString());
            assertEquals("应交增值税", ((TextView) list.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());
        } finally {
            subjects.remove(taxes);
        }
    }

    @Test
    public void htmlAnalysisLoadsWhole() {
        Activity paper = previewPaper();
        View page = shown(paper.findViewById(R.id.vp_content), R.id.wv_explain);
        // These are the arguments of the last loadData call on the analysis WebView that the
        // shadow recorded.
        ShadowWebView.LoadData load = shadowOf((WebView) page.findViewById(R.id.wv_explain)).getLastLoadData();
        // The page is loaded as a data URL, whose content ends at its first "#" (a fragment follows).
        String content = "base64".equals(load.encoding) ? new String(Base64.decode(load.data, Base64.DEFAULT), StandardCharsets.UTF_8) : load.data.split("#")[0];
        // On failure the message shows the decoded content.
        assertTrue(content, content.contains("计入<b>管理费用</b>。"));
    }

    @Test
    public void explainVideoStopsWithItsPanelAndPlaysSoundOnly() {
        Activity paper = previewPaper();
        ((BasePaperActivity) paper).showVideo(System.getProperty("api.host") + "/files/explain.mp4");
        VideoView video = paper.findViewById(R.id.uvv_video_explain);
        // The prepared callback is fired by hand with a MediaPlayer that has no video, so its
        // width is 0.
        shadowOf(video).getOnPreparedListener().onPrepared(new MediaPlayer()); // no picture: width 0
        assertTrue(video.isPlaying());
        ((ViewPager) paper.findViewById(R.id.vp_content)).setCurrentItem(1);
        waitFor(() -> paper.findViewById(R.id.fl_video_explain).getVisibility() == View.GONE);
        assertFalse(video.isPlaying());
    }
}
