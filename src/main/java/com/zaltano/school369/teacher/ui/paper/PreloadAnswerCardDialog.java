/*
 * Builds the answer-card dialog for a paper screen. It is a full-width dialog with one numbered
 * button per question or child question, grouped into sections by runs of the same question type,
 * plus a summary/report header and a bottom action button. initDialog must run first: it stores
 * the paper state, groups the questions, inflates the layout and wires key handling, and initView
 * then looks up the views. initButtonView uses the grouping to place buttons into their sections,
 * while updateViewInfo and updateBtnQuestion recolour buttons and labels from the answer state and
 * the activity's analysis and explanation flags. Clicks close the dialog and either move the
 * ViewPager or call back into the hosting BasePaperActivity, which mContext must be.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.QuestionTypeCache;
import app.ui.DebouncedClickListener;
import app.ui.toolbar.TopBarHelper;
import app.util.ToastUtil;

import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultAssessmentInfo;
import com.zaltano.acc369common.ui.paper.BaseAnswerCardDialog;
import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.QuestionButtonAdapter;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;
import com.zaltano.school369.teacher.ui.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 答题卡
 */

public class PreloadAnswerCardDialog extends BaseAnswerCardDialog
{
	/**
	 * Used both as the log tag and as the tag passed to DialogFactory in showConfirmDialog.
	 */
	public static final String TAG = "PreloadAnswerCardDialog";

	/**
	 * Background for an answered question outside analysis mode; createButton and
	 * updateBtnQuestion choose among these four drawables.
	 */
	protected static final int BTN_RES_ID_CHOOSE = R.drawable.bg_answer_card_choose;
	// 普通一般
	protected static final int BTN_RES_ID_NORMAL = R.drawable.bg_answer_card_normal;
	// 正确
	protected static final int BTN_RES_ID_RIGHT = R.drawable.bg_answer_card_right;
	// 错误
	protected static final int BTN_RES_ID_WRONG = R.drawable.bg_answer_card_wrong;

	public int mSkinType = 0;
	// 题目按钮集合
	public ArrayList<Button> buttonList = new ArrayList<Button>();

	/**
	 * One holder per consecutive run of a question type, in question order, so a type that recurs
	 * after another type gets a second holder. groupQuestions rebuilds it and initButtonView fills
	 * it.
	 */
	private List<QuestionTypeHolder> mQuestionTypeHolderList = new ArrayList<QuestionTypeHolder>();

	/**
	 * A null or empty title falls back to the answer_report string, which setTopbarInfo shows in
	 * analysis mode.
	 */
	public PreloadAnswerCardDialog(Activity activity,String title){
		this.mContext = activity;
		if(TextUtils.isEmpty(title)){
			this.mTitle = mContext.getString(R.string.answer_report);
		}else{
			this.mTitle = title;
		}

	}

	/**
	 * Passes a null title, so the default answer_report title is used.
	 */
	public PreloadAnswerCardDialog(Activity activity){
		this(activity,null);
	}

