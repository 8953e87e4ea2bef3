/*
 * Lays out one question page: picks a renderer by question type and then wires helper views around
 * it. createPaperQuestionObject maps "u", "s", "m", "j" and any unknown type to
 * PaperChoiceQuestion, "f" to FillQuestion and "r" to EntryQuestion. initParams builds the
 * annotation helper. initView binds the views and has the renderer, annotation, analysis and
 * statistics helpers build into the same root view, and it sets up a pager for any child questions
 * last. For paper type 15 in analysis-and-explain mode, setAnnotationViewInfo shows or hides the
 * annotation bar and gives the main scroll view a bottom margin equal to the bar's height. The
 * video button checks the network type before passing the URL to the hosting BasePaperActivity.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import app.util.ToastUtil;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.BasePaperActivity;
import com.zaltano.acc369common.ui.paper.PaperQuestion;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ListUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.dialog.DialogFactory;
import com.zaltano.school369.teacher.ui.dialog.ButtonClickListener;

public class PaperFragment extends PaperQuestionFragment {

    private static final String TAG = "PaperFragment";

    @Override
    protected PaperQuestion createPaperQuestionObject() {

        PaperQuestion paperQuestion = null;
        // Starts as "" so that with no question the switch reaches default and a choice renderer
        // is built.
        String questionType = "";

        if (mQuestion != null) {
            questionType = mQuestion.questionType;
        }

        switch (questionType) {
            case "u":
            case "s":
            case "m":
            case "j":
                // The null listener makes PaperChoiceQuestion use its own tap handling.
                paperQuestion = new PaperChoiceQuestion(mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
                break;
            case "f":
                paperQuestion = new FillQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain,
                        mFontSize, null, mPaperType);
                break;
            case "r":
                paperQuestion = new EntryQuestion(mActivity, mQuestion, mIsShowAnalysis, mIsShowExplain,
                        mFontSize, null, null, mPaperType);
                break;
            // Unknown types fall back to the choice renderer rather than leaving paperQuestion
            // null.
            default:
                paperQuestion = new PaperChoiceQuestion(mActivity, mQuestion, mIsShowAnalysis,
                        mIsShowExplain, mFontSize, null, mPaperType);
                break;
        }

        return paperQuestion;
    }
    @Override
    protected int getContentViewId() {
        return R.layout.view_question;
    }

    @Override
    protected void initView(View view) {
        // Views are bound before the helpers below build into the same root view.
        llVideoHeight = view.findViewById(R.id.ll_video_heigth);
        mScrollViewMain = view.findViewById(R.id.scroll_view_main);
        mLlBottom = view.findViewById(R.id.ll_bottom);
        mIbtnBotton = view.findViewById(R.id.ibtn_sub_paper);
        mChildViewPager = view.findViewById(R.id.vp_child_content);
        mLlQuestionAnnotation = view.findViewById(R.id.ll_question_annotation_container);

        mPaperQuestin.createQuestion(view);

        // Any message to this handler reapplies the annotation layout; its contents are ignored.
        mQuestionAnnotation.create(view, new Handler() {
            @Override
            public void handleMessage(Message msg) {
                setAnnotationViewInfo();
            }
        });
        mPaperAnalysis.createAnalysisExplain(view, mActivity, mQuestion, mFontSize, mPaperType, mIsShowAnalysis, mIsShowExplain, mVideoClickListener);
        // Statistics are built from the list entry at mIndex, while analysis uses mQuestion.
        mPaperStatistics.createAnalysisExplain(mActivity, view, mQuestionList.get(mIndex),
                mQuestionStatistics, mFontSize, mPaperType);
        this.mLlBottom.setOnClickListener(this.onClickListener);
        this.mIbtnBotton.setOnClickListener(this.onClickListener);

        // The child pager is set up after the main question views.
        initChildPaper();
    }
    @Override
    protected void setData() {

    }
    @Override
    protected void initParams() {
        super.initParams();

        // Built here after the base parameters, so it exists by the time initView calls create on
        // it.
        mQuestionAnnotation = new PaperQuestionAnnotation(mActivity, mJobId, mStudentUid, mQuestionList.get(mIndex), mIsShowAnalysis, mIsShowExplain, mFontSize,
                mPaperType, mAnnotationComplete, mCanAnnotation, null);
    }

    protected void initChildPaper() {
        // Runs only when the current question has child questions. Clearing first keeps repeated
        // calls from adding the children twice.
        if (!ListUtil.isEmpty(mQuestionList.get(mIndex).childQuestions)) {
            mChildQuestionList.clear();
            mChildQuestionList.addAll(mQuestionList.get(mIndex).childQuestions);
            // support-v4 r7 has no nested fragments: the child pages go into the activity's fragment
            // manager, so each child pager gets an id of its own to hold them.
            mChildViewPager.setId(View.generateViewId());
            mChildPagerAdapter = new ChildPaperFragmentPagerAdapter(getFragmentManager(), mQuestionList.get(mIndex), mChildQuestionList,
                    mIsShowAnalysis, mIsShowExplain, mPaperType, null);
            mChildViewPager.setAdapter(mChildPagerAdapter);
            // The adapter is attached first and then told its data changed, so the pager builds
            // pages from the filled list.
            mChildPagerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void setViewInfo(View view) {
        // Base setup runs first; the annotation layout then adjusts the result.
        super.setViewInfo(view);
        setAnnotationViewInfo();
    }

    protected void setAnnotationViewInfo() {
        switch (mPaperType) {
            // Only paper type 15 changes the layout; every other type leaves it as it is.
            case 15:
                //有批注
                if (mIsShowAnalysis && mIsShowExplain) {
                    //除去大题
                    if (!PaperUtil.isBigQuestion(mQuestion) ) {
                        // Objective or non-answerable questions get no annotation bar, so the
                        // scroll view fills its parent with no margin.
                        if (PaperUtil.isObjectiveQuestion(mQuestion) || !PaperUtil.canAnswer(mQuestion)) {
                            mLlQuestionAnnotation.setVisibility(View.GONE);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            mScrollViewMain.setLayoutParams(lp);
                        } else {
                            mLlQuestionAnnotation.setVisibility(View.VISIBLE);
                            // measure(0, 0) uses unspecified specs, so the bar reports its natural
                            // height before layout. That height becomes the scroll view's bottom
                            // margin; a bar 120 px tall leaves 120 px below the content.
                            mLlQuestionAnnotation.measure(0, 0);
                            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                            lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin, mLlQuestionAnnotation.getMeasuredHeight());
                            mScrollViewMain.setLayoutParams(lp);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }


    View.OnClickListener mVideoClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Declared outside the try so the catch block can log it.
            String videoUrl = "";
            try {
                videoUrl = mQuestionList.get(mIndex).getVideoAnalysisUrl();
                if (TextUtils.isEmpty(videoUrl)) {
                    ToastUtil.show(getActivity(), "找不到视频地址");
                    return;
                }

                // Nothing happens while the activity reports isShowing. A host that is not a
                // BasePaperActivity fails the cast and ends in the catch below.
                if(((BasePaperActivity) getActivity()).isShowing()) {
                    return;
                }
                final String fVideoUrl = videoUrl;
                // 0 时提示网络错误；4 以外的网络类型先弹窗确认再播放
                int networkState = DensityUtil.getNetworkType(mActivity);
                if (networkState == 0) {
                    ToastUtil.show(mActivity, R.string.network_error);
                    return;
                } else if (networkState != 4) {
                    // The dialog is kept in networkDialog; playback waits for the right button.
                    networkDialog = DialogFactory.showTwoButtonDialog(mActivity,
                            mActivity.getResources().getString(R.string.network_tips),
                            mActivity.getResources().getString(R.string.cancel),
                            mActivity.getResources().getString(R.string.continue_play),
                            new ButtonClickListener() {
                                @Override
                                public void clickLeft(Dialog dialog) {
                                    dialog.dismiss();
                                }

                                @Override
                                public void clickRight(Dialog dialog) {
                                    // Dismisses first, then does the same two steps as the
                                    // direct-play branch: enlarge the video area, then show the
                                    // video.
                                    dialog.dismiss();
                                    setVideoHeight(true);
                                    ((BasePaperActivity) getActivity()).showVideo(fVideoUrl);
                                }
                            }, TAG);
                } else {
                    setVideoHeight(true);
                    ((BasePaperActivity) getActivity()).showVideo(fVideoUrl);
                }

            } catch (Exception e) {
                // Any failure logs the URL and shows a can't-play toast instead of ending the
                // click.
                e.printStackTrace();
                LogUtil.error(TAG, " video url:" + videoUrl);
                ToastUtil.show(getActivity(), "无法播放此视频");
            }

        }
    };

    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Every view id, including the bottom bar and button wired in initView, reaches
            // default and returns.
            switch (v.getId()) {
                default:
                    return;
            }
        }
    };
}
