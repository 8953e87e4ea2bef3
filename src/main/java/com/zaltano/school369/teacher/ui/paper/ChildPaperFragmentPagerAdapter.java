/*
 * Feeds a ViewPager with one ChildPaperFragment for each sub-question of a parent question. Each
 * page is matched to its statistics entry by questionId. getItemPosition returns POSITION_NONE for
 * every object, so each notifyDataSetChanged call makes the ViewPager treat all current pages as
 * changed rather than keeping them in place.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;
import com.zaltano.framework.util.LogUtil;

import java.util.List;

public class ChildPaperFragmentPagerAdapter extends FragmentPagerAdapter {
    private Question mParentQuestion;
    private List<Question> mQuestionList;

    private FragmentManager mFragmentManager;
    private boolean mIsShowAnalysis;// 是否显示解析
    private boolean mIsShowExplain;// 是否展开解析
    private int mPaperType;
    private List<QuestionStatistics> mQuestionStatisticsList;

    public ChildPaperFragmentPagerAdapter(FragmentManager fm, Question parentQuestion, List<Question> list,
                                          boolean isShowAnalysis, boolean isShowExplain, int paperType, List<QuestionStatistics> questionStatisticsList) {
        super(fm);
        mFragmentManager = fm;
        mParentQuestion = parentQuestion;
        mQuestionList = list;

        mIsShowAnalysis = isShowAnalysis;
        mIsShowExplain = isShowExplain;
        mPaperType = paperType;
        mQuestionStatisticsList = questionStatisticsList;
        // The manager is the activity's (support-v4 r7 has no nested fragments); each child pager
        // has an id of its own, so no page left over from an earlier parent question can match.
        clearFragmentCache();
    }

    private void clearFragmentCache() {
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        QuestionStatistics s = null;
        // Statistics are optional: a null or empty list, or an empty questionId, leaves s null.
        // The scan is linear, and the first entry with a matching id is used.
        if (null != mQuestionStatisticsList && mQuestionStatisticsList.size() > 0) {
            String questionId = mQuestionList.get(position).questionId;
            if (!TextUtils.isEmpty(questionId)) {
                for (int i = 0; i < mQuestionStatisticsList.size(); i++) {
                    if (questionId.equals(mQuestionStatisticsList.get(i).questionId)) {
                        s = mQuestionStatisticsList.get(i);
                        break;
                    }
                }
            }
        }
        Fragment fragment = ChildPaperFragment.newInstance(
            mParentQuestion, mQuestionList.get(position), position, mIsShowAnalysis,
            mIsShowExplain, mPaperType, s);
        return fragment;
    }

    @Override
    public int getCount() {
        // The list must be non-null; the page count follows its current size.
        return mQuestionList.size();
    }
    
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
