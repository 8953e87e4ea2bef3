/*
 * Wraps the exam, wrong-question, chapter, paper, subject and answer-image endpoints. Each call
 * builds a new map, starts it with addCommonParams, adds its own keys, and posts a named JSON-RPC
 * method. The BaseParser it passes is bound to the handler and holds an empty result object of the
 * expected type. Every method that takes a ResponseHandler first checks connectivity; when offline
 * it returns without a request, then otherwise sends the loading message. Methods that take a
 * plain Handler differ: some check connectivity and some post at once. Callers share one instance
 * through getInstance.
 */
package app.api;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import app.parser.BaseParser;
import app.network.JsonParams;
import app.util.ToastUtil;

import com.zaltano.acc369common.R;
import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.Answers;
import com.zaltano.acc369common.model.bean.ExamResultInfo;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.model.bean.ResultAnswerUploadInfo;
import com.zaltano.acc369common.model.bean.ResultChapterListInfo;
import com.zaltano.acc369common.model.bean.ResultErrorCountInfo;
import com.zaltano.acc369common.model.bean.ResultExamPaperList;
import com.zaltano.acc369common.model.bean.ResultExamQuestionCountList;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.acc369common.model.bean.ResultWrongState;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.DensityUtil;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;

public class ExamApi extends BaseApi {
    /**
     * Created when the class loads. The field is public and not final, so outside code can replace
     * it or set it to null; getInstance's null check covers the null case.
     */
    public static ExamApi instance = new ExamApi();

    /**
     * Returns the shared instance and builds a new one only when the field has been set to null.
     */
    public static ExamApi getInstance() {
        if (instance == null)
            instance = new ExamApi();
        return instance;
    }

    /**
     * Posts straight away, with no connectivity check or loading message. The "redo" key carries
     * isGetAnswerProcess, and isLocal goes to the parser unchanged.
     */
    public void getExamQuestions(Context context, Handler handler, String ak, String paperId, String useFor, boolean needAnalysis, boolean isGetAnswerProcess, int isLocal) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("paperId", paperId);
        params.put("useFor", useFor);
        params.put("needAnalysis", needAnalysis);
        params.put("redo", isGetAnswerProcess);

