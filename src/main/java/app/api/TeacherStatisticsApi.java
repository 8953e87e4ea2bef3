/*
 * Sends four teacher statistics requests: the chapter tree for a subject and class, a class's job
 * list, per-question answer statistics for a class job, and student summaries. Each method stops
 * with a toast when there is no network. Otherwise it calls showLoading, fills a HashMap with
 * common params, ak and its arguments, and posts it with a BaseParser built around the handler and
 * an empty result object. None of these parsers gets an extra flag, and no argument is filtered
 * out, so null and -1 values are sent as they are.
 */
package app.api;

import android.content.Context;

import app.parser.BaseParser;
import app.util.ToastUtil;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.ResultTeacherStatisticsStudentSummaryList;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.model.bean.ResultClassQuestionStatistics;
import com.zaltano.acc369common.model.bean.ResultStatisticsClassJobList;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

/**
 * Package:app.api
 * Description:老师端统计相关Api
 */

public class TeacherStatisticsApi extends BaseApi {

    /**
     * Single shared instance, returned unchanged by getInstance.
     */
    public static TeacherStatisticsApi instance = new TeacherStatisticsApi();

    /**
     * Returns the public, non-final field with no null check.
     */
    public static TeacherStatisticsApi getInstance(){
        return instance;
    }

    /**
     * 章节树形信息查询
     * @param context
     * @param handler
     * @param ak
     * @param subjectId
     * @param classId
     */
    public void loadChapterList(Context context, ResponseHandler<ResultChapterListInfo> handler, String ak,int subjectId,String classId){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        // subjectId and classId are both always sent; there is no -1 check like the one in the
        // class and job list calls.
        par.put("subjectId",subjectId);
        par.put("classId", classId);
        post(context, "teacher.statistics.class.chapter.list", par,new BaseParser(context,handler,new ResultChapterListInfo()));
    }

    /**
     * 查询班级作业列表
     * @param context
     * @param handler
     * @param ak
     * @param subjectId
     * @param classId
     * @param useFor
     * @param pageNum
     * @param pageSize
     */
    public void loadClassJobList(Context context, ResponseHandler<ResultStatisticsClassJobList> handler, String ak,int subjectId,String classId,
                                 String useFor,int pageNum,int pageSize){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("subjectId",subjectId);
        par.put("classId", classId);
        par.put("useFor", useFor);
        // pageNum and pageSize go out as given, with no bounds checked here.
        par.put("pageNum", pageNum);
        par.put("pageSize", pageSize);
        post(context, "teacher.statistics.class.job.list", par,new BaseParser(context,handler,new ResultStatisticsClassJobList()));
    }

    /**
     * 查询班级作业答题统计
     * @param context
     * @param handler
     * @param ak
     * @param jobId
     * @param classId
     */
    public void loadClassQuestionStatistics(Context context, ResponseHandler<ResultClassQuestionStatistics> handler, String ak,String classId,String jobId){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        // The method takes classId before jobId, and both are Strings, so swapped arguments at a
        // call site would compile and put each id under the other's key.
        par.put("classId", classId);
        par.put("jobId",jobId);
        post(context, "teacher.statistics.class.question.list", par,new BaseParser(context,handler,new ResultClassQuestionStatistics()));
    }

    /**
     * 查询学生作业汇总信息
     * @param context
     * @param handler
     * @param ak
     * @param classId
     * @param subjectId
     * @param userIds
     */
    public void loadStudentSummaries(Context context,ResponseHandler<ResultTeacherStatisticsStudentSummaryList> handler,
                                     String ak,String classId,int subjectId,List<Long> userIds){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("classId", classId);
        par.put("subjectId", subjectId);
        // userIds is put as the list object itself, so a null or empty list is still sent under
        // userIds.
        par.put("userIds", userIds);
        // The result type comes from the model package rather than model.bean, unlike the other
        // results in this file.
        post(context, "teacher.statistics.student.summary.list", par,new BaseParser(context,handler,new ResultTeacherStatisticsStudentSummaryList()));
    }

}
