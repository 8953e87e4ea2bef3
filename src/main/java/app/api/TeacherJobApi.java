/*
 * Sends the teacher-side job requests: random paper and question picks, publishing, listing,
 * collect changes, class and student statistics, question lists and annotation. Most methods stop
 * with a toast when there is no network. Otherwise they call showLoading, build a HashMap of
 * common params, ak and their arguments, and post it with a BaseParser around the handler and an
 * empty result object. loadRandomJobPaper skips the network check and showLoading, and
 * loadJobQuestionList skips showLoading; both take a plain android Handler. Some filters are left
 * out when they hold -1, a value of 0 or less, or null/empty.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import app.parser.BaseParser;
import app.util.ToastUtil;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.ResultJobClassStatistics;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultJobStudentStatistics;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultTeacherJobPublish;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Package:app.api
 * Description:老师端试卷相关Api
 */

public class TeacherJobApi extends BaseApi {

    /**
     * Single shared instance. getInstance returns this field as it stands, so every caller uses the
     * same object.
     */
    public static TeacherJobApi instance = new TeacherJobApi();

    /**
     * Returns the public, non-final field directly; no lazy creation is done here.
     */
    public static TeacherJobApi getInstance(){
        return instance;
    }

    /**
     * 随机组卷
     * @param context
     * @param handler
     * @param ak
     * @param subjectId
     * @param templateId
     * @param chapterIds
     * @param sectionIds
     * @param knowledgeIds
     * @param source
     */
    public void loadRandomJobPaper(Context context,Handler handler,String ak,int subjectId,String templateId,
                                      List<Integer> chapterIds,List<Integer> sectionIds,List<Integer> knowledgeIds,String source,int needParse) {
        // No network check or showLoading runs before this request. The caller's plain Handler
        // goes straight to BaseParser along with the int needParse flag.
        HashMap<String, Object> params = new HashMap<String, Object>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("subjectId", subjectId);
        // templateId is sent under the key paperTemplateId.
        params.put("paperTemplateId", templateId);
        // The three id lists are put as the List objects themselves. Nothing filters them, so null
        // or empty lists still get their keys.
        params.put("chapterIds", chapterIds);
        params.put("sectionIds", sectionIds);
        params.put("knowledgeIds", knowledgeIds);
        params.put("source", source);
        post(context, "teacher.job.paper.random.get", params, new BaseParser(context, handler, new ExamResultInfo(), needParse));
    }

    /**
     * 随机组题
     * @param context
     * @param handler
     * @param ak
     * @param subjectId
     * @param questionType
     * @param count
     * @param chapterIds
     * @param sectionIds
     * @param knowledgeIds
     * @param source
     * @param needParse
     */
    public void loadRandomQuestions(Context context, ResponseHandler<ExamResultInfo> handler, String ak,
                                      int subjectId,String questionType,int count,List<Integer> chapterIds,List<Integer> sectionIds,List<Integer> knowledgeIds,
                                      String source,List<String> exceptedQuestionIds,int needParse){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("subjectId", subjectId);
        par.put("questionType", questionType);
        par.put("count",count);
        par.put("chapterIds", chapterIds);
        par.put("sectionIds", sectionIds);
        par.put("knowledgeIds", knowledgeIds);
        par.put("source", source);
        // exceptedQuestionIds is sent as given, even when null or empty, and count is sent with no
        // range check.
        par.put("exceptedQuestionIds", exceptedQuestionIds);
        // needParse is an int here and travels only to BaseParser, not into the request.
        post(context, "teacher.job.questions.random.get", par,new BaseParser(context,handler,new ExamResultInfo(),needParse));
    }

    /**
     * 发布作业
     * @param context
     * @param handler
     * @param ak
     * @param jobName
     * @param useFor
     * @param subjectId
     * @param publishAnswerTime
     * @param startTime
     * @param endTime
     * @param limitTime
     * @param targetType
     * @param classIds
     * @param classStudentUserIds
     * @param paperId
     * @param paperTemplateId
     * @param pointAndQuestionIdList
     * @param remark
     * @param needAnnotation
     */
    public void publishJob(Context context, ResponseHandler<ResultTeacherJobPublish> handler, String ak,
                           String jobName,String useFor,int subjectId,long publishAnswerTime,long startTime,long endTime,long limitTime,
                           int targetType,List<String> classIds,List<Map<String, Object>> classStudentUserIds,String paperId,String paperTemplateId,
                           List<String> pointAndQuestionIdList,String remark,int needAnnotation){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobName", jobName);
        par.put("useFor", useFor);
        par.put("subjectId",subjectId);
        // The four time values are longs put as given. Nothing here checks that startTime precedes
        // endTime or that any value is positive.
        par.put("publishAnswerTime", publishAnswerTime);
        par.put("startTime", startTime);
        par.put("endTime", endTime);
        par.put("limitTime", limitTime);
        // targetType, classIds and classStudentUserIds are all sent together. Nothing here chooses
        // one list by targetType, so both keys are present even when a list is null.
        par.put("targetType", targetType);
        par.put("classIds", classIds);
        par.put("classStudentUserIds", classStudentUserIds);
        par.put("paperId", paperId);
        par.put("paperTemplateId", paperTemplateId);
        // The pointAndQuestionIdList argument is sent under the key questionIds.
        par.put("questionIds", pointAndQuestionIdList);
        par.put("remark", remark);
        par.put("needAnnotation", needAnnotation);
        // The reply is parsed into ResultTeacherJobPublish with no trailing flag.
        post(context, "teacher.job.publish", par, new BaseParser(context, handler, new ResultTeacherJobPublish()));

    }