        post(context, "exam.questionlist.get", params,
                new BaseParser(context, handler, new ExamResultInfo(), isLocal));
    }

    /**
     * Asks for the result of one answer card. needQuestions is an int flag sent exactly as given,
     * and the reply is parsed into the same ExamResultInfo type as the question list.
     */
    public void getExamPaperResult(Context context, Handler handler, String ak, String cardId, int needQuestions, int isLocal) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put(RequestParams.cardIdParam, cardId);
        params.put("needQuestions", needQuestions);

        post(context, "exam.paperresult.get", params,
                new BaseParser(context, handler, new ExamResultInfo(), isLocal));
    }

    /**
     * The int useAnswerImg is sent under "isSubmit". The "answers" entry holds what
     * PaperUtil.getAnswerInfoList returns, not the Question list itself.
     */
    public void submitExamAnswer(Context context, Handler handler, String ak, String cardId, List<Question> answerInfoList, int useAnswerImg, int isLocal) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("cardId", cardId);
        params.put("isSubmit", useAnswerImg);
        params.put("answers", PaperUtil.getAnswerInfoList(answerInfoList));

        post(context, "exam.answer.submit", params,
                new BaseParser(context, handler, new ResultStateInfo(), isLocal));
    }

    /**
     * When offline, only a toast is shown and nothing is sent. The isAtTop int fills the parser's
     * fourth argument, the slot that other methods fill with isLocal.
     */
    public void getWeakSpotQuestions(Context context, Handler handler, String ak, int subjectId, int isAtTop) {
        if (DensityUtil.isNetworkAvailable(context)) {
            // The handler is a plain Handler, not a ResponseHandler, so showLoading() cannot be
            // used; the same doGetting message is built here instead.
            Message message = new Message();
            message.what = R.id.doGetting;
            handler.sendMessage(message);

            HashMap<String, Object> params = new HashMap<>();
            addCommonParams(params);
            params.put(RequestParams.akParam, ak);
            params.put("subjectId", subjectId);
            post(context, "proxy.exam.weak.spot.load", params,
                    new BaseParser(context, handler, new ExamResultInfo(), isAtTop));
        } else {
            ToastUtil.show(context, R.string.checkNetwork);
        }
    }

    public void getErrorChapterList(Context context, ResponseHandler<ResultChapterListInfo> handler, String ak, int subjectId) {
        // The check comes before showLoading, so the handler never gets a loading message for a
        // request that is never made.
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put("ak", ak);
        params.put("subjectId", subjectId);

        post(context, "exam.error.list", params,
                new BaseParser<ResultChapterListInfo>(context, handler, new ResultChapterListInfo()));
    }

    /**
     * Sends the subject, chapter and section ids exactly as given, including zero. Unlike
     * getWeakSpotQuestions, it sends no loading message before posting.
     */
    public void getErrorQuestions(Context context, Handler handler, int subjectId,
                                  int chapterId, int sectionId, String ak, int isAtTop) {
        if (DensityUtil.isNetworkAvailable(context)) {
            HashMap<String, Object> params = new HashMap<>();

            addCommonParams(params);
            params.put("ak", ak);
            params.put("subjectId", subjectId);
            params.put("chapterId", chapterId);
            params.put("sectionId", sectionId);

            post(context, "exam.error.question.get", params,
                    new BaseParser(context, handler, new ExamResultInfo(), isAtTop));
        } else {
            ToastUtil.show(context, R.string.checkNetwork);
        }
    }

    /**
     * The Answers list goes into the map unconverted, while submitExamAnswer passes its list
     * through PaperUtil first. The parser here gets no fourth argument.
     */
    public void redoErrorQuestions(Context context, Handler handler, String ak, List<Answers> answersList) {
        if (DensityUtil.isNetworkAvailable(context)) {
            HashMap<String, Object> params = new HashMap<>();

            addCommonParams(params);
            params.put("ak", ak);
            params.put("answers", answersList);

            post(context, "exam.error.question.redo", params,
                    new BaseParser(context, handler, new ResultWrongState()));
        } else {
            ToastUtil.show(context, R.string.checkNetwork);
        }
    }

    /**
     * The ext flag is sent under the key "ext".
     */
    public void getChapterList(Context context, ResponseHandler<ResultChapterListInfo> handler, int subjectId, String ak, boolean ext) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }
        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put("ak", ak);
        params.put("subjectId", subjectId);
        params.put("ext", ext);

        post(context, "exam.chapter.list", params,
                new BaseParser<ResultChapterListInfo>(context, handler, new ResultChapterListInfo()));
    }

    /**
     * The page number goes under the key "page" here, whereas JobApi.getJobList uses "pageNum".
     * pageSize is sent exactly as given.
     */
    public void getExamPaperList(Context context, ResponseHandler<ResultExamPaperList> handler, String ak, int subjectId, String useFor, int pageNum, int pageSize) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("subjectId", subjectId);
        params.put("useFor", useFor);
        params.put("page", pageNum);
        params.put("pageSize", pageSize);

        post(context, "exam.paper.list", params, new BaseParser<ResultExamPaperList>(context, handler, new ResultExamPaperList()));
    }

    public void getSubjectInfoList(Context context, ResponseHandler<ResultSubjectInfoList> handler, String ak, boolean extSubjectModule, boolean userSubject, boolean isNononsense) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            // When isNononsense is true, being offline ends the call silently with no toast. The
            // same flag is also handed to the parser.
            if (!isNononsense)
                ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);

        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("extSubjectModule", extSubjectModule);
        params.put("userSubject", userSubject);

        post(context, "exam.subjectinfo.list", params, new BaseParser<ResultSubjectInfoList>(context, handler, new ResultSubjectInfoList(), isNononsense));
    }

    /**
     * The subjectIds list is sent as given; a null or empty list is not turned into an explicit
     * null, unlike in getExamQuestionCount.
     */
    public void getErrorCount(Context context, ResponseHandler<ResultErrorCountInfo> handler, String ak, List<Integer> subjectIds) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("subjectIds", subjectIds);

        post(context, "exam.error.count", params, new BaseParser<ResultErrorCountInfo>(context, handler, new ResultErrorCountInfo()));
    }

    public void getExamQuestionCount(Context context, ResponseHandler<ResultExamQuestionCountList> handler, String ak, int subjectId, List<Integer> chapterIds, List<Integer> sectionIds, List<Integer> knowledgeIds, String source) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("subjectId", subjectId);
        // A null list and an empty list are both sent as an explicit null value, so each id key is
        // always present. For example, chapterIds = [] and sectionIds = [3] send chapterIds null
        // and sectionIds [3]. HashMap accepts null values.
        if (chapterIds != null && !chapterIds.isEmpty()) {
            params.put("chapterIds", chapterIds);
        } else {
            params.put("chapterIds", null);
        }

        if (sectionIds != null && !sectionIds.isEmpty()) {
            params.put("sectionIds", sectionIds);
        } else {
            params.put("sectionIds", null);
        }

        if (knowledgeIds != null && !knowledgeIds.isEmpty()) {
            params.put("knowledgeIds", knowledgeIds);
        } else {
            params.put("knowledgeIds", null);
        }

        params.put("source", source);
        post(context, "exam.questioncount.list", params, new BaseParser<ResultExamQuestionCountList>(context, handler, new ResultExamQuestionCountList()));
    }

    /**
     * Loads a paper's questions for viewing only. It sends no useFor or redo key and does no
     * connectivity check or loading message.
     */
    public void lookExamQuestions(Context context, Handler handler, String ak, String paperId, boolean needAnalysis, int isLocal) {
        HashMap<String, Object> params = new HashMap<>();

        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("paperId", paperId);
        params.put("needAnalysis", needAnalysis);

        post(context, "exam.questionlist.look", params, new BaseParser(context, handler, new ExamResultInfo(), isLocal));
    }

    public void uploadAnswerImage(Context context, ResponseHandler<ResultAnswerUploadInfo> handler, InputStream data, String ak, String questionId, String cardId, boolean useAnswerImage) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, context.getResources().getString(R.string.checkNetwork));
            return;
        }
        showLoading(handler);
        // Uses JsonParams and upload rather than a HashMap and post, because the request carries
        // an InputStream under "upload.files". The stream is handed on here without being read.
        JsonParams params = new JsonParams();

        addCommonMultipartParams(params);
        params.put("upload.files", data);
        params.put(RequestParams.akParam, ak);
        params.put("questionId", questionId);
        params.put("cardId", cardId);

        // The useAnswerImage boolean fills the parser's fourth argument.
        upload("exam.answer.img.upload", params,
                new BaseParser(context, handler, new ResultAnswerUploadInfo(), useAnswerImage));
    }

    public void deleteAnswerImage(Context context, ResponseHandler<ResultStateInfo> handler, String imageUrl, String ak, String questionId, String cardId) {
        if (!DensityUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, R.string.checkNetwork);
            return;
        }

        showLoading(handler);
        HashMap<String, Object> params = new HashMap<>();
        addCommonParams(params);
        params.put(RequestParams.akParam, ak);
        params.put("answerImageUrl", imageUrl);
        params.put("questionId", questionId);
        params.put("cardId", cardId);

        // Identifies the image by its URL together with the question and card ids. The reply is
        // parsed as a plain ResultStateInfo.
        post(context, "exam.answer.img.delete", params, new BaseParser(context, handler, new ResultStateInfo()));
    }
}
