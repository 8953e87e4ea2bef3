/*
 * Base class for the views of one question in a paper: it holds the activity, the question, the
 * display flags, the font size and the paper type that subclasses use when they implement initView
 * and createQuestion. A question's title is shown in one of two widgets. Content that contains
 * HTML goes to wvQuestionTitle, wrapped in PaperUtil's head and tail HTML and sent as base64.
 * Plain text goes to tvQuestionTitle, with the type name coloured blue. The helpers here use the
 * widget fields without null checks, so those fields must be assigned before initWebView,
 * setFontSize, setAnalysisInfo or either setQuestionContentInfo runs.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.QuestionTypeCache;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.ScoreFormatUtil;

import java.nio.charset.StandardCharsets;

/**
 * 试卷各类试题的基类
 * 针对试题的不同构造不同的试题布局
 */

public abstract class PaperQuestion {

    protected Activity mActivity;
    protected LayoutInflater mInflater;
    /**
     * Numeric paper type; setAnalysisInfo checks it against the same values (8, 9, 14, 16, 17) for
     * which PaperUtil.isShowAnswerStatus returns false.
     */
    protected int mPaperType;

    protected TextView tvQuestionTitle;
    protected WebView wvQuestionTitle;
    protected TextView tvQuestionDesc;

    /**
     * Starts at PaperUtil.sDefaultFontSize (17); the full constructor also falls back to it for
     * non-positive sizes.
     */
    protected float mFontSize = PaperUtil.sDefaultFontSize;
    // 是否显示答案和解释；默认都不会显示
    protected boolean mIsShowAnalysis;
    protected boolean mIsShowExplain;

    protected Question mQuestion;

    protected LinearLayout llQuestionTitle;
    protected LinearLayout mLlContainer;
    protected LinearLayout mLlChoice;
    protected LinearLayout mLlWork;
    protected LinearLayout mLlSubjective;

    protected EditText mEtAnswer;
    protected TextView mTvWordCount;
    protected ImageView mIvAnswerImage;
    protected ImageView mIvUploadImage;
    protected ImageView mIvDeleteImage;
    protected RecyclerView mRecyclerView;
    // 选择题选中每一个选项的listener
    protected View.OnClickListener mClickChoiceQuestionListener;

    // 答案和解析
    protected TextView tvQuestionNum;
    protected EditText etValue;
    protected TextView tvYourAnswer;
    protected TextView tvCorrectAnswer;


    /**
     * This constructor leaves mActivity and mInflater null, and the plain-text branch of
     * setQuestionContentInfo calls mActivity.getResources(), so both must be set some other way
     * before that runs.
     */
    public PaperQuestion() {
    }

