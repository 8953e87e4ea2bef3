/*
 * A full-width dialog for naming a new paper template and adjusting its question-type rows, then
 * saving it through PaperTemplateApi. setup must run before the dialog is shown: it copies the
 * rows of the given PaperTemplateBean into selectedTemplates and indexes the available templates
 * by questionType in templateMap. TemplateAdapter receives both, together with the total-score
 * view. Save requires a non-empty name and a non-zero total count, then sends the copied rows; on
 * success the new template id and the dialog go to the callback.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.api.PaperTemplateApi;
import app.api.ResponseHandler;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.PaperTemplateBean;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateAdd;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.acc369common.open.umeng.UmengEventTracker;
import com.zaltano.acc369common.ui.dialog.YsDialogFragment;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.TemplateAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlertDialogFragmentAddTemplate extends YsDialogFragment {
    protected String title;
    protected TemplateAdapter questionTypeAdapter;
    /**
     * Replaced by setup's argument and used only to build templateMap.
     */
    protected List<TemplateInfo> templates = new ArrayList<TemplateInfo>();
    protected DialogListeners.TextListener callback;
    protected Dialog dialog;
    protected Activity activity;

    protected EditText nameEditText;
    protected ListView typeListView;
    protected TextView totalScoreView;

    protected PaperTemplateBean paperTemplate;
    /**
     * A copy of paperTemplate's rows; the adapter gets this list and it is what gets saved, so
     * edits in the adapter reach the request and leave paperTemplate as it was.
     */
    private List<TemplateInfo> selectedTemplates = null;
    /**
     * One entry per questionType; when two templates share a type, the later one wins.
     */
    private Map<String, TemplateInfo> templateMap = new HashMap<String, TemplateInfo>();


    public static AlertDialogFragmentAddTemplate newInstance() {
        return new AlertDialogFragmentAddTemplate();
    }

    public void setup(String title, PaperTemplateBean paperTemplate, List<TemplateInfo> templates, DialogListeners.TextListener callback) {
        this.title = title;
        this.paperTemplate = paperTemplate;
        // May be null, in which case fillTemplateMap leaves the map untouched.
        this.templates = templates;
        this.selectedTemplates = new ArrayList<TemplateInfo>();
        // paperTemplate must not be null here, because its rows are read right away.
        for (TemplateInfo row : paperTemplate.getTempalteList()) {
            selectedTemplates.add(row.copy());
        }
        fillTemplateMap(this.templates);
        this.callback = callback;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        activity = getActivity();
        View contentView = activity.getLayoutInflater().inflate(R.layout.dialog_add_template, null);
        dialog = new Dialog(activity, R.style.Theme_dialog);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(activity.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
        initViews(contentView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        // Back or outside touch cannot close it; only the back icon dismisses it, and on success
        // the dialog is handed to the callback.
        dialog.setCancelable(false);
        return dialog;
    }

    private void initViews(View contentView) {
        TopBarHelper.setLeftIcon(contentView, R.drawable.selector_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TopBarHelper.setMenuTitle(contentView, title);
        TopBarHelper.setRightText(contentView, R.string.save, saveClickListener);

        nameEditText = contentView.findViewById(R.id.et_template_name);
        typeListView = contentView.findViewById(R.id.lv_question_type_list);
        totalScoreView = contentView.findViewById(R.id.tv_total_score);


        if (paperTemplate != null) {
            // Without a paperTemplate no adapter exists, and saving is then refused by the null
            // check below.
            questionTypeAdapter = new TemplateAdapter(activity, paperTemplate.subjectId, selectedTemplates, templateMap, totalScoreView, true);
            typeListView.setAdapter(questionTypeAdapter);
        }

        initData();
    }

    private void initData() {

    }


    View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String name = nameEditText.getText().toString();

            if(TextUtils.isEmpty(name)){
                ToastUtil.show(activity, R.string.input_template_name);
                return;
            }
            // A null adapter and a total count of zero are both reported with the same message.
            if (questionTypeAdapter == null || questionTypeAdapter.totalCount() == 0) {
                ToastUtil.show(activity, R.string.template_total_count_zero);
                return;
            }
            String sessionId = UserInfoPrefs.getInstance().getSessionId();
            UmengEventTracker.trackCreateTemplate(activity, paperTemplate.subjectId);
            // Sends selectedTemplates, the edited copies, and not paperTemplate's own rows.
            PaperTemplateApi.getInstance().addPaperTemplate(activity, addCallback,sessionId, paperTemplate.subjectId, name, selectedTemplates,0L);
        }
    };

    /**
     * The handler is created without a base callback; onGetting shows the loading dialog while the
     * request runs.
     */
    ResponseHandler<ResultPaperTemplateAdd> addCallback = new ResponseHandler<ResultPaperTemplateAdd>() {
        @Override
        public void onSuccess(int id, ResultPaperTemplateAdd result) {
            handleAddResult(id, result);
        }

        @Override
        public void onGetting() {
            LoadingDialogUtil.show(activity, R.string.loading);
        }

        @Override
        public void onError(int id, ErrorInfo error) {
            LoadingDialogUtil.dismiss();
            error.processErrorCode(activity);
        }

        public void handleAddResult(int id, ResultPaperTemplateAdd result) {
            LoadingDialogUtil.dismiss();
            // The dialog is not dismissed here; the callback receives it together with the new
            // template id.
            callback.onText(dialog, result.result.paperTemplateId);
        }
    };


    /**
     * Clears only when given a list, so a null argument keeps any earlier entries.
     */
    private void fillTemplateMap(List<TemplateInfo> templates) {
        if (templates != null) {
            templateMap.clear();
            for (int i = 0; i < templates.size(); i++) {
                TemplateInfo templateInfo = templates.get(i);
                templateMap.put(templateInfo.questionType, templateInfo);
            }
        }

    }
}
