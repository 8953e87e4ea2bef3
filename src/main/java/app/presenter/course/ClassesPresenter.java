/*
 * Loads a teacher's classes for a subject through the TeacherClassApi singleton, and attaches the
 * view callback to classesCallback before the request. Unlike the other presenters here, this
 * handler shows no loading dialog, and errors only go to processErrorCode.
 */
package app.presenter.course;

import android.app.Activity;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;

import app.presenter.BasePresenter;
import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;

public class ClassesPresenter extends BasePresenter {

    public ClassesPresenter(Activity activity) {
        super(activity);
    }

    public void loadClasses(String ak, int subjectId, ViewCallback<ResultClassesInfo> viewCallback) {
        classesCallback.setIViewCallBack(viewCallback);
        // The literal arguments 1, 100, "v" and the three flags are fixed for every call, so only
        // ak and subjectId change between requests.
        TeacherClassApi.getInstance().loadTeacherClasses(activity, classesCallback, ak, subjectId, 1, 100, "v", false, true, true);
    }

    ResponseHandler<ResultClassesInfo> classesCallback = new ResponseHandler<ResultClassesInfo>() {
        @Override
        public void onGetting() {

        }

        @Override
        public void onSuccess(int header, ResultClassesInfo object) {
            handleSuccess(header, object);
        }

        @Override
        public void onError(int header, ErrorInfo errorInfo) {

            errorInfo.processErrorCode(activity);
        }

        // Success does nothing in this handler, and the classes object is not read.
        public void handleSuccess(int header, ResultClassesInfo classesInfo) {
        }
    };
}
