/*
 * Caches, per account key, the subject list fetched through TeacherClassApi, and sends a broadcast
 * when each fetch ends. On a miss, getSubjects starts an asynchronous load and returns null at
 * once. Receivers registered through registerReceiver learn the outcome and can call getSubjects
 * again to read the stored list. Only a successful load writes to the map, so after a failure the
 * next getSubjects tries again. clear empties the cache for every account.
 */
package app.cache;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;

import com.MyApplication;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.BroadcastActions;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.ResultTeacherSubjectList;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.framework.util.BroadcastUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The subjects a teacher teaches, loaded once per account key (the ak) and kept in memory.
 * Each load ends with the teacherSubjectInfo broadcast, extra "state" = R.id.doSuccess or R.id.doError.
 */
public class DataCenter {

    private static DataCenter instance = new DataCenter();
    /**
     * A key is present only after a successful load for that account key.
     */
    private Map<String, List<SubjectInfo>> subjects = new HashMap<String, List<SubjectInfo>>();

    public static DataCenter getInstance() {
        return instance;
    }

    /**
     * null until loaded; a miss starts the load.
     */
    public List<SubjectInfo> getSubjects(Context context, String accountKey) {
        List<SubjectInfo> list = subjects.get(accountKey);
        // Each call made before a load succeeds starts another load, since nothing records that a
        // load is already running.
        if (list == null) {
            loadSubjects(context, accountKey);
        }
        return list;
    }

    private void loadSubjects(Context context, final String accountKey) {
        TeacherClassApi.getInstance().loadTeacherSubjects(context, new ResponseHandler<ResultTeacherSubjectList>() {
            @Override
            public void onGetting() {
            }

            @Override
            public void onSuccess(int what, ResultTeacherSubjectList info) {
                // A null list is stored as it comes, and getSubjects then treats the key as
                // missing and loads again.
                subjects.put(accountKey, info.result.list);
                notifyState(R.id.doSuccess);
            }

            @Override
            public void onError(int what, ErrorInfo error) {
                notifyState(R.id.doError);
            }

            @Override
            public void onDataError() {
                // The base handling runs first, and then the failure is broadcast the same way as
                // in onError.
                super.onDataError();
                notifyState(R.id.doError);
            }

            @Override
            public void onBadLine() {
                super.onBadLine();
                notifyState(R.id.doError);
            }
        }, accountKey, true);
    }

    private void notifyState(int state) {
        // The broadcast is sent through the application context rather than the context given to
        // getSubjects, so that caller's context is not needed here.
        Intent intent = new Intent(BroadcastActions.teacherSubjectInfoAction);
        intent.putExtra("state", state);
        MyApplication.getContext().sendBroadcast(intent);
    }

    /**
     * Receivers get only the teacherSubjectInfo action and read the "state" extra to tell success
     * from error.
     */
    public void registerReceiver(Context context, BroadcastReceiver receiver) {
        BroadcastUtil.registerReceiver(context, receiver, BroadcastActions.teacherSubjectInfoAction);
    }

    public void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        BroadcastUtil.unregisterReceiver(context, receiver);
    }

    /**
     * Drops the lists for every account key, so the next getSubjects for any key reloads.
     */
    public void clear() {
        subjects.clear();
    }
}
