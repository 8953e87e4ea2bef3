/*
 * Caches two subject lists from ExamApi in a static map keyed by a boolean: true for the
 * main-subject list, false for the other. fetchSubjects returns a cached list, or starts a request
 * and returns null when the list is missing or force is set. The matching callback stores the
 * reply under its key and sends a subject-info broadcast, and screens registered through
 * registerReceiver can then call getCached. Both callbacks send the same action, so a receiver
 * cannot tell from the intent which list arrived.
 */
package app.cache;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;

import app.api.ExamApi;
import app.api.ResponseHandler;

import com.MyApplication;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.framework.util.BroadcastUtil;

import java.util.HashMap;
import java.util.Map;

public class SubjectDataManager {

    private static SubjectDataManager instance = new SubjectDataManager();
    /**
     * Holds at most two entries and is shared by the singleton and the static callbacks.
     */
    private static Map<Boolean,ResultSubjectInfoList> subjectLists = new HashMap<Boolean,ResultSubjectInfoList>();

    public synchronized static SubjectDataManager getInstance(){
        return instance;
    }

    public ResultSubjectInfoList getSubjects(Activity activity, String authorization, boolean mainSubject){
        return fetchSubjects(activity, authorization, mainSubject, false);
    }

    /**
     * During a forced request the old list stays in the map and getCached still returns it until
     * the callback replaces it.
     */
    public ResultSubjectInfoList fetchSubjects(Activity activity, String authorization, boolean mainSubject, boolean force){
        if(isSubjectsMissing(mainSubject) || force){
            loadSubjects(activity, authorization, mainSubject);
            return null;
        }
        return getCached(mainSubject);
    }

    public boolean isSubjectsMissing(boolean mainSubject){
        return getCached(mainSubject) == null;
    }

    public ResultSubjectInfoList getCached(boolean mainSubject){
        return subjectLists.get(mainSubject);
    }

    public boolean cacheSubjects(ResultSubjectInfoList subjects, boolean mainSubject){
        subjectLists.put(mainSubject, subjects);
        return true;
    }

    /**
     * Drops both lists, so the next getSubjects for either key starts a request.
     */
    public boolean clearCache(){
        subjectLists.clear();
        return true;
    }

    private String TAG = "SubjectDataManager";

    /**
     * onError and onBadLine do nothing, so a failed request leaves the key missing and the next
     * getSubjects retries.
     */
    static ResponseHandler<ResultSubjectInfoList> subjectCallback = new ResponseHandler<ResultSubjectInfoList>() {
        @Override
        public void onSuccess(int tag, ResultSubjectInfoList info) {
            handleList(tag, info);
        }

        @Override
        public void onGetting() {
        }

        @Override
        public void onError(int tag, ErrorInfo error) {

        }

        public void handleList(int tag, ResultSubjectInfoList info){
            // Always stores under true, the key that loadSubjects pairs with this callback.
            subjectLists.put(true,info);
            MyApplication.getContext().sendBroadcast(new Intent("com.zaltano.school.subjectInfo"));
        }

        @Override
        public void onDataError() {
            super.onDataError();
        }

        @Override
        public void onBadLine() {
        }
    };

    static ResponseHandler<ResultSubjectInfoList> otherSubjectCallback = new ResponseHandler<ResultSubjectInfoList>() {
        @Override
        public void onSuccess(int tag, ResultSubjectInfoList info) {
            handleList(tag, info);
        }

        @Override
        public void onGetting() {
        }

        @Override
        public void onError(int tag, ErrorInfo error) {

        }

        public void handleList(int tag, ResultSubjectInfoList info){
            subjectLists.put(false,info);
            MyApplication.getContext().sendBroadcast(new Intent("com.zaltano.school.subjectInfo"));
        }

        @Override
        public void onDataError() {
            super.onDataError();
        }

        @Override
        public void onBadLine() {
        }
    };

    public void loadSubjects(Activity activity, String authorization, boolean mainSubject){
        // The callback, not a tag, decides which key the reply lands under.
        ResponseHandler<ResultSubjectInfoList> callback = mainSubject ? subjectCallback : otherSubjectCallback;
        ExamApi.getInstance().getSubjectInfoList(activity,callback,authorization,true,mainSubject,true);
    }

    public void registerReceiver(Activity activity, BroadcastReceiver receiver){
        BroadcastUtil.registerReceiver(activity, receiver,"com.zaltano.school.subjectInfo");
    }
    public void unregisterReceiver(Activity activity, BroadcastReceiver receiver){
        BroadcastUtil.unregisterReceiver(activity, receiver);
    }
}
