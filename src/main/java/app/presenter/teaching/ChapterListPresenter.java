/*
 * Requests the chapter list for a subject and a class through the teacher statistics API.
 * loadChapterList sets the view callback on the presenter's single response handler and then
 * starts the request. The handler shows a loading dialog when the request begins and dismisses it
 * on success or on error. On error, the ErrorInfo is passed to processErrorCode with the activity.
 */
package app.presenter.teaching;

import android.app.Activity;

import app.util.LoadingDialogUtil;

import app.api.TeacherStatisticsApi;
import app.api.ResponseHandler;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;

public class ChapterListPresenter extends BasePresenter
{
    
  
    public ChapterListPresenter(Activity context)
    {
        super(context);
    }
    
    public void loadChapterList(String ak, int subjectId,String classId, ViewCallback<ResultChapterListInfo> callback)
    {
      chapterListCallback.setIViewCallBack(callback);
      // The class id is passed through to the API as given, with no check here.
      TeacherStatisticsApi.getInstance().loadChapterList(mActivity,chapterListCallback, ak, subjectId, classId);
    }
    
    /**
     * The handler is created once per presenter and reused by every loadChapterList call; each
     * call replaces the view callback it holds.
     */
    ResponseHandler<ResultChapterListInfo> chapterListCallback = new ResponseHandler<ResultChapterListInfo>()
    {
        
        @Override
        public void onSuccess(int action, ResultChapterListInfo response)
        {
          // Success goes to handleChapterList, which closes the dialog opened in onGetting.
          handleChapterList(action,response);
        }
        
        @Override
        public void onGetting()
        {
          LoadingDialogUtil.show(mActivity, R.string.loading);
        }
        
        @Override
        public void onError(int action, ErrorInfo errorInfo)
        {
          LoadingDialogUtil.dismiss();
          errorInfo.processErrorCode(mActivity);
        }
        public void handleChapterList(int action, ResultChapterListInfo body)
        {
          LoadingDialogUtil.dismiss();
        }
    };
    
}
