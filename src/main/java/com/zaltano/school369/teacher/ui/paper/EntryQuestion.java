/*
 * View for one accounting-entry question. The constructor turns the stored answerSet into a list
 * of maps with PaperUtil.convertAccRecord. createQuestion binds the layout and shows the question
 * text. Unless analysis and explanation are both on, it also lists the entries in a RecyclerView
 * through RecyclerAdapterEntryQuestion. The adapter receives mItemClickListener, which adds or
 * removes maps in mAnswerSetList in place and then refreshes the adapter. The same list object is
 * shared by this class and the adapter.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.view.recyclerview.FullLinearLayoutManager;
import com.zaltano.framework.view.recyclerview.RecyclerViewDivider;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.RecyclerAdapterEntryQuestion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分录题
 */

public class EntryQuestion extends AbstractPaperQuestion {
    private final static String TAG = "PaperEntryQuestion";

    /**
     * Each map uses the keys PaperUtil.JOB_RECORD_TYPE, JOB_RECORD_SUBJECT and JOB_RECORD_VALUE.
     * Edits made here show up in the list once the adapter is notified.
     */
    private List<Map<String, String>> mAnswerSetList;// [{type:借|贷,
                                                            // subject:科目,
                                                            // value:value},
                                                            // {类型:信息}]

    public EntryQuestion() {
        super();
    }

    public EntryQuestion(Activity activity, Question question,
                         boolean washAnswer, boolean showExplain, float fontSize,
                         View.OnClickListener itemClick, View.OnTouchListener onTouchListener,
                         int paperType) {
        mActivity = activity;
        mQuestion = question;
        mIsShowAnalysis = washAnswer;
        mIsShowExplain = showExplain;
        mFontSize = fontSize;
        // A zero or negative size falls back to 17.
        if (mFontSize <= 0) {
            mFontSize = 17.0f;
        }
        mPaperType = paperType;

        // Copied into a fresh ArrayList, which the click handler below then grows and shrinks.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        list.addAll(PaperUtil.convertAccRecord(mQuestion.answerSet));
        mAnswerSetList = list;
        mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initWebView();
    }

    @Override
    public void createQuestion(View view) {
        // Reads from mQuestion before any view work, so the question must be non-null here.
        int questionIndex = mQuestion.questionIndex;
        initView(view);
        setQuestionContentInfo(questionIndex, mQuestion.content);
        etValue.setVisibility(View.GONE);
        // With both flags on, the entry list is hidden and the RecyclerView gets no adapter or
        // layout manager.
        if (mIsShowAnalysis && mIsShowExplain) {
        	mLlWork.setVisibility(View.GONE);
        } else {
	        FullLinearLayoutManager fullLinearLayoutManager = new FullLinearLayoutManager(mActivity);
	        fullLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
	        mRecyclerView.setLayoutManager(fullLinearLayoutManager);
	        RecyclerAdapterEntryQuestion adapter = new RecyclerAdapterEntryQuestion(
	            mActivity, mQuestion, mAnswerSetList, questionIndex, mIsShowAnalysis,
	            mItemClickListener, null);
	        mRecyclerView.setAdapter(adapter);
	        mRecyclerView.addItemDecoration(new RecyclerViewDivider(mActivity, LinearLayoutManager.VERTICAL));
	        mRecyclerView.setVisibility(View.VISIBLE);
	        mLlWork.setVisibility(View.VISIBLE);
        }
        // Runs in both branches, so the font size is applied whether or not the entry list is
        // shown.
        setFontSize(mFontSize);
    }

    View.OnClickListener mItemClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
        	RecyclerAdapterEntryQuestion adapter = (RecyclerAdapterEntryQuestion)mRecyclerView.getAdapter();
            switch (v.getId()) {
                case R.id.ibtn_delete:
                    // The adapter stores the row position as a tag under R.id.tag_answer_position.
                    // The range check catches a tag that no longer fits the list, such as one left
                    // over after an earlier delete.
                    int position = (Integer) v.getTag(R.id.tag_answer_position);
                    if (position >= 0 && position < mAnswerSetList.size()) {
                        mAnswerSetList.remove(position);
                        adapter.notifyDataSetChanged();
                        // Only the log rebuilds the answer string with accRecordToAnswerSet; this
                        // handler never writes it back to mQuestion.answerSet.
                        LogUtil.debug(TAG, "delete item, size:" + mAnswerSetList.size() + " answer:"
                            + PaperUtil.accRecordToAnswerSet(mAnswerSetList));
                    } else {
                        LogUtil.error(TAG, " delete item out of size!!!");
                    }
                    break;
                case R.id.ibtn_add:
                    // A new row is added at the end with type 借, the placeholder subject 选择科目 and
                    // an empty value.
                    Map<String, String> map = new HashMap<String, String>();
                    map.put(PaperUtil.JOB_RECORD_TYPE, "借");
                    map.put(PaperUtil.JOB_RECORD_SUBJECT, "选择科目");
                    map.put(PaperUtil.JOB_RECORD_VALUE, "");
                    mAnswerSetList.add(map);
                    adapter.notifyDataSetChanged();
                    LogUtil.debug(TAG, "add item, size:" + mAnswerSetList.size() + " answer:"
                        + PaperUtil.accRecordToAnswerSet(mAnswerSetList));
                    break;
            }
        }
    };
}
