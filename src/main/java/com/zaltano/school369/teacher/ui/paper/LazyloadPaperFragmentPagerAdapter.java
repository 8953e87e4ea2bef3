/*
 * Supplies one LazyloadPaperFragment per question to a view pager and recreates pages as they are
 * needed. Every page gets the same job id, student, display flags, paper type and annotation
 * settings. Each page also gets the statistics entry whose questionId matches its question.
 * Because getItemPosition reports every page as gone, notifyDataSetChanged rebuilds all live pages
 * from these settings.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;

import java.util.ArrayList;
import java.util.List;

public class LazyloadPaperFragmentPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * This must really be an ArrayList, because getItem casts it to ArrayList for the fragment
     * factory.
     */
    private List<Question> mQuestionList = null;
    private List<QuestionStatistics> mQuestionStatisticsList = null;
    private boolean mIsShowAnalysis;
    private boolean mIsShowExplain;
    private int mPaperType;
    private String mJobId;
    private long mStudentUid;
    private int mAnnotationComplete;
    private boolean mCanAnnotation;

    public LazyloadPaperFragmentPagerAdapter(FragmentManager fm, String jobId, long studentUid,
                                             List<Question> list, boolean showAnalysis, boolean showExplain
            , int isObjective, List<QuestionStatistics> questionStatisticsList, int annotationComplete
            , boolean canAnnotation) {
        super(fm);
        mJobId = jobId;
        mStudentUid =studentUid;
        mQuestionList = list;
        mIsShowAnalysis = showAnalysis;
        mIsShowExplain = showExplain;
        mPaperType = isObjective;
        mQuestionStatisticsList = questionStatisticsList;
        mAnnotationComplete = annotationComplete;
        mCanAnnotation = canAnnotation;
    }

    @Override
    public Fragment getItem(int position) {
        // Linear search for the statistics of this page's question. It returns null when there are
        // no statistics, the question id is empty, or nothing matches. For example, question id
        // "q2" against entries q1, q2, q3 stops at the second entry.
        QuestionStatistics questionStatistics = null;
        //根据题目id从questionStatistics列表匹配统计数据
        if(mQuestionStatisticsList != null && mQuestionStatisticsList.size() > 0) {
            String questionId = mQuestionList.get(position).questionId;
            if(!TextUtils.isEmpty(questionId)) {
                for(int i = 0; i < mQuestionStatisticsList.size(); i++) {
                    if(questionId.equals(mQuestionStatisticsList.get(i).questionId)) {
                        questionStatistics = mQuestionStatisticsList.get(i);
                        break;
                    }
                }
            }
        }
        // The cast throws ClassCastException if the constructor received a List that is not an
        // ArrayList.
        return LazyloadPaperFragment.newInstance(mJobId,mStudentUid, (ArrayList<Question>) mQuestionList,position,
                mIsShowAnalysis,mIsShowExplain,mPaperType,questionStatistics,mAnnotationComplete,mCanAnnotation);
    }

    @Override
    public int getCount() {
        // The page count is exactly the number of questions.
        return mQuestionList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager discard and recreate every existing page whenever
        // notifyDataSetChanged is called.
        return POSITION_NONE;
    }


    /**
     * Rebuilds all visible pages through notifyDataSetChanged and the POSITION_NONE rule; the size
     * value itself is not kept here.
     */
    public void updateViewFontSize(float fontSize) {
        notifyDataSetChanged();
    }

}
