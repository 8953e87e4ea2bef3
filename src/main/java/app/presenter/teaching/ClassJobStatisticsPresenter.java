/*
 * Requests one page of class job statistics for a subject and a class through the teacher
 * statistics API. loadClassJobStatistics sets the view callback on the presenter's single response
 * handler and then sends the request with the given use, page number and page size. The handler
 * shows a loading dialog on onGetting and dismisses it on success or on error, and errors are
 * passed to processErrorCode with the activity.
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
import com.zaltano.acc369common.model.bean.ResultStatisticsClassJobList;

public class ClassJobStatisticsPresenter extends BasePresenter
{
    public ClassJobStatisticsPresenter(Activity context)
    {
        super(context);
    }
    
    public void loadClassJobStatistics(String ak, int subjectId, String classId, String useFor,int pageNo, int pageSize, ViewCallback<ResultStatisticsClassJobList> callback)
    {
      classJobStatisticsCallback.setIViewCallBack(callback);
      // useFor, pageNo and pageSize go to the API unchanged. Paging state is not tracked
      // here.
      TeacherStatisticsApi.getInstance().loadClassJobList(mActivity, classJobStatisticsCallback, ak, subjectId, classId, useFor,pageNo, pageSize);
    }
    
    /**
     * The handler is created once per presenter and shared by every call, so the view callback of
     * the latest call replaces any earlier one.
     */
    ResponseHandler<ResultStatisticsClassJobList> classJobStatisticsCallback = new ResponseHandler<ResultStatisticsClassJobList>()
    {
        
        @Override
        public void onSuccess(int action, ResultStatisticsClassJobList response)
        {
          // Success goes to handleClassJobStatistics, which only closes the dialog shown by
          // onGetting.
          handleClassJobStatistics(action,response);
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
        public void handleClassJobStatistics(int action, ResultStatisticsClassJobList body)
        {
          LoadingDialogUtil.dismiss();    
        }
    };
    
}
