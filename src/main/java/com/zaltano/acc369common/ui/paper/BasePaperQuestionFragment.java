/*
 * Base fragment for one page of a paper. initParams reads the page's index, question, parent
 * question, question list, paper type and annotation flags from the arguments. It reads the font
 * size and show flags from the host BasePaperActivity. setViewInfo then uses these fields, with
 * views a subclass has bound, to resize the analysis panel's text, match the video spacer to the
 * activity's video panel, and fit the scroll view above the bottom area for big questions. The
 * host activity calls setVideoHeight(false) on each attached fragment of this type when it hides
 * its video.
 */
package com.zaltano.acc369common.ui.paper;

import android.app.DialogFragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.ui.BaseFragment;
import com.zaltano.framework.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

public abstract class BasePaperQuestionFragment extends BaseFragment {

    private static final String TAG = "BasePaperQuestionFragment";

    /**
     * The host must be a BasePaperActivity; the casts in initParams throw ClassCastException
     * otherwise.
     */
    protected BasePaperActivity mActivity;

    /**
     * Font size reaches the analysis panel only when this and mIsShowExplain are both true.
     */
    public boolean mIsShowAnalysis = false;
    public boolean mIsShowExplain = false;

    protected float mFontSize = PaperUtil.sDefaultFontSize;

    protected int mIndex; // 当前页
    protected String mJobId;
    protected long mStudentUid;
    protected Question mQuestion; // 当前问题
    /**
     * setViewInfo reads the entry at mIndex, so the list must hold at least mIndex + 1 questions.
     */
    protected ArrayList<Question> mQuestionList; //大题时存在
    protected Question mParentQuestion; // 上级问题（可能为空）
    protected int mPaperType;
    protected int mAnnotationComplete; // 作业有没有批改完成
    protected boolean mCanAnnotation;
    protected ScrollView mScrollViewMain;

    protected LinearLayout mLlQuestionAnnotation; // 大题有（分次评语）
    protected ImageButton mIbtnBotton;

    protected ViewPager mChildViewPager; // 大题时每个小题分页

    protected LinearLayout ltAnalysis;

    protected BasePaperAnalysis mPaperAnalysis;
    protected DialogFragment networkDialog;

    // 大题分割视频
    protected LinearLayout llMainPaper; // 大题部分
    protected LinearLayout llAnalysis; // 解析部分
    protected LinearLayout mLlBottom;

    protected LinearLayout llVideoHeight;

    protected PagerAdapter mChildPagerAdapter;

    // 小题列表
    protected List<Question> mChildQuestionList = new ArrayList<>();

    protected PaperQuestion mPaperQuestin;
    protected int mSkinType;

    // 视频，解释跳转
    View.OnClickListener mVideoClickListener;

    @Override
    protected void initParams() {
        mActivity = (BasePaperActivity) getActivity();
        // Arguments must be present; a missing int or long key reads as 0, a missing boolean as
        // false and a missing serializable as null.
        mIndex = getArguments().getInt("index");
        mParentQuestion = (Question) getArguments().getSerializable("parentQuestion");
        mQuestion = (Question) getArguments().getSerializable("question");
        mPaperType = getArguments().getInt("paperType");
        mFontSize = ((BasePaperActivity) getActivity()).getFontSize();
        mIsShowAnalysis = ((BasePaperActivity) getActivity()).isShowAnalysis(); // 题目解析
        mIsShowExplain = ((BasePaperActivity) getActivity()).isShowExplain(); //答案解析
        mActivity = (BasePaperActivity) getActivity();
        mJobId = getArguments().getString("jobId");
        mStudentUid = getArguments().getLong("studentUid");
        mIndex = getArguments().getInt("index");
        // Unchecked cast; the argument must be an ArrayList of Question.
        mQuestionList = (ArrayList<Question>) getArguments()
                .getSerializable("questionList");
        mPaperType = getArguments().getInt("paperType");
        mAnnotationComplete = getArguments().getInt("annotationComplete");
        mFontSize = ((BasePaperActivity) getActivity()).getFontSize();
        mCanAnnotation = getArguments().getBoolean("canAnnotation");
    }

   
    @Override
    protected void setViewInfo(View view) {
       //是否显示视频
        setFontSizeInfo(mFontSize);
        // Keeps the spacer in step with whether the activity's video panel is visible right now.
        setVideoHeight(mActivity.isShowing());
        //大题底部填写区域相关
        if (PaperUtil.isBigQuestion(mQuestionList.get(mIndex))) {
			mLlBottom.setVisibility(View.VISIBLE);
			// Measures with unspecified width and height. The bottom margin below is taken from
			// the bar's fixed layout height, so a 120 px bar gives a 140 px margin and the last
			// lines of the scroll view stay above the bar.
			mLlBottom.measure(0, 0);
			//设置滚动区域能显示的最大高度
			FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			// New layout params start with zero margins, so only the bottom margin is non-zero.
			scrollViewLayoutParams.setMargins(scrollViewLayoutParams.leftMargin,
					scrollViewLayoutParams.topMargin,
					scrollViewLayoutParams.rightMargin,
					mLlBottom.getLayoutParams().height + 20);
			mScrollViewMain.setLayoutParams(scrollViewLayoutParams);
		} else {
			mLlBottom.setVisibility(View.GONE);
			// Other questions hide the bottom area and get a full-size scroll view with no margin.
			FrameLayout.LayoutParams scrollViewLayoutParams = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			mScrollViewMain.setLayoutParams(scrollViewLayoutParams);
		}
    }

    /**
     * 设置视频播放区域高度
     */
    protected void setVideoHeight(boolean isShowing) {
        // Child question pages share the activity's fragment manager (support-v4 r7 has no nested
        // fragments) and have no video spacer.
        if (llVideoHeight == null) {
            return;
        }
        if (isShowing) {
            // The spacer is visible exactly while the activity reports its video panel as showing.
            llVideoHeight.setVisibility(View.VISIBLE);
        } else {
            llVideoHeight.setVisibility(View.GONE);
        }
    }

    /**
     * 根据答案创建view
     **/
    protected void createAnalysisExplain(Question currQuestion) {
    }

    /**
     * Does nothing unless both show flags are true and a panel exists, which matches the case in
     * which the panel's text views are filled.
     */
    private void setFontSizeInfo(float fontSize) {
        if (mIsShowAnalysis && mIsShowExplain) {
            if (mPaperAnalysis != null) {
                mPaperAnalysis.setFontSize(fontSize);
            }
        }
    }

    @Override
    public void onPause() {
        // A network dialog shown in dialog mode is dismissed whenever the page pauses.
        if (networkDialog != null && networkDialog.getShowsDialog()) {
            networkDialog.dismiss();
        }
        super.onPause();
        LogUtil.d(TAG, "onPause()");
    }

    private void reportPaperFragmentError(Exception ex) {
        // The message lists the activity's paper info, then the page index and, when a question is
        // present, its id; it is reported with the original exception as its cause.
        String msg = mActivity.getPaperInfo();
        msg = msg + "\nfragment's index:" + mIndex;
        if (mQuestion != null) {
            msg = msg + "\nquestionId:" + mQuestion.questionId;
        }
        UmengEventTracker.reportError(mActivity, new Exception(msg, ex));
    }
}
