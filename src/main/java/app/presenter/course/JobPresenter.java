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
     * @param userId            用户id
     * @param jobType           作业类型
     * @param jobName           作业名称
     * @param classId           班级id
     * @param timeStamp         时间戳
     * @param pageNo            页号
     * @param pageSize          页大小
     */
    public void loadJobs(String userId, int jobType, String jobName, String classId, long timeStamp,
                         int pageNo, int pageSize, ViewCallback viewCallback) {

        jobCallback.setIViewCallBack(viewCallback);
        // Parameter order differs from loadJobs: the name and paging come before type and class,
        // and a trailing false is added.
        TeacherJobApi.getInstance().loadJobs(activity, jobCallback, userId, jobName, pageNo, pageSize, jobType, classId
                , timeStamp, false);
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
