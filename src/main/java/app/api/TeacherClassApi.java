/*
 * Sends the teacher-side class requests: subject list, class list, class students, student
 * removal, paper list and job deletion. Every method follows one sequence. If DensityUtil reports
 * no network it shows a toast and returns. Otherwise it calls showLoading with the handler and
 * fills a fresh HashMap, starting with addCommonParams and the ak value. It then posts the map to
 * a named endpoint with a BaseParser that pairs the handler with an empty result object of the
 * expected type. The methods return nothing and leave the reply to that parser.
 */
package app.api;

import android.content.Context;
import android.text.TextUtils;

import app.parser.BaseParser;
import app.util.ToastUtil;
import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultStudentList;
import com.zaltano.acc369common.model.bean.ResultTeacherSubjectList;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;

/**
 * Package:app.api
 * Description:老师端班级相关Api
 */

public class TeacherClassApi extends BaseApi {

    /**
     * Single shared instance. getInstance returns this field as it stands, so every caller uses the
     * same object.
     */
    public static TeacherClassApi instance = new TeacherClassApi();

    /**
     * Returns the field without a null check. The field is public and not final, so a caller that
     * reassigns it changes what every later getInstance call returns.
     */
    public static TeacherClassApi getInstance(){
        return instance;
    }

    /**
     * 查询老师任教科目列表
     * @param context
     * @param handler
     * @param ak
     */
    public void loadTeacherSubjects(Context context, ResponseHandler<ResultTeacherSubjectList> handler, String ak,boolean extSubjectList){
        // With no network the method only shows a toast: showLoading is not called and no request
        // is posted.
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        String url = "teacher.subject.list";
        HashMap<String,Object> par = new HashMap<String, Object>();
        // Common parameters go in first, so a later put with the same key would replace the common
        // value in the HashMap.
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);

        // extSubjectList goes to BaseParser and is not added to the request, which carries only
        // the common parameters and ak.
        post(context, url, par, new BaseParser(context, handler, new ResultTeacherSubjectList(),extSubjectList) );
    }

    /**
     *
     * 查询课程下班级列表
     * @param context
     * @param handler
     * @param ak
     * @param subjectId
     * @param classStatusActive
     * @param extSubjectList
     */
    public void loadTeacherClasses(Context context,ResponseHandler<ResultClassesInfo> handler,
                                   String ak,int subjectId, int pageNum,int pageSize,String classStatusActive,boolean extSubjectList, boolean fetchAll, boolean extClassList){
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
        par.put("state", classStatusActive);
        // Here extSubjectList is sent as a request parameter; the extClassList flag, not this one,
        // goes to BaseParser on the last line.
        par.put("extSubjectList", extSubjectList);
        // -1 means no subject filter. For example, subjectId -1 sends no subjectId key, while
        // subjectId 5 sends subjectId=5; 0 is sent like any other value.
        if (subjectId != -1){
            par.put("subjectId", subjectId);
        }
        if(!TextUtils.isEmpty(classStatusActive)){
            par.put("state", classStatusActive);
        }
        // fetchAll is always sent, true or false, unlike subjectId, which may be left out.
        par.put("fetchAll", fetchAll);
        post(context, "teacher.class.list", par,new BaseParser(context,handler,new ResultClassesInfo(),extClassList));
    }

    /**
     * 查询班级学生列表
     * @param context
     * @param handler
     * @param ak
     * @param classId
     * @param pageNum
     * @param pageSize
     */
    public void loadClassStudents(Context context,ResponseHandler<ResultStudentList> handler,
                                String ak,String classId,int pageNum,int pageSize,boolean addCount){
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
        // classId is put as given, so a null classId becomes a null map value rather than a
        // missing key.
        par.put("classId", classId);

        // addCount is passed to BaseParser as its trailing flag and is not sent to the server.
        post(context, "teacher.class.student.list", par,new BaseParser(context,handler,new ResultStudentList(),addCount));
    }

    /**
     * 移除班级中的学生
     * @param context
     * @param handler
     * @param ak
     * @param classId
     * @param studentUserId
     */
    public void deleteClassStudent(Context context,ResponseHandler<ResultStateInfo> handler,
                                String ak,String classId,long studentUserId){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("classId", classId);
        par.put("studentUserId", studentUserId);
        // This BaseParser form takes only context, handler and a ResultStateInfo, with no trailing
        // flag.
        post(context, "teacher.class.student.delete", par,new BaseParser(context,handler,new ResultStateInfo()));
    }

    /**
     * 查询老师的试卷列表
     * @param context
     * @param handler
     * @param ak
     * @param subjectId
     * @param paperName
     * @param pageNum
     * @param pageSize
     * @param source
     * @param isNeedParse
     */
    public void loadExamPapers(Context context, ResponseHandler<ResultExamPaperList> handler, String ak,
                               int subjectId, String paperName, int pageNum, int pageSize, String source, boolean isNeedParse){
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
        // subjectId is always sent here, -1 included; only loadTeacherClasses drops -1.
        par.put("subjectId", subjectId);
        par.put("paperName", paperName);
        // source is left out when it is null or empty, so null and "" produce the same request.
        if(!TextUtils.isEmpty(source)){
            par.put("source", source);
        }
        // isNeedParse reaches only BaseParser, not the request map.
        post(context, "teacher.paper.list", par, new BaseParser(context, handler, new ResultExamPaperList(), isNeedParse));
    }

    /**
     * 删除作业
     * @param context
     * @param handler
     * @param ak
     * @param jobId
     */
    public void deleteTeacherJob(Context context, ResponseHandler<ResultStateInfo> handler, String ak, String jobId){
        if(DensityUtil.isNetworkAvailable(context) == false){
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);
        HashMap<String, Object> par = new HashMap<String, Object>();
        addCommonParams(par);
        par.put(RequestParams.akParam, ak);
        par.put("jobId", jobId);
        // Same shape as deleteClassStudent: the reply is parsed into a ResultStateInfo with no
        // extra flag, this time from the job delete endpoint.
        post(context, "teacher.job.delete", par, new BaseParser(context, handler, new ResultStateInfo()));

    }

}
