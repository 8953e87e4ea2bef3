/*
 * Holds the question-type list in static memory behind a single eager instance. refresh reads a
 * stored JSON snapshot, or the bundled asset when none exists. It asks BasicDataApi for fresh data
 * when the snapshot is stale or came from the asset. The server reply goes through loadCallback to
 * saveResult, which sets resultData and rewrites the snapshot. The lookup methods scan
 * resultData.list by subjectId and questionType and fall back to fixed defaults while nothing is
 * loaded.
 */
package app.cache;

import android.content.Context;
import android.text.TextUtils;

import app.api.ResponseHandler;

import com.MyApplication;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.JsonCacheBean;
import com.zaltano.acc369common.model.bean.ResultQuestionTypeList;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.FileUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.ScoreFormatUtil;

import api.BasicDataApi;

import java.io.File;
import java.lang.reflect.Type;

public class QuestionTypeCache implements Cacheable {
    /**
     * Shared by all instances; null means nothing loaded, which is what isEmpty tests and what
     * lets refresh run.
     */
    protected static ResultQuestionTypeList.Result resultData;
    private static final String TAG = "QuestionTypeCacheManager";
    private static final String QUESTION_TYPE_FILE = "question_type.json";
    private static Gson gson = new Gson();
    /**
     * Snapshot wrapper carrying the result with its save time and the app version it was saved
     * under.
     */
    protected static JsonCacheBean<ResultQuestionTypeList.Result> cacheBean = null;

    private static QuestionTypeCache instance = new QuestionTypeCache();
    /**
     * Taken when the instance is built, which happens during class initialisation through the
     * static instance field.
     */
    protected Context context = MyApplication.getContext();

    /**
     * Only success is handled: onGetting and onError do nothing, so a failed request leaves
     * resultData as it was, and the next fetchResult on an empty cache tries again.
     */
    ResponseHandler<ResultQuestionTypeList> loadCallback = new ResponseHandler<ResultQuestionTypeList>() {

        @Override
        public void onSuccess(int tag, ResultQuestionTypeList info) {
            handleList(tag, info);
        }

        @Override
        public void onGetting() {

        }

        @Override
        public void onError(int tag, ErrorInfo error) {

        }

        public void handleList(int tag, ResultQuestionTypeList info){
            // saveResult ignores a null result, so a success without one changes nothing.
            saveResult(info.result);
        }


    };

    /**
     * Raw Cacheable, so save and get take and return Object; save casts, and any other type throws
     * ClassCastException.
     */
    @Override
    public boolean save(Object data) {
        return saveResult((ResultQuestionTypeList.Result) data);
    }

    @Override
    public Object get() {
        return getResult();
    }

    public synchronized static QuestionTypeCache getInstance() {
        return instance;
    }

