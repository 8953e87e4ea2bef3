/*
 * Fetches two things for a subject. ExamApi returns the count of exam questions that match the
 * chapter, section and knowledge id lists and a source, and PaperTemplateApi returns the paper
 * template list. Each public method attaches its view callback to its own handler field and then
 * sends its request. Only the template request shows and dismisses a loading dialog and processes
 * errors, since the question-count handler has empty getting and error callbacks. Both handlers
 * call onPrepare on the YsActivity after the base bad-line handling.
 */
package app.presenter.course;

import app.api.ExamApi;
import app.api.PaperTemplateApi;
import app.api.ResponseHandler;
import app.util.LoadingDialogUtil;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultExamQuestionCountList;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateList;
import com.zaltano.acc369common.ui.YsActivity;

import java.util.List;

public class PaperTemplatePresenter  extends BasePresenter {

    public PaperTemplatePresenter(YsActivity activity) {
        super(activity);
    }

    /**
     * 获取试题数量
     *
     * @param ak
     * @param subjectId 科目id
     */
    public void loadExamQuestionCount(String ak, int subjectId, List<Integer> chapterIds, List<Integer>
            sectionIds,List<Integer> knowledgeIds,String source,ViewCallback<ResultExamQuestionCountList> viewCallback ) {

        questionCountCallback.setIViewCallBack(viewCallback);
        // The id lists and the source go to the API as given; nothing here checks them for null or
        // empty.
        ExamApi.getInstance().getExamQuestionCount(ysActivity, questionCountCallback,ak,subjectId,chapterIds,sectionIds,knowledgeIds,source);
    }

    /**
     * 获取试卷模版列表
     *
     * @param ak
     * @param subjectId 科目id
     */
    public void loadPaperTemplates(String ak, int subjectId,ViewCallback<ResultPaperTemplateList> viewCallback ) {

        paperTemplateCallback.setIViewCallBack(viewCallback);
        PaperTemplateApi.getInstance().getPaperTemplateList(ysActivity,paperTemplateCallback,ak,subjectId);
    }

    /**
     * Errors on the count request get no processErrorCode call here, unlike the template handler
     * below.
     */
    ResponseHandler<ResultExamQuestionCountList> questionCountCallback = new ResponseHandler<ResultExamQuestionCountList>() {
        @Override
        public void onGetting() {
        }

        @Override
        public void onSuccess(int header, ResultExamQuestionCountList object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
        }

        public void handleSuccess(int header, ResultExamQuestionCountList questionCountList) {
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            ysActivity.onPrepare();
        }
    };

    ResponseHandler<ResultPaperTemplateList> paperTemplateCallback = new ResponseHandler<ResultPaperTemplateList>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(ysActivity, R.string.loading);
        }

        @Override
        public void onSuccess(int header, ResultPaperTemplateList object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            errorInfo.processErrorCode(ysActivity);
        }

        // Success closes the dialog opened in onGetting; the template list itself is not read
        // here.
        public void handleSuccess(int header, ResultPaperTemplateList paperTemplateList) {
            LoadingDialogUtil.dismiss();
        }

        @Override
        public void onBadLine() {
            // Runs the base bad-line handling before onPrepare, the same order used in the count
            // handler.
            super.onBadLine();
            ysActivity.onPrepare();
        }
    };

}
