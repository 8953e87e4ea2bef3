/*
 * Builds the analysis panel shown under a paper question. A subclass binds the protected view
 * fields and fills them in its createAnalysisExplain. The listener overload stores the video click
 * listener before delegating. createChildAnalysisExplain marks the instance as a child panel
 * before delegating and hides both answer rows after it returns. The shared helpers then work on
 * those bound views: initWebView sizes the WebView text from mFontSize, setExplainInfo picks a
 * text view or the WebView for the analysis and toggles the video entry, and setFontSize resizes
 * the text views.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.framework.util.LogUtil;

import java.nio.charset.StandardCharsets;

public abstract class BasePaperAnalysis {
	private final static String TAG = "BasePaperAnalysis";
	protected Activity mActivity;
	protected Question currQuestion;

	protected ImageView ivVideoExplain;

	/**
	 * Default size until createAnalysisExplain stores the caller's size; initWebView reads it, so
	 * it must be set before the WebView is configured.
	 */
	protected float mFontSize = PaperUtil.sDefaultFontSize;

	protected LinearLayout llAnalysis;
	protected LinearLayout llMyNote;
	protected TextView tvCorrectPercent;

	protected LinearLayout llCorrectAnswer; // 正确答案
	protected TextView tvDifficult;
	protected TextView tvDifficultValue;
	protected TextView tvCorrectAnswer;

	protected LinearLayout llYourAnswer; // 您的答案
	protected TextView tvYourAnswer;
	protected LinearLayout mLlAnswerImage; // 答案图片区域
	protected ImageView mIvAnswerImage; // 答案图片区域
	protected TextView tvExplain;
	protected WebView wvExplain;
	protected LinearLayout llVideoImage;
	protected TextView tvExamChapter;
	protected TextView tvMyNote;
	protected TextView tvEditNote;
	protected TextView tvNoteContent;
	protected TextView tvQuestionSource;

	// 针对小题
	protected boolean mIsChildPaperAnalysis = false;
	/**
	 * Only the listener overload sets this; createChildAnalysisExplain leaves it as it was, which
	 * is null on a fresh instance.
	 */
	protected View.OnClickListener mVideoClickListener;

	public View createChildAnalysisExplain(View view, Activity mActivity, Question currQuestion, float mFontSize,
			int paperType, boolean isShowAnalysis, boolean isShowExplain) {
		// Set before delegating so the subclass can tell a child panel from a top-level one;
		// nothing resets it, so the instance stays a child panel.
		mIsChildPaperAnalysis = true;
		View v=createAnalysisExplain(view, mActivity, currQuestion, mFontSize, paperType, isShowAnalysis, isShowExplain);
		// Hidden after delegating so these rows stay gone whatever visibility the subclass gave
		// them; both fields must have been bound by the subclass.
		llCorrectAnswer.setVisibility(View.GONE);
	    llYourAnswer.setVisibility(View.GONE);
		return v;
	}

	public View createAnalysisExplain(View view, Activity mActivity, Question currQuestion,float mFontSize, int paperType, boolean isShowAnalysis, boolean isShowExplain,
			View.OnClickListener videoClickListener) {
		this.mVideoClickListener = videoClickListener;
		return createAnalysisExplain(view, mActivity, currQuestion, mFontSize, paperType, isShowAnalysis, isShowExplain);
	}

	public abstract View createAnalysisExplain(View view, Activity mActivity, Question currQuestion,
			float mFontSize, int paperType, boolean isShowAnalysis, boolean isShowExplain);

	/**
	 * 初始化web view
	 * **/
	protected void initWebView() {
		// Needs wvExplain already bound, as a subclass's initView does before calling this.
		wvExplain.getSettings().setDefaultTextEncodingName("UTF-8");
		wvExplain.setBackgroundColor(0); // 设置背景色
		wvExplain.getBackground().setAlpha(0); // 设置填充透明度 范围：0-255

		// The cast drops the fraction, so a size of 15.5 becomes 15 for both the fixed and the
		// standard font.
		wvExplain.getSettings().setDefaultFixedFontSize((int) this.mFontSize);
		// 设置标准字体大小
		wvExplain.getSettings().setDefaultFontSize((int) this.mFontSize);

	}
	
	/**
	 * 是否使用webview
	 */
	protected boolean useWebView(String text) {
		return PaperUtil.useWebView(text);
	}
	
	/**
	 * 填充解析信息
	 * @param question
	 */
	protected void setExplainInfo(Question question)
	{
		// With empty analysis neither view's visibility is changed, so both keep what the layout
		// or an earlier call gave them.
		if (!TextUtils.isEmpty(question.analysis)) {
			if (useWebView(question.analysis)) {
				// Analysis that needs HTML is wrapped in a minimal page with a grey body colour
				// and loaded as base64 of its UTF-8 bytes, so a "#" (as in the colour) is not read as
				// the start of a URL fragment.
				String html = "<!doctype html> \n"
						+ "<html>\n"
						+ "<head>\n"
						+ "<meta charset=\"utf-8\">\n" + "</head>\n"
						+ "<body style=\"color:#555555\">"
						+ question.analysis + "</body>\n</html>";
				wvExplain.loadData(Base64.encodeToString(html.getBytes(StandardCharsets.UTF_8), Base64.NO_PADDING), "text/html; charset=UTF-8", "base64");

				// Exactly one of the two analysis views is visible after either branch.
				tvExplain.setVisibility(View.GONE);
				wvExplain.setVisibility(View.VISIBLE);
			} else {
				// 不带有图片的，显示文字
				tvExplain.setText(question.analysis);
				tvExplain.setVisibility(View.VISIBLE);
				wvExplain.setVisibility(View.GONE);
			}
		}
		//设置视频解析相关内容
		if (PaperUtil.isOperationQuestion(question))//是否有视频解析
	    {
			// The video entry shows only for an operation question with a non-empty video URL;
			// every other case hides it.
			if (!TextUtils.isEmpty(question.getVideoAnalysisUrl())) {
				llVideoImage.setVisibility(View.VISIBLE);
			} else {
				llVideoImage.setVisibility(View.GONE);
			}
	     } else {
			llVideoImage.setVisibility(View.GONE);
		}
		
	}

	/**
	 * 设置字体大小
	 */
	public void setFontSize(float fontSize) {
		// Applies one size, in the TextView default unit of scaled pixels, to each of the eleven
		// text views, which must all be bound; the WebView keeps the size initWebView gave it.
		tvCorrectPercent.setTextSize(fontSize);
		tvDifficult.setTextSize(fontSize);
		tvDifficultValue.setTextSize(fontSize);
		tvCorrectAnswer.setTextSize(fontSize);
		tvYourAnswer.setTextSize(fontSize);
		tvExplain.setTextSize(fontSize);
		tvExamChapter.setTextSize(fontSize);
		tvMyNote.setTextSize(fontSize);
		tvEditNote.setTextSize(fontSize);
		tvNoteContent.setTextSize(fontSize);
		tvQuestionSource.setTextSize(fontSize);

	}

	/**
	 * Replaces the note text with the given string and logs it.
	 */
	protected void updateView(String currentWord) {
		LogUtil.d(TAG, "xxx:" + currentWord);
		tvNoteContent.setText(currentWord);
	}
}
