package app.presenter.course;

import android.app.Activity;

import app.api.ResponseHandler;
import app.api.TeacherJobApi;
import app.util.LoadingDialogUtil;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultJobInfo;

public class JobPresenter extends BasePresenter {

    public JobPresenter(Activity activity) {
        super(activity);
    }

    /**
     * 加载作业列表
     *
     * @param ak
     * @param subjectId         科目id
     * @param useFor            用途
     * @param paperName         作业名称
     * @param collectUserId     收藏者id
     * @param pageNo            页号
     * @param pageSize          页大小
     */
    public void loadJobs(String ak, int subjectId, String useFor, String paperName, long collectUserId,
                         int pageNo, int pageSize, ViewCallback viewCallback) {

        jobCallback.setIViewCallBack(viewCallback);
        // Parameter order differs from loadJobs: the use and paging come before subject and name,
        // and a trailing false is added.
        TeacherJobApi.getInstance().loadJobs(activity, jobCallback, ak, useFor, pageNo, pageSize, subjectId, paperName
                , collectUserId, false);
    }


    ResponseHandler<ResultJobInfo> jobCallback = new ResponseHandler<ResultJobInfo>() {
        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onSuccess(int header, ResultJobInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {
            LoadingDialogUtil.dismiss();
            errorInfo.processErrorCode(activity);
        }

        public void handleSuccess(int header, ResultJobInfo jobInfo) {
            // Only closes the dialog; the list is left to the view callback.
            LoadingDialogUtil.dismiss();
        }
    };
}