    public PaperQuestion(Activity activity, Question question, boolean isShowAnalysis,
                         boolean isShowExplain, float fontSize, int paperType) {
        mActivity = activity;
        mQuestion = question;
        mIsShowAnalysis = isShowAnalysis;
        mIsShowExplain = isShowExplain;
        mFontSize = fontSize;
        // A size of 0 or -3, for example, becomes 17 here, so the WebView never gets a zero or
        // negative default font size.
        if (mFontSize <= 0) {
            mFontSize = PaperUtil.sDefaultFontSize;
        }

        mPaperType = paperType;
        // Subclasses get this inflater from the activity so they can inflate their layouts.
        mInflater = (LayoutInflater) mActivity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Hides "your answer" for paper types 8, 9, 14, 16 and 17; for any other type its visibility
     * stays as the layout left it.
     */
    protected void setAnalysisInfo(){
        switch (mPaperType) {
            case 8:
            case 9:
            case 14:
            case 16:
            case 17:
                tvYourAnswer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Needs wvQuestionTitle to be bound already.
     */
    protected void initWebView() {
        // 设置默认编码
        wvQuestionTitle.getSettings().setDefaultTextEncodingName("UTF-8");
        // 设置默认背景色，使其透明
        wvQuestionTitle.setBackgroundColor(0);
        // setBackgroundColor(0) puts a transparent ColorDrawable in place, so getBackground() is
        // non-null here and the container's background shows through the page.
        wvQuestionTitle.getBackground().setAlpha(0);

        // WebSettings take whole sizes, so a float size is truncated; 17.9, for example, becomes
        // 17.
        wvQuestionTitle.getSettings().setDefaultFixedFontSize((int) mFontSize);
        wvQuestionTitle.getSettings().setDefaultFontSize((int) mFontSize);
    }

    protected abstract void initView(View subView);

    public abstract void createQuestion(View subView);

    protected boolean useWebView(String text) {
        return PaperUtil.useWebView(text);
    }

    /**
     * Builds an HTML fragment with a blue title, a space, then the content; ("（单选题）", "<p>x</p>")
     * gives <font color="#419BF9">（单选题）</font> <p>x</p>. Content is appended unchanged.
     */
    protected String getQuestionContentHtml(String strTitle, String strContent) {
        StringBuffer sb = new StringBuffer();
        sb.append("<font color=\"#419BF9\">");
        sb.append(strTitle);
        sb.append("</font>");
        sb.append(" ");
        sb.append(strContent);
        return sb.toString();
    }

    /**
     * The new size is stored in mFontSize, so the WebView and its later loads take it as well.
     */
    public void setFontSize(float fontSize) {
        // Both widgets are updated whichever one is visible, so a later switch between WebView and
        // TextView keeps the same size; both fields must be non-null.
        mFontSize = fontSize;
        // 如果是显示在TextView中:
        tvQuestionTitle.setTextSize(fontSize);
        // 如果是显示在WebView中:
        wvQuestionTitle.getSettings().setDefaultFixedFontSize((int) mFontSize);
        wvQuestionTitle.getSettings().setDefaultFontSize((int) mFontSize);
    }

    protected void setQuestionContentInfo(Question question) {
        String strQuestionContent = question.content;
        // The type name is looked up by subject and type code, and the result is wrapped in
        // full-width brackets to form the title prefix.
        String questionTypeName = QuestionTypeCache.getInstance().getQuestionTypeName(question.subjectId, question.questionType);
        String strQuestionType = "（" + questionTypeName + "）";
        // 内容是否包含Html标签, 是的话显示在WebView里,否则显示在TextView里
        if (useWebView(strQuestionContent)) {
            String tempQuestionContent = getQuestionContentHtml(strQuestionType, strQuestionContent);
            // The size is applied again before loading so the page uses the current mFontSize even
            // if initWebView ran with an older one.
            wvQuestionTitle.getSettings().setDefaultFixedFontSize((int) mFontSize);
            wvQuestionTitle.getSettings().setDefaultFontSize((int) mFontSize);
            // The full page (head + blue type prefix + content + tail) is turned into UTF-8 bytes
            // and then base64 without padding; the "base64" encoding argument tells the WebView to
            // decode it, and the MIME type names UTF-8 to match those bytes.
            wvQuestionTitle.loadData(Base64.encodeToString((PaperUtil.sWebHeadHtml + tempQuestionContent + PaperUtil.sWebTailHtml)
                    .getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
            tvQuestionTitle.setVisibility(View.GONE);
            wvQuestionTitle.setVisibility(View.VISIBLE);
        } else {
            String tempQuestionContent = strQuestionType + strQuestionContent;
            // Formatting runs on the prefix and the content together.
            tempQuestionContent = ScoreFormatUtil.formatContent(tempQuestionContent);
            ForegroundColorSpan myColor = new ForegroundColorSpan(mActivity.getResources().getColor(R.color.text_color_blue));
            SpannableString msp = new SpannableString(tempQuestionContent);
            // The blue span covers the first strQuestionType.length() characters, for example 4
            // for "（单选）", so formatContent must keep the prefix at the start with the same length.
            msp.setSpan(myColor, 0, strQuestionType.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvQuestionTitle.setText(msp);
            tvQuestionTitle.setVisibility(View.VISIBLE);
            wvQuestionTitle.setVisibility(View.GONE);
        }

        // The hint is shown only when the cache says the type cannot be answered and analysis is
        // off; type "o" gets the operation text and every other type gets the subjective text.
        if (!PaperUtil.canAnswer(question) && !mIsShowAnalysis) {
            tvQuestionDesc.setVisibility(View.VISIBLE);
            if ("o".equals(question.questionType)) {
                tvQuestionDesc.setText(R.string.operate_question_desc);
            } else {
                tvQuestionDesc.setText(R.string.subjective_question_desc);
            }
        } else {
            tvQuestionDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Title for a sub-paper item: the number is put in front ("3. " + content), HTML is detected
     * on the combined string, and no type prefix, colour span or font-size refresh is applied.
     */
    protected void setQuestionContentInfo(int indexQuestion, String strQuestionContent) {
        String tempQuestionContent = indexQuestion + ". " + strQuestionContent;
        // 内容是否包含Html标签, 是的话显示在WebView里,否则显示在TextView里
        if (useWebView(tempQuestionContent)) {
            wvQuestionTitle.loadData(Base64.encodeToString((PaperUtil.sWebHeadHtml + tempQuestionContent + PaperUtil.sWebTailHtml)
                    .getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");
            tvQuestionTitle.setVisibility(View.GONE);
            wvQuestionTitle.setVisibility(View.VISIBLE);
        } else {
            tvQuestionTitle.setText(tempQuestionContent);
            tvQuestionTitle.setVisibility(View.VISIBLE);
            wvQuestionTitle.setVisibility(View.GONE);
        }
        // The sub-paper title background is set in both branches, so llQuestionTitle must be bound
        // too.
        llQuestionTitle.setBackgroundResource(R.color.bg_color_sub_paper_title);
    }
}
