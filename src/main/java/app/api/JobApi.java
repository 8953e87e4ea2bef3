/*
 * Wraps the job endpoints in the same way as the exam calls. Each method fills a new map using
 * addCommonParams plus its own keys, then posts a named JSON-RPC method with a BaseParser that
 * holds an empty result object. publishJobs and the ResponseHandler methods check connectivity and
 * send a doGetting message first. getJobQuestions checks connectivity but sends no message.
 * submitJobAnswer and getJobPaperResult do neither.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.parser.BaseParser;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultChapterStatisticsInfo;
import com.zaltano.acc369common.model.bean.ResultJobInfo;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.DensityUtil;

import java.util.HashMap;
import java.util.List;

public class JobApi extends BaseApi {
    /**
     * Private and created when the class loads, so only getInstance hands it out.
     */
    private static JobApi instance = new JobApi();

    public static JobApi getInstance() {
        if (instance == null)
            instance = new JobApi();
        return instance;
    }

    public void publishJobs(Context context, Handler handler, String ak, List<String> jobs) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        // handler is a plain Handler, so the doGetting message is built here rather than through
        // showLoading. It is sent only after the connectivity check passes.
        Message message = new Message();
        message.what = R.id.doGetting;
        handler.sendMessage(message);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        // The job ids are sent as a list of strings under the key "jobIds".
        params.put("jobIds", jobs);

        post(context, "jobs.publish", params,
                new BaseParser<ResultStateInfo>(context, handler, new ResultStateInfo()));
    }

    public void getJobList(Context context, ResponseHandler<ResultJobInfo> handler, String ak, List<Integer> subjectIds, String useFor, List<String> state, int pageNum, int pageSize) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("subjectIds", subjectIds);
        params.put("useFor", useFor);
        // The list of states goes under "states" and the page number under "pageNum". Both are
        // sent as given, including null or empty lists.
        params.put("states", state);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        post(context, "job.info.list", params,
                new BaseParser<ResultJobInfo>(context, handler, new ResultJobInfo()));
    }

    /**
     * When offline, shows a toast and returns. When online, it posts without a loading message and
     * hands isAtTop to the parser.
     */
    public void getJobQuestions(Context context, Handler handler, String ak, String jobId, String paperId, String useFor, boolean needAnalysis, int isAtTop) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("jobId", jobId);
        params.put("paperId", paperId);
        params.put("needAnalysis", needAnalysis);
        params.put("useFor", useFor);

        post(context, "job.questionlist.get", params,
                new BaseParser(context, handler, new ExamResultInfo(), isAtTop));
    }

    /**
     * Same shape as the exam answer submission plus a jobId key. useAnswerImg goes under
     * "isSubmit", and the answers pass through PaperUtil.getAnswerInfoList.
     */
    public void submitJobAnswer(Context context, Handler handler, String ak, String jobId, String cardId, List<Question> answerInfoList, int useAnswerImg, int isLocal) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("jobId", jobId);
        params.put("cardId", cardId);
        params.put("isSubmit", useAnswerImg);
        params.put("answers", PaperUtil.getAnswerInfoList(answerInfoList));

        post(context, "job.answer.submit", params,
                new BaseParser(context, handler, new ResultStateInfo(), isLocal));
    }

    /**
     * Looks up the result by job id alone, with no card id, and parses the reply into
     * ExamResultInfo.
     */
    public void getJobPaperResult(Context context, Handler handler, String ak, String jobId, int isLocal) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put(RequestParams.jobIdParam, jobId);

        post(context, "job.paperresult.get", params,
                new BaseParser(context, handler, new ExamResultInfo(), isLocal));
    }


    public void getJobChapterStatistics(Context context, ResponseHandler<ResultChapterStatisticsInfo> handler, String ak, int subjectId) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        // The subject key comes from RequestParams.subjectIdParam rather than a literal string.
        params.put(RequestParams.subjectIdParam, subjectId);
        post(context, "job.chapter.statistics.list", params, new BaseParser<ResultChapterStatisticsInfo>(context, handler, new ResultChapterStatisticsInfo()));
    }

}
