/*
 * Requests the chapter list for a subject through the ExamApi singleton and shows a loading dialog
 * on ysActivity while the request runs. loadChapterList attaches the view callback to the single
 * chapterListCallback field before sending. That handler dismisses the dialog on success or error
 * and passes errors to processErrorCode.
 */
package app.presenter.course;

import app.api.ExamApi;
import app.api.ResponseHandler;
import app.util.LoadingDialogUtil;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.ui.YsActivity;

/**
 * 获取章节列表
 */
public class ChapterListPresenter extends BasePresenter {

    public ChapterListPresenter(YsActivity activity) {
        super(activity);
    }

    /**
     * 根据 科目id 和 用户id 获取章节列表
     *
     * @param ak
     * @param subjectId         科目id
     */
    public void loadChapterList(String ak, int subjectId, boolean isCheckExamSource, ViewCallback<ResultChapterListInfo> viewCallback) {

        // The callback must be attached before the request starts, because the same handler object
        // is reused for every chapter-list call.
        chapterListCallback.setIViewCallBack(viewCallback);
        // The API takes the subject id before ak, the reverse of this method's order.
        ExamApi.getInstance().getChapterList(ysActivity, chapterListCallback, subjectId, ak, isCheckExamSource);
    }


    ResponseHandler<ResultChapterListInfo> chapterListCallback = new ResponseHandler<ResultChapterListInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(ysActivity, R.string.loading);
        }

        @Override
        public void onSuccess(int header, ResultChapterListInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            errorInfo.processErrorCode(ysActivity);
        }

        public void handleSuccess(int header, ResultChapterListInfo resultChapterListInfo) {
            LoadingDialogUtil.dismiss();
        }

        @Override
        public void onBadLine() {
            super.onBadLine();
            ysActivity.onPrepare();
        }
    };
}