    /**
     * 查询作业列表
     * @param context
     * @param handler
     * @param ak
     * @param useFor
     * @param pageNum
     * @param pageSize
     * @param subjectId
     * @param paperName
     * @param studentId
     * @param isNeedParse
     */
    public void loadJobs(Context context, ResponseHandler<ResultJobInfo> handler, String ak, String useFor, int pageNum, int pageSize,
                         int subjectId, String paperName, long studentId, boolean isNeedParse){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("useFor", useFor);
        par.put("pageNum", pageNum);
        par.put("pageSize", pageSize);
        // A subjectId of -1 leaves the subject filter out; any other value, 0 included, is sent.
        if(subjectId != -1){
            par.put("subjectId", subjectId);
        }
        // The paperName argument goes out under the key jobName, and only when it is neither null
        // nor empty.
        if(!TextUtils.isEmpty(paperName)){
            par.put("jobName", paperName);
        }
        // studentId goes out as collectUserId only when it is above 0, so 0 and negatives both
        // mean no filter. For example, studentId 0 sends no key, while 42 sends collectUserId=42.
        if(studentId > 0){
            par.put("collectUserId", studentId);
        }
        post(context, "teacher.job.list", par, new BaseParser(context, handler, new ResultJobInfo(), isNeedParse));
    }

    /**
     * 变更收藏试卷
     */
    public void updateJobCollect(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String jobId, String operation){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        // showLoading runs only after the network check passes, so an offline call never reaches
        // it.
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobId", jobId);
        // operation is sent as given; its value is not checked here.
        par.put("operation", operation);
        post(context, "teacher.job.collect.update", par, new BaseParser(context, handler, new ResultStateInfo()));

    }

    /**
     * 查询班级作业统计信息
     */
    public void loadJobClassStatistics(Context context, ResponseHandler<ResultJobClassStatistics> handler, String ak, String jobId){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobId", jobId);
        // Only jobId, ak and the common fields are sent, and the parser gets no extra flag.
        post(context, "teacher.job.class.statistics", par, new BaseParser(context, handler, new ResultJobClassStatistics()));

    }

    /**
     * 查询学生统计信息
     */
    public void loadJobStudentStatistics(Context context, ResponseHandler<ResultJobStudentStatistics> handler, String ak, long studentUserId, String useFor,
                                         int pageNum, int pageSize, List<Integer> subjectId, boolean needParse ){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("pageNum", pageNum);
        par.put("pageSize", pageSize);
        // studentUserId is always sent, even when it is 0. loadJobs and loadJobQuestionList drop
        // student ids of 0 or less.
        par.put("studentUserId", studentUserId);
        par.put("useFor", useFor);
        // The list argument named subjectId is sent under subjectIds, and only if it is non-null
        // with at least one entry. Null and an empty list both send no subject filter.
        if(subjectId != null && subjectId.size() > 0){
            par.put("subjectIds", subjectId);
        }
        post(context, "teacher.job.student.statistics.list", par, new BaseParser(context, handler, new ResultJobStudentStatistics(), needParse));

    }

    /**
     * Gets student statistics for one job in one class. It posts jobId and classId with paging to
     * a different endpoint than loadJobStudentStatistics but parses into the same
     * ResultJobStudentStatistics type, passing the needParse flag.
     */
    public void loadJobStudentStatisticsByClass(Context context, ResponseHandler<ResultJobStudentStatistics> handler, String ak, String jobId, String classId,
                                                int pageNum, int pageSize, boolean needParse ){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("pageNum", pageNum);
        par.put("pageSize", pageSize);
        par.put("jobId", jobId);
        par.put("classId", classId);
        post(context, "teacher.job.student.statistics", par, new BaseParser(context, handler, new ResultJobStudentStatistics(), needParse));

    }

    /**
     * 查询作业试卷题目
     * @param context
     * @param handler
     * @param ak
     * @param jobId
     * @param paperId
     * @param useFor
     * @param studentId
     * @param isNeedParse
     */
    public void loadJobQuestionList(Context context, Handler handler, String ak, String jobId, String paperId, String useFor, long studentId, int isNeedParse){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        // No showLoading call comes before this request. Once the network check passes, the map is
        // built and posted with a parser around the plain Handler.
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobId", jobId);
        par.put("paperId", paperId);
        par.put("useFor", useFor);

        // studentId is included only when it is above 0; a value of 0 or less sends no studentId
        // key.
        if(studentId > 0){
            par.put("studentId", studentId);
        }
        // The reply is parsed into ExamResultInfo with the int isNeedParse flag, the same result
        // type the two random-pick calls use.
        post(context, "teacher.job.questionlist.get", par, new BaseParser(context, handler, new ExamResultInfo(), isNeedParse));

    }

    /**
     * Posts only jobId, ak and the common fields to the annotation-complete endpoint and parses
     * the reply as a ResultStateInfo with no extra flag.
     */
    public void completeJobAnnotation(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String jobId){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobId", jobId);
        post(context, "teacher.job.annotation.complete", par, new BaseParser(context, handler, new ResultStateInfo()));

    }

    /**
     * Posts one student's annotation list for a job. The annotationList is put into the map as the
     * caller's list object, next to jobId and studentUserId, and the reply is parsed as a
     * ResultStateInfo.
     */
    public void submitAnswerAnnotation(Context context, ResponseHandler<ResultStateInfo> handler, String ak,
                                       String jobId, long studentUserId, List<Map<String, Object>> annotationList){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobId", jobId);
        par.put("studentUserId", studentUserId);
        par.put("annotationList", annotationList);
        post(context, "teacher.job.answer.annotation", par, new BaseParser(context, handler, new ResultStateInfo()));

    }
}