	/**
	 * 初始化答题卡
	 */
	@Override
	public void initDialog(String paperName, List<Question> questions, boolean showAnalysis, int paperType,
			final String useFor, ViewPager mPager, Chronometer mTimer)
	{
		this.mPaperName = paperName;
		this.mQuestionList = questions;
		// 是否是解析 答题卡
		mIsShowAnalysis = ((BasePaperActivity)mContext).isShowAnalysis();
		this.mPaperType = paperType;
		this.mUseFor = useFor;
		this.mPager = mPager;
		this.mTimer = mTimer;

		// Grouping runs before any view is built, so holder counts and groupIndex values are ready
		// when initButtonView distributes buttons.
		groupQuestions(this.mQuestionList);
		rootView = mContext.getLayoutInflater().inflate(R.layout.dialog_answer_card, null);
		mDialog = new Dialog(mContext, R.style.Theme_dialog);

		// The content width is the display width in pixels; showAnwersSheetDialog later sets both
		// width and height on the window itself.
		mDialog.setContentView(rootView, new ViewGroup.LayoutParams(
				mContext.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
		// 初始化答题卡视图
		initView(rootView);
		mDialog.setOnDismissListener(mDismissListener);

		// 监听返回键
		mDialog.setOnKeyListener(new DialogInterface.OnKeyListener()
		{

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
			{
				LogUtil.debug(TAG, "dialog,code=" + keyCode + ",count=" + event.getRepeatCount() + ",action="
						+ event.getAction());
				// Between the two branches, every ACTION_DOWN closes the dialog, repeated back
				// presses included. Key-up events are only consumed.
				if (keyCode == KeyEvent.KEYCODE_BACK && (event.getRepeatCount() == 0) && (event.getAction() == KeyEvent.ACTION_DOWN))
				{
					// 监听到返回按钮点击事件
					dialog.dismiss();

				}
				else if (event.getAction() == KeyEvent.ACTION_DOWN)
				{
					// 其他按键按下时同样关闭
					dialog.dismiss();
				}
				// Returning true consumes every key event, so the Dialog's own back/cancel
				// handling never runs.
				return true;
			}
		});
	}

	/**
	 * 对 questions 进行分组 修改 QuestionTypeHolder.count 和每一个 question 的 groupIndex 属性
	 * 
	 * @param questions
	 */
	@Override
	public void groupQuestions(List<Question> questions)
	{
		// Recomputes groups from scratch on each call. Example: types A, A with 3 children, B, A
		// give holders A(count 4), B(count 1), A(count 1) and groupIndex values 1, 4, 1, 1.
		mQuestionTypeHolderList.clear();
		// A question opens a new holder whenever its type differs from the previous question's
		// type, even if an earlier holder already has that type.
		String lastQuestionType = "";
		for (int i = 0; i < questions.size(); i++)
		{
			String questionType = questions.get(i).questionType;
			if (lastQuestionType.equals(questionType))
			{
				// 获取题目类型: the latest holder of the type, the one of this run
				for (int j = mQuestionTypeHolderList.size() - 1; j >= 0; j--)
				{
					if (questionType.equals(mQuestionTypeHolderList.get(j).mQuestionType))
					{
						// A question with children adds one per child, because each child gets its
						// own button; a plain question adds one.
						if (ListUtil.isEmpty(questions.get(i).childQuestions))
						{
							mQuestionTypeHolderList.get(j).count++;
						}
						else
						{
							mQuestionTypeHolderList.get(j).count += questions.get(i).childQuestions.size();
						}
						// groupIndex is the run's running count after this question, which is the
						// number of its last button within the section.
						questions.get(i).groupIndex = mQuestionTypeHolderList.get(j).count;
						break;
					}
				}
			}
			else
			{
				// The section label comes from QuestionTypeCache, keyed by the question's
				// subjectId and type.
				QuestionTypeHolder holder = new QuestionTypeHolder(questionType, QuestionTypeCache.getInstance()
						.getQuestionTypeName(questions.get(i).subjectId, questionType));
				if (ListUtil.isEmpty(questions.get(i).childQuestions))
				{
					holder.count++;
				}
				else
				{
					holder.count += questions.get(i).childQuestions.size();
				}
				questions.get(i).groupIndex = holder.count;
				mQuestionTypeHolderList.add(holder);
			}
			lastQuestionType = questionType;
		}
	}

	/**
	 * Handles the question buttons, whose id is set in createButton, and the top-bar back icon.
	 */
	View.OnClickListener dialogClick = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			int pageIndex;
			switch (v.getId())
			{
				case R.id.btn_answer_label:
					// 点击题目
					mDialog.dismiss();
					// Falls back to the first page when no id is available or no top-level
					// question matches.
					pageIndex = 0;
					Question mQuestion = (Question)v.getTag(R.id.tag_question);
					String questionId = mQuestion.questionId;
					// A child question navigates to its parent, because the pager page is taken to
					// be the question's index in mQuestionList, which holds only top-level
					// questions.
					if (!TextUtils.isEmpty(mQuestion.parentId))
					{
						questionId = mQuestion.parentId;
					}
					if (!TextUtils.isEmpty(questionId))
					{
						for (int i = 0; i < mQuestionList.size(); i++)
						{
							if (questionId.equals(mQuestionList.get(i).questionId))
							{
								pageIndex = i;
								break;
							}
						}
					}
					mPager.setCurrentItem(pageIndex);
					break;
				case R.id.iv_left:
					mDialog.dismiss();
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Debounced so that a quick double tap cannot submit the paper or switch views twice.
	 */
	DebouncedClickListener noDoubleClickListener = new DebouncedClickListener()
	{

		@Override
		public void onNoDoubleClick(View v)
		{
			switch (v.getId())
			{
				case R.id.btn_answers_submit:
					// Paper types 8 and 14 submit directly without the completeness check;
					// showBottomButton labels their button as publishing.
					if (mPaperType == 8 || mPaperType == 14)
					{
						((BasePaperActivity)mContext).submitPaper(true);
					}
					else
					{
						if (!mIsShowAnalysis)
						{
							// 检测是否做完
							if (isAllAnswer())
							{
								// 提交试卷
								((BasePaperActivity)mContext).submitPaper(true);
							}
							else
							{
								// 显示确认提交对话框
								showConfirmDialog();
							}
						}
						else
						{

							// 表示已作答
							if (!((BasePaperActivity)mContext).isShowExplain())
							{
								ToastUtil.showToast(mContext, R.string.answer_explain_not_publish);
								// break leaves the switch with the dialog still open, so nothing
								// else happens while explanations are unpublished.
								break;
							}
							mDialog.dismiss();
							// Going to page 1 and then back to page 0 without animation ends on
							// the first question while still producing a page change, even if the
							// pager was already on page 0.
							mPager.setCurrentItem(1, false);
							mPager.setCurrentItem(0, false);

						}// endif end
						}
					break;
				case R.id.btn_left:
					// 查看错误

					if (!((BasePaperActivity)mContext).isShowExplain())
					{
						ToastUtil.showToast(mContext, R.string.answer_explain_not_publish);
						break;
					}
					// When every answer is correct, the dialog stays open and no view switch
					// happens.
					if (PaperUtil.isAllCorrectAnswer(mQuestionList))
					{
						LogUtil.debug(TAG, " do no thing...");
					}
					else
					{
						mDialog.dismiss();
						// 切换到错题视图
						((BasePaperActivity)mContext).showWrongQuestionView();
					}
					break;
				case R.id.btn_right:
					// 切换到全部视图
					if (!((BasePaperActivity)mContext).isShowExplain())
					{
						ToastUtil.showToast(mContext, R.string.answer_explain_not_publish);
						break;
					}
					mDialog.dismiss();
					// 切换到全部试题视图
					((BasePaperActivity)mContext).showAllQuestionView();
					break;
				default:
					break;
			}
		}
	};

	@Override
	protected void initView(View mView)
	{
		// fitModel and setViewInfo come from the base class and read the fields assigned above, so
		// these lookups must come first.
		mFlContent = mView.findViewById(R.id.fl_content);
		mLlAnswerCardInfo = mView.findViewById(R.id.ll_answer_card_info);
		mLlAnswerCardSummary = mView.findViewById(R.id.ll_answer_card_summary);

		llResult = mView.findViewById(R.id.ll_paper_result);
		mTvPaperName = mView.findViewById(R.id.tv_paper_name);
		mTvSpendTime = mView.findViewById(R.id.tv_spend_time);
		mTvCorrectRate = mView.findViewById(R.id.tv_correct_rate);
		mTvRightNum = mView.findViewById(R.id.tv_right_num);
		mTvTotalNum = mView.findViewById(R.id.tv_total_num);
		mLlWeakResult = mView.findViewById(R.id.ll_weak_result);
		mTvScoreInfo = mView.findViewById(R.id.tv_score_info);
		mTvScoreDesc = mView.findViewById(R.id.tv_score_desc);
		mLlQuestionButton = mView.findViewById(R.id.ll_question_button);
		btnSubmit = mView.findViewById(R.id.btn_answers_submit);
		fitModel();
		// 设置基本信息（名字、时间、正确率）
		setViewInfo();
		// The submit listener is attached last; showBottomButton may remove it again in analysis
		// mode when explanations are not clickable.
		btnSubmit.setOnClickListener(noDoubleClickListener);
	}

	@Override
	protected void setTopbarInfo(boolean isClickable)
	{
		// Both modes give the back icon dialogClick and hide the right buttons. Only the title
		// differs: the constructor title in analysis mode, the answer_card string otherwise.
		if (mIsShowAnalysis)
		{
			TopBarHelper.setLeftIcon(rootView,R.drawable.selector_back,dialogClick);
			TopBarHelper.setMenuTitle(rootView,mTitle);
			TopBarHelper.hideRightButtons(rootView);
		}
		else
		{
			TopBarHelper.setLeftIcon(rootView,R.drawable.selector_back,dialogClick);
			TopBarHelper.setMenuTitle(rootView,mContext.getResources().getString(R.string.answer_card));
			TopBarHelper.hideRightButtons(rootView);
		}
	}

	@Override
	protected void showAnswerCardInfo()
	{
		// The highlighted summary appears only in analysis mode, with useFor not "x" and a paper
		// type that shows answer status. Every other case gets the plain white header.
		if (mIsShowAnalysis && !"x".equals(mUseFor))
		{
			if (PaperUtil.isShowAnswerStatus(mPaperType))
			{
				mLlAnswerCardInfo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_answer_card));
				mTvPaperName.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
				mLlAnswerCardSummary.setVisibility(View.VISIBLE);
			}
			else
			{
				mLlAnswerCardInfo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_white));
				mTvPaperName.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
				mLlAnswerCardSummary.setVisibility(View.GONE);
			}
		}
		else
		{
			mLlAnswerCardInfo.setBackgroundColor(mContext.getResources().getColor(R.color.bg_color_white));
			mTvPaperName.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
			mLlAnswerCardSummary.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showReportInfo()
	{
		// The report block needs all four conditions to be true. The weak-point block is hidden in
		// both branches.
		if (mIsShowAnalysis && mIsShowReport && !"x".equals(mUseFor) && PaperUtil.isShowAnswerStatus(mPaperType))
		{
			llResult.setVisibility(View.VISIBLE);
			mLlWeakResult.setVisibility(View.GONE);
		}
		else
		{
			llResult.setVisibility(View.GONE);
			mLlWeakResult.setVisibility(View.GONE);
		}
	}

	@Override
	protected void showBottomButton(boolean isClickable)
	{
		// In analysis mode the button opens the solutions. When it is not clickable it turns grey
		// and its click listener is removed.
		if (mIsShowAnalysis)
		{
			btnSubmit.setText(mContext.getResources().getString(R.string.job_solution));
			if (!isClickable)
			{
				btnSubmit.setBackgroundResource(R.color.bg_color_unclickable_button);
				btnSubmit.setOnClickListener(null);
			}
		}
		else
		{
			// Types 2 to 5 read "see answer"; every other type reads "submit and see answer".
			switch (mPaperType)
			{
				case 2:
				case 3:
				case 4:
				case 5:
					btnSubmit.setText(mContext.getResources().getString(R.string.see_answer));
					break;
				default:
					btnSubmit.setText(mContext.getResources().getString(R.string.submit_paper_see_answer));
					break;
			}
		}

		// Runs after the mode branches, so for types 8 and 14 the publish label always wins;
		// useFor "e" selects the exam wording.
		switch (mPaperType)
		{
			case 8:
			case 14:
				if ("e".equals(mUseFor))
				{
					btnSubmit.setText("发布考试");
				}
				else
				{
					btnSubmit.setText("发布作业");
				}
				break;
			default:
				break;
		}
	}

	@Override
	protected void initButtonView()
	{
		// Rebuilds buttonList and every holder's dataList from mQuestionList, and relies on
		// groupQuestions having run on the same list. Any exception is printed and swallowed,
		// which can leave the card partly built.
		try
		{
			buttonList.clear();

			int questionButton = DensityUtil.dpToPx(mContext, 10);

			for (QuestionTypeHolder holder : mQuestionTypeHolderList)
			{
				holder.dataList.clear();
			}

			String mQuestionType;
			// The holder the previous button went into; holders follow the runs in question order.
			int holderIndex = 0;

			for (int i = 0; i < mQuestionList.size(); i++)
			{
				mQuestionType = mQuestionList.get(i).questionType;
				Button mButton;
				if (ListUtil.isEmpty(mQuestionList.get(i).childQuestions))
				{
					mButton = createButton(mContext, mQuestionList.get(i), mQuestionList.get(i).questionIndex,
							mIsShowAnalysis, dialogClick);
					for (int j = holderIndex; j < mQuestionTypeHolderList.size(); j++)
					{
						// Each button goes into the first holder of its type from the previous
						// button's holder on, so a type that recurs fills the holder of its run.
						if (mQuestionType.equals(mQuestionTypeHolderList.get(j).mQuestionType))
						{
							mQuestionTypeHolderList.get(j).dataList.add(mButton);
							holderIndex = j;
							break;
						}
					}
					buttonList.add(mButton);
				}
				else
				{
					for (int j = 0; j < mQuestionList.get(i).childQuestions.size(); j++)
					{
						mButton = createButton(mContext, mQuestionList.get(i).childQuestions.get(j),
								mQuestionList.get(i).childQuestions.get(j).questionIndex, mIsShowAnalysis,
								dialogClick);
						// Child buttons use the parent's type to find a holder, matching
						// groupQuestions. In the A, A, B, A example, the last A's buttons go into
						// the fourth holder, not the first.
						for (int k = holderIndex; k < mQuestionTypeHolderList.size(); k++)
						{
							if (mQuestionType.equals(mQuestionTypeHolderList.get(k).mQuestionType))
							{
								mQuestionTypeHolderList.get(k).dataList.add(mButton);
								holderIndex = k;
								break;
							}
						}
						buttonList.add(mButton);
					}
				}
			}

			// Only holders with at least one counted question get a section, appended in order to
			// mLlQuestionButton.
			for (QuestionTypeHolder holder : mQuestionTypeHolderList)
			{
				if(holder.count > 0){
					mQuestionType = holder.mQuestionType;
					LogUtil.debug(TAG," create question view:" + mQuestionType);
					View view = holder.createQuestionView(mQuestionType, holder.count);
					mLlQuestionButton.addView(view);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void showAnwersSheetDialog(boolean isClickable)
	{
		// The top bar is set before showing. Window attributes are applied after show() so that
		// they act on the shown window.
		setTopbarInfo(isClickable);
		Window window = mDialog.getWindow();
		mDialog.show();
		window.setWindowAnimations(R.style.main_menu_animstyle);// 设置窗口弹出动画
		Rect frame = new Rect();
		mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		int height = frame.top;
		Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽高
		WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
		params.width = d.getWidth();
		// The height leaves out the area above the activity's visible frame. Example: a display
		// height of 1920 and frame.top of 72 give a dialog of 1848, pinned to the top.
		params.height = d.getHeight() - height;
		mDialog.getWindow().setAttributes(params);
		mDialog.getWindow().setGravity(android.view.Gravity.TOP);
		mDialog.setCanceledOnTouchOutside(true);
	}

	@Override
	public void updateViewInfo(String paperName, ExamResultInfo reportResultInfo, boolean isShowReport,
			List<ResultAssessmentInfo.WeakPoint> weakPointlist)
	{

		// Both flags are refreshed from the activity, because each show* call below reads
		// mIsShowAnalysis and mIsShowReport.
		mIsShowAnalysis = ((BasePaperActivity)mContext).isShowAnalysis();
		boolean showExplain = ((BasePaperActivity)mContext).isShowExplain();
		mIsShowReport = isShowReport;
		// 该类型试卷不显示学情图表
		if(mPaperType == 7){
			// Paper type 7 never shows the report, whatever the caller passes.
			mIsShowReport = false;
		}

		setTopbarInfo(false);
		showAnswerCardInfo();
		showReportInfo();
		setReportInfo(rootView, reportResultInfo);
		// 答题卡底部题目编号按钮
		updateBtnQuestion(showExplain);
		showBottomButton(showExplain);
	}


	@Override
	public void updateBtnQuestion(boolean isClickable)
	{
		// Buttons are coloured by correctness only when explanations are clickable and analysis is
		// on; otherwise they show only answered or unanswered.
		boolean showExplain = isClickable && mIsShowAnalysis ? true : false;
		for (int i = 0; i < buttonList.size(); i++)
		{
			Button button = buttonList.get(i);
			Question mQuestion = (Question)button.getTag(R.id.tag_question);
			if (showExplain)
			{
				// With explanations, an empty answer is normal, an answered non-objective question
				// gets the "chosen" look because it has no right or wrong state, and an objective
				// one is right or wrong.
				if (PaperUtil.isEmptyAnswer(mQuestion))
				{
					button.setBackgroundResource(R.drawable.bg_answer_card_normal);
					button.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
				}
				else if (!PaperUtil.isObjectiveQuestion(mQuestion))
				{
					button.setBackgroundResource(R.drawable.bg_answer_card_choose);
					button.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				else
				{
					if (PaperUtil.isAnswerCorrect(mQuestion))
					{
						button.setBackgroundResource(R.drawable.bg_answer_card_right);
						button.setTextColor(mContext.getResources().getColor(R.color.white));
					}
					else
					{
						button.setBackgroundResource(R.drawable.bg_answer_card_wrong);
						button.setTextColor(mContext.getResources().getColor(R.color.white));
					}
				}
			}
			else
			{
				if (PaperUtil.isAnswer(mQuestion))
				{
					button.setBackgroundResource(R.drawable.bg_answer_card_choose);
					button.setTextColor(mContext.getResources().getColor(R.color.white));
				}
				else
				{
					button.setBackgroundResource(R.drawable.bg_answer_card_normal);
					button.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
				}
			}
		}
	}

	@Override
	public void setReportInfo(View view, ExamResultInfo reportResultInfo)
	{
		// fitModel runs again here so the views reflect the current layout mode before texts are
		// set.
		fitModel();

		try
		{
			if (reportResultInfo != null && reportResultInfo.result != null)
			{
				// A zero or negative duration shows "0秒" instead of a formatted time.
				if (reportResultInfo.result.answerDuration <= 0)
				{
					mTvSpendTime.setText("0秒");
				}
				else
				{
					mTvSpendTime.setText(this.getSpendTimeString(reportResultInfo.result.answerDuration));
				}
				// The denominator is the number of buttons, so children count separately. Example:
				// 5 right with 3 plain questions and one parent of 4 children shows 5/7.
				mTvCorrectRate.setText("正确题数：" + reportResultInfo.result.rightNum + "道" + "/" + this.buttonList.size()
						+ "道");

				// Papers that need submission show a score instead of a count: the objective score
				// from the result plus the local subjective sum. (int) drops the fraction of the
				// total, so 99.5 shows as 99.
				if (PaperUtil.isNeedSubmitPaperType(mPaperType))
				{
					// 需要标注试卷
					double subjectiveScore = getSubjectiveScore();
					double totalScore = reportResultInfo.result.totalScore;
					double objectScore = reportResultInfo.result.objectiveScore;
					double currentScore = subjectiveScore + objectScore;
					mTvRightNum.setText(ScoreFormatUtil.format(currentScore));
					mTvTotalNum.setText("分" + " / " + (int)totalScore + "分");
					// A positive needAnnotation means subjective grading is still pending, so the
					// subjective/objective breakdown and its description are shown.
					if (reportResultInfo.result.needAnnotation > 0)
					{
						// 有主观题且未批改完成
						String fromat = mContext.getResources().getString(R.string.answer_report_score_info);
						String scoreInfo = String.format(fromat, ScoreFormatUtil.format(subjectiveScore),
								ScoreFormatUtil.format(objectScore));
						mTvScoreInfo.setText(scoreInfo);
						mTvScoreInfo.setVisibility(View.VISIBLE);
						mTvScoreDesc.setVisibility(View.VISIBLE);
					}
					else
					{
						// 没有主观题或批改完成
						mTvScoreInfo.setText(R.string.total_score_colon);
						mTvScoreInfo.setVisibility(View.VISIBLE);
						mTvScoreDesc.setVisibility(View.GONE);
					}
				}
				else
				{
					// Other paper types show right answers over the result's questionSum.
					mTvRightNum.setText(reportResultInfo.result.rightNum + "");
					mTvTotalNum.setText("道" + " / " + reportResultInfo.result.questionSum + "道");
				}
			}
			else
			{
				LogUtil.debug(TAG, "reportResultInfo.result is null");
			}
		}
		catch (Exception e)
		{
			LogUtil.debug(TAG, "updateAnswerView JR null");
			e.printStackTrace();
		}
	}

	/**
	 * Cancel only closes the prompt. Confirm closes it and then submits through the activity, the
	 * same call used when every question is answered.
	 */
	@Override
	protected void showConfirmDialog()
	{
		// 提交答卷
		DialogFactory.showTwoButtonDialog(mContext, "你还有题目没做完，确定交卷吗？", mContext.getResources().getString(R.string.cancel),
				"交卷", new ButtonClickListener()
				{

					@Override
					public void clickLeft(Dialog dialog)
					{
						LogUtil.error(TAG, " click left...");
						dialog.dismiss();
					}

					@Override
					public void clickRight(Dialog dialog)
					{
						LogUtil.error(TAG, " click right...");
						dialog.dismiss();
						// 提交考卷
						((BasePaperActivity)mContext).submitPaper(true);
					}
				}, TAG);
	}

	/**
	 * 获取 一个对指定题目的按钮
	 * 
	 * @param mContext
	 * @param mQuestion
	 * @param mQuestionIndex
	 * @param ifShowAnalysis
	 *            是否是分析
	 * @param listener
	 *            按钮点击事件
	 * @return
	 */
	@Override
	protected Button createButton(Context mContext, Question mQuestion, int mQuestionIndex, boolean ifShowAnalysis,
			android.view.View.OnClickListener listener)
	{
		// 定义按钮
		Button mBtn = new Button(mContext);
		// The label comes from the question's own questionIndex. The mQuestionIndex argument is
		// stored only as a tag; callers pass the same value.
		mBtn.setText(mQuestion.questionIndex + "");
		mBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		// The initial colours follow the analysis flag passed in. In analysis mode any answered
		// question is shown right or wrong, subjective ones included.
		if (ifShowAnalysis)
		{
			if (PaperUtil.isEmptyAnswer(mQuestion))
			{
				mBtn.setBackgroundResource(BTN_RES_ID_NORMAL);
				mBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
			}
			else
			{
				if (PaperUtil.isAnswerCorrect(mQuestion))
				{
					mBtn.setBackgroundResource(BTN_RES_ID_RIGHT);
					mBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
				}
				else
				{
					mBtn.setBackgroundResource(BTN_RES_ID_WRONG);
					mBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
				}
			}

		}
		else
		{
			if (PaperUtil.isAnswer(mQuestion))
			{
				mBtn.setBackgroundResource(BTN_RES_ID_CHOOSE);
				mBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_white));
			}
			else
			{
				mBtn.setBackgroundResource(BTN_RES_ID_NORMAL);
				mBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
			}
		}
		// Paper types that do not show answer status always get the neutral look, overriding the
		// colours chosen above.
		if (!PaperUtil.isShowAnswerStatus(mPaperType))
		{
			mBtn.setBackgroundResource(BTN_RES_ID_NORMAL);
			mBtn.setTextColor(mContext.getResources().getColor(R.color.text_color_paper));
		}
		// Each button is a 45dp square.
		int questionButton = DensityUtil.dpToPx(mContext, 45);
		try
		{
			WindowManager wm = (WindowManager)mContext.getSystemService(mContext.WINDOW_SERVICE);
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			wm.getDefaultDisplay().getMetrics(mDisplayMetrics);
			// 去掉两边的边距
			int sumWidth = mDisplayMetrics.widthPixels - DensityUtil.dpToPx(mContext, 16);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// AbsListView params are used because these buttons become items of a holder's GridView
		// through QuestionButtonAdapter.
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(questionButton, questionButton);
		mBtn.setLayoutParams(lp);
		mBtn.setGravity(Gravity.CENTER);
		mBtn.setPadding(5, 5, 5, 5);
		mBtn.setTag(R.id.btn_answer_label, mQuestionIndex);
		// dialogClick switches on this id, and it reads the Question from tag_question to
		// navigate; updateBtnQuestion reads the same tag to recolour.
		mBtn.setId(R.id.btn_answer_label);
		mBtn.setTag(R.id.tag_question, mQuestion);
		mBtn.setOnClickListener(listener);
		return mBtn;
	}

	/**
	 * 设置按钮是否可点击
	 */
	@Override
	public void setSubmitButtonClickable(boolean isClickable)
	{
		// Changes only clickability and background colour; the click listener is left as it is.
		btnSubmit.setClickable(isClickable);
		if (isClickable)
		{
			btnSubmit.setBackgroundResource(R.color.bg_color_component_blue);
		}
		else
		{
			btnSubmit.setBackgroundResource(R.color.bg_color_unclickable_button);
		}
	}

	/**
	 * 获取主观题得分
	 * 
	 * @return
	 */
	private double getSubjectiveScore()
	{
		// Sums answerScore over top-level questions only, skipping zero or negative values.
		// Example: 2, 0 and 3.5 give 5.5.
		double subjectiveScore = 0;
		for (int i = 0; i < mQuestionList.size(); i++)
		{
			if (mQuestionList.get(i).answerScore > 0)
			{
				subjectiveScore += mQuestionList.get(i).answerScore;
			}
		}
		return subjectiveScore;
	}

	/**
	 * One section of the card: count comes from groupQuestions, dataList from initButtonView, and
	 * the views from createQuestionView. As an inner class it uses the dialog's mContext.
	 */
	private class QuestionTypeHolder
	{
		private String mQuestionType;
		private String mQuestionTypeName;
		public int count = 0;
		public View view;
		public TextView tvQuestionNum;
		public TextView tvQuestion;
		public GridView gvQuestionButton;
		public BaseAdapter adapter;
		public List<Button> dataList = new ArrayList<Button>();

		public QuestionTypeHolder(){

		}

		public QuestionTypeHolder(String questionType, String questionTypeName){
			mQuestionType = questionType;
			mQuestionTypeName = questionTypeName;
		}

		public View createQuestionView(String questionType,int count){
			// The one-argument overload must run first because it inflates the views and assigns
			// tvQuestion and tvQuestionNum, which are used below.
			View view = createQuestionView(count);

			tvQuestion.setText(mQuestionTypeName);

			// 设置题目数量
			String fromat = " (共 %d 题)";
			// Shows this.count, which the overload has just set from the count argument.
			String formatStr = String.format(fromat, this.count);
			tvQuestionNum.setText(formatStr);
			return view;
		}

		public View createQuestionView(int count)
		{
			// Overwrites count with the argument; initButtonView passes the holder's own count, so
			// the value is unchanged.
			this.count = count;
			view = mContext.getLayoutInflater().inflate(R.layout.view_question_type, null);
			gvQuestionButton = view.findViewById(R.id.gv_question_button);
			tvQuestion = view.findViewById(R.id.tv_question_type);
			tvQuestionNum = view.findViewById(R.id.tv_question_num);

			// The adapter wraps the live dataList, so the buttons must already be added, as
			// initButtonView does before building sections.
			adapter = new QuestionButtonAdapter(mContext, dataList);
			gvQuestionButton.setAdapter(adapter);
			return view;
		}
	}

}