    /**
     * Does nothing once resultData is set, so a loaded list is only replaced through saveResult or
     * after clear.
     */
    public void refresh() {
        if(isEmpty()) {
            // A file or asset that can't be read or parsed leaves needFetch true, so the server
            // still fills the cache.
            boolean needFetch = true;
            try {
                File file = new File(context.getFilesDir() + "/" + QUESTION_TYPE_FILE);
                Type type = new TypeToken<JsonCacheBean<ResultQuestionTypeList.Result>>() {
                }.getType();
                if (file.exists()) {
                    LogUtil.d(TAG, QUESTION_TYPE_FILE + " exist");
                    String jsondata = FileUtil.readFile(context, QUESTION_TYPE_FILE);
                    cacheBean = gson.fromJson(jsondata, type);
                    // Fetches unless the snapshot was saved today or later under the running app
                    // version; see needsRefresh.
                    needFetch = needsRefresh(cacheBean);
                } else {
                    LogUtil.d(TAG, QUESTION_TYPE_FILE + " not exist");
                    String jsondata = ScoreFormatUtil.readStream(context.getAssets().open(QUESTION_TYPE_FILE), null);
                    cacheBean = gson.fromJson(jsondata, type);
                    // The asset is only a starting point, so a fetch is always made.
                    needFetch = true;
                }
                // A snapshot that parses to null leaves resultData null.
                if (cacheBean != null) {
                    resultData = cacheBean.result;
                }
                LogUtil.i(TAG, "mResultQuestionTypeList:" + resultData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (needFetch) {
                BasicDataApi.getInstance().getQuestionTypeList(context, loadCallback, 0);
            }
        }
    }

    /**
     * Returns null whenever the cache was empty on entry, even if refresh has just filled
     * resultData from a stored file; the data comes from a later call or from getResult.
     */
    public ResultQuestionTypeList.Result fetchResult() {
        if(!isEmpty()) {
            return resultData;
        }
        refresh();
        return null;
    }

    @Override
    public boolean isEmpty() {
        return resultData == null;
    }

    public ResultQuestionTypeList.Result getResult() {
        return resultData;
    }

    /**
     * Only the day and version decide. A null bean, a save time of 0 or less, or a saveDate before
     * currDate keeps true. A same-day or later save then needs an exact version match to return
     * false. Example: saveDate equal to currDate and lVersion equal to appVersion gives false, so
     * no fetch is made.
     */
    public boolean needsRefresh(JsonCacheBean<ResultQuestionTypeList.Result> bean) {
        boolean needRefresh = true;
        try {
            if(bean != null){
                long lSaveTime = bean.lSaveTime;
                long lExpiredTime = bean.lExpiredTime;
                String lVersion = bean.lVersion;
                long lCurrentTime = System.currentTimeMillis();
                // 先判断日期是否过期
                if (lSaveTime > 0) {
                    int saveDate = Integer.valueOf(DateFormatUtil.formatDate(lSaveTime, "yyyyMMdd"));
                    int currDate = Integer.valueOf(DateFormatUtil.formatDate(lCurrentTime, "yyyyMMdd"));
                    LogUtil.d(TAG, "saveDate:" + saveDate + " currDate:" + currDate);
                    if ((saveDate >= currDate) ) {
                        LogUtil.e(TAG,String.format("local version:%s, now version: %s",lVersion,MyApplication.appVersion));
                        if ( (TextUtils.isEmpty(lVersion) || (!lVersion.equals(MyApplication.appVersion))))
                            needRefresh = true;
                        else
                            needRefresh = false;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return needRefresh;
    }

    /**
     * Updates memory first, then stamps the current time and app version and writes the snapshot.
     * Returns the write outcome, or false with no change for a null result.
     */
    public boolean saveResult(ResultQuestionTypeList.Result result) {
        boolean saved = false;
        if(result != null) {
            resultData = result;
            long curTime = System.currentTimeMillis();
            cacheBean = new JsonCacheBean<ResultQuestionTypeList.Result>(result, curTime, curTime + 60 * 60 * 24, MyApplication.appVersion);
            try {
                String jsonString = gson.toJson(cacheBean);
                if (!TextUtils.isEmpty(jsonString)) {
                    saved = FileUtil.writeFile(context, QUESTION_TYPE_FILE, jsonString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return saved;
    }

    @Override
    public boolean clear() {
        resultData = null;
        return true;
    }

    /**
     * Returns the name of the first entry matching both subjectId and questionType, or "" when the
     * list is missing or nothing matches. An entry with a null questionType throws inside the try,
     * ending the scan with "".
     */
    public String getQuestionTypeName(int subjectId,String questionType){
        String questionTypeName = "";
        if(resultData != null && resultData.list != null){
            int id ;
            String qType;
            try{
                for (int i = 0; i <resultData.list.size() ; i++) {
                    id = resultData.list.get(i).subjectId;
                    qType = resultData.list.get(i).questionType;
                    if(id == subjectId && qType.equals(questionType))
                        return  resultData.list.get(i).questionTypeName;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return questionTypeName;
    }

    /**
     * Same scan as getQuestionTypeName, defaulting to "0" when no entry matches.
     */
    public String getObjectively(int subjectId,String questionType){
        String objectively = "0";
        if(resultData != null && resultData.list != null){
            int id ;
            String qType;
            try{
                for (int i = 0; i <resultData.list.size() ; i++) {
                    id = resultData.list.get(i).subjectId;
                    qType = resultData.list.get(i).questionType;
                    if(id == subjectId && qType.equals(questionType))
                        return  resultData.list.get(i).objectively;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return objectively;
    }

    /**
     * "0" (not objective) for a type whose objectively is "s", "1" otherwise.
     */
    public String getManualCheck(int subjectId, String questionType) {
        // With no matching entry getObjectively gives "0", which is not "s", so the result is "1".
        return "s".equals(getObjectively(subjectId, questionType)) ? "0" : "1";
    }

    /**
     * True only when the matching entry's answerClient exceeds 1: 2 gives true, 1 or 0 gives
     * false. Also false when nothing matches.
     */
    public boolean canAnswer(int subjectId,String questionType){
        boolean hasClientAnswer_ = false;
        if(resultData != null && resultData.list != null){
            int id ;
            String qType;
            try{
                for (int i = 0; i <resultData.list.size() ; i++) {
                    id = resultData.list.get(i).subjectId;
                    qType = resultData.list.get(i).questionType;
                    if(id == subjectId && qType.equals(questionType)){
                        if(resultData.list.get(i).answerClient > 1)
                            return true;
                        else
                            return false;
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return hasClientAnswer_;
    }
}
