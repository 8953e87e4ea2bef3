/*
 * Adds a static factory for paper pages. The factory packs every page argument into a Bundle under
 * fixed string keys. The subclass adds no other behaviour, so the inherited fragment code handles
 * the rest.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.QuestionStatistics;

import java.util.ArrayList;

public class LazyloadPaperFragment extends PaperFragment {
    private static final String TAG="LazyloadPaperFragment";

    /**
     * index must lie inside questionList, or get(index) throws. questionStatistics may be null, as
     * the pager adapter passes when no statistics match.
     */
    public static Fragment newInstance(String jobId, long studentUid, ArrayList<Question> questionList, int index
            , boolean showAnalysis, boolean showExplain, int isObjective,QuestionStatistics questionStatistics
            ,int annotationComplete, boolean canAnnotation) {
        Fragment fragment = new LazyloadPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jobId",jobId);
        bundle.putLong("studentUid",studentUid);
        bundle.putInt("index",index);
        // Every page stores the full question list as well as its own question under "question".
        bundle.putSerializable("questionList",questionList);
        bundle.putSerializable("question",questionList.get(index));
        // The isObjective value is stored under the key "paperType".
        bundle.putInt("paperType",isObjective);
        bundle.putBoolean("isShowAnalysis", showAnalysis);
        bundle.putBoolean("isShowExplain", showExplain);
        bundle.putSerializable("questionStatistics",questionStatistics);
        bundle.putInt("annotationComplete",annotationComplete);
        bundle.putBoolean("canAnnotation",canAnnotation);
        fragment.setArguments(bundle);
        return fragment;
    }

}
