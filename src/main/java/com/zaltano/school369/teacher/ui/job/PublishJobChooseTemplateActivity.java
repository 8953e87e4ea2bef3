/*
 * Lists paper templates for generating a paper and lets the teacher select one, add one, or
 * confirm the choice. Loading is chained: initData first fetches question counts for the chosen
 * subject, chapters, sections, knowledge ids and source, and the first template request is sent
 * only after those counts arrive. The templates and questionCounts lists are handed to
 * TemplateExpandAdapter once and are then cleared and refilled in place. The choice is tracked by
 * id in selectedTemplateId, and refreshSelection expands that group and collapses the rest.
 * Confirming checks the choice against the adapter's limit and then opens the paper-generation
 * screen with all the collected settings.
 */
package com.zaltano.school369.teacher.ui.job;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import app.chart.PaperIntents;
import app.presenter.course.PaperTemplatePresenter;
import app.prefs.UserInfoPrefs;
import app.ui.toolbar.TopBarHelper;
import app.util.ActivityStack;
import app.util.ToastUtil;

import app.callback.ViewCallback;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.bean.PaperTemplateBean;
import com.zaltano.acc369common.model.bean.ResultExamQuestionCountList;
import com.zaltano.acc369common.model.bean.ResultPaperTemplateList;
import com.zaltano.acc369common.model.bean.TemplateInfo;
import com.zaltano.acc369common.ui.YsActivity;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.TemplateExpandAdapter;
import com.zaltano.school369.teacher.ui.common.EmptyStateHelper;
import com.zaltano.school369.teacher.ui.common.NetworkInvalidHelper;
import com.zaltano.school369.teacher.ui.dialog.AddTemplateDialog;
import com.zaltano.school369.teacher.ui.dialog.DialogListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择模板
 */
public class PublishJobChooseTemplateActivity extends YsActivity
{
    private static final String TAG = "PublishJobChooseTemplateActivity";

    /**
     * Set to this in initParams and used as the Context for helpers and callbacks.
     */
    protected Activity      activity;
    protected Bundle extras;

    protected TemplateExpandAdapter adapter;

    private ExpandableListView    listView;
    protected TextView addButton;

    private String             sessionId;
    private int subjectId;
    private ArrayList<Integer> chapterIds;
    private ArrayList<Integer> sectionIds;
    private ArrayList<Integer> knowledgeIds;
    private String             questionSource;

    private String         jobName;
    private long           beginTime;
    private long           endTime;
    private String         useFor;
    private ArrayList<String> classIds;
    private String         tips;

    private PaperTemplatePresenter presenter;
    /**
     * Both lists are passed by reference to the adapter, and questionCounts also goes to the
     * add-template dialog. They are cleared and refilled rather than replaced, so those holders
     * see current data.
     */
    private List<PaperTemplateBean> templates = new ArrayList<>();
    private List<TemplateInfo>      questionCounts = new ArrayList<>();

    /**
     * Null until the templates first load or the dialog returns an id; a null or empty value
     * blocks the confirm action.
     */
    private String selectedTemplateId;//选中的模板
    @Override
    protected int getLayoutId()
    {
        return R.layout.activity_choose_template;
    }

    @Override
    protected void initParams()
    {
        activity = this;
        sessionId = UserInfoPrefs.getInstance().getSessionId();

        extras = getIntent().getExtras();
        // Missing keys give 0 for subjectId and the times, and null for the lists and strings;
        // every value is forwarded unchanged to the presenter and to the next screen.
        subjectId = extras.getInt("subjectId", 0);
        chapterIds = extras.getIntegerArrayList("chapterIdList");
        sectionIds = extras.getIntegerArrayList("sectionIdList");
        knowledgeIds = extras.getIntegerArrayList("knowledgeIdList");
        questionSource = extras.getString("questionSource");
        jobName = extras.getString("jobName");
        beginTime = extras.getLong("beginTime");
        endTime = extras.getLong("endTime");
        useFor = extras.getString("useFor");
        classIds = extras.getStringArrayList("classIdList");
        tips = extras.getString("tips");

        // Created with this activity and used for both requests; results come back through the
        // ViewCallback fields below.
        presenter = new PaperTemplatePresenter(this);
    }

    @Override
    protected void initView()
    {
        addButton = findViewById(R.id.tv_add);
        listView = findViewById(R.id.elv_list);
        adapter = new TemplateExpandAdapter(activity, templates, questionCounts);
        listView.setAdapter(adapter);
        // Child clicks have no handler; only group clicks act.
        listView.setOnChildClickListener(null);
        listView.setOnGroupClickListener(groupClickListener);

        addButton.setOnClickListener(clickListener);

        //加入关闭列表
        ActivityStack.getInstance().addOtherActivity(this);
    }

    @Override
    protected void initListeners()
    {
        TopBarHelper.setupBackButton(activity);
        TopBarHelper.setMenuTitle(activity, R.string.intelligent_gen_question);
        // The right top-bar button shares clickListener with the add button, so its view id
        // decides the branch in onClick.
        TopBarHelper.setRightText(activity, R.string.gen_question, clickListener);
        EmptyStateHelper.bindEmptyState(activity);
    }

    @Override
    protected void initData()
    {
        // Without network the counts are not requested, and onPrepare shows the retry view
        // instead.
        if (DensityUtil.isNetworkAvailable(activity))
        {
            presenter.loadExamQuestionCount(sessionId, subjectId, chapterIds, sectionIds, knowledgeIds, questionSource, questionCountCallback);
        }
        else
        {
            onPrepare();
        }
    }

    @Override
    public void onPrepare()
    {
        super.onPrepare();
        // The retry button runs initData again, which checks the network before loading.
        NetworkInvalidHelper.show(activity, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                initData();
            }
        });
    }

    ViewCallback<ResultExamQuestionCountList> questionCountCallback = new ViewCallback<ResultExamQuestionCountList>()
    {
        @Override
        public void onError(int errorCode, ErrorInfo error)
        {
            // A failed count request ends the chain, so no template request is sent.
            error.processErrorCode(activity);
        }

        @Override
        public void onSuccess(int errorCode, ResultExamQuestionCountList result)
        {
            // The counts are replaced, not merged, and the template request starts only once they
            // are in.
            questionCounts.clear();
            questionCounts.addAll(result.result.list);
            presenter.loadPaperTemplates(sessionId, subjectId, templateCallback);
        }

        @Override
        public void onStart()
        {
        }
    };
    
    ViewCallback<ResultPaperTemplateList> templateCallback = new ViewCallback<ResultPaperTemplateList>()
    {
        @Override
        public void onError(int errorCode, ErrorInfo error)
        {
            error.processErrorCode(activity);
            // hide is called on both success and error, so a retry view shown earlier goes away
            // once the server has answered.
            NetworkInvalidHelper.hide(activity);
        }

        @Override
        public void onSuccess(int errorCode, ResultPaperTemplateList result)
        {
            NetworkInvalidHelper.hide(activity);
            templates.clear();
            List<PaperTemplateBean> otherTemplates = new ArrayList<>();
            PaperTemplateBean defaultTemplate = null;

            //将默认模板放在第一位
            for (int i = 0; i < result.result.list.size(); i++)
            {
                PaperTemplateBean template = result.result.list.get(i);
                if (template.isDefault == 1)
                {
                    defaultTemplate = template;
                }
                else
                {
                    otherTemplates.add(template);
                }
            }
            if (defaultTemplate != null)
            {
                templates.add(defaultTemplate);
            }
            templates.addAll(otherTemplates);
            adapter.notifyDataSetChanged();


            if (TextUtils.isEmpty(selectedTemplateId) && !templates.isEmpty())
            {
                // With no selection yet, the first template is selected. An empty result leaves
                // none selected.
                selectedTemplateId = templates.get(0).paperTemplateId;
            }
            // Expands the group whose id matches the selection; if an id returned by the dialog is
            // not in the new list, every group collapses.
            refreshSelection();
        }

        @Override
        public void onStart()
        {
        }
    };

    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener()
    {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id)
        {
            // Reads the group index from the view's tag, not from groupPosition.
            int pos = (int)v.getTag();
            // Tapping a group that is already expanded does nothing, and returning true stops the
            // list's own expand and collapse, so a group opens only by becoming the selection.
            if (!listView.isGroupExpanded(pos))
            {
                selectedTemplateId = templates.get(pos).paperTemplateId;
                refreshSelection();
            }
            return true;
        }
    };

    View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.tv_add:
                    //弹窗-添加模板
                    String title = "添加模板";
                    // The dialog receives the current default template (or null if none is
                    // flagged) and the question counts.
                    AddTemplateDialog.show(activity, title, getDefaultTemplate(), questionCounts, new DialogListeners.TextListener()
                            {
                                @Override
                                public void onText(Dialog dialog, String paperTemplateId)
                                {
                                    // The new id is set before the reload, so the reloaded list
                                    // keeps it selected instead of falling back to the first
                                    // template.
                                    selectedTemplateId = paperTemplateId;
                                    presenter.loadPaperTemplates(sessionId, subjectId, templateCallback);
                                    dialog.dismiss();
                                }
                            },
                            "PublishJobChooseTemplateActivity");

                    break;
                case R.id.tv_right:
                    // Confirming needs a selected id and an adapter check that the template fits
                    // within its limit; each failure shows a toast and stops.
                    String paperTemplateId = getSelectedTemplateId();
                    if (TextUtils.isEmpty(paperTemplateId))
                    {
                        ToastUtil.show(activity, R.string.choose_template);
                        return;
                    }
                    if (!adapter.isTemplateWithinLimit(paperTemplateId))
                    {
                        ToastUtil.show(activity, R.string.question_type_not_enought);
                        return;
                    }
                    // 跳转到智能组卷页
                    PaperIntents.startTeacherPaperActivity(activity, subjectId, jobName,
                            true, useFor, questionSource,
                            chapterIds, sectionIds, knowledgeIds,
                            paperTemplateId, beginTime, endTime,
                            classIds, tips, 0);
                    break;
                default:
                    break;
            }
        }
    };

    private void refreshSelection()
    {
        for (int i = 0; i < templates.size(); i++)
        {
            // Compares each template id with equals, so a null selectedTemplateId collapses every
            // group; the matching group is also made the list's selected group.
            if (!templates.get(i).paperTemplateId.equals(selectedTemplateId))
            {
                listView.collapseGroup(i);
            }
            else
            {
                listView.expandGroup(i);
                listView.setSelectedGroup(i);
            }
        }
    }

    private int indexOfTemplate(String paperTemplateId)
    {
        if (!TextUtils.isEmpty(paperTemplateId))
        {
            for (int i = 0; i < templates.size(); i++)
            {
                if (paperTemplateId.equals(templates.get(i).paperTemplateId))
                {
                    return i;
                }
            }
        }
        return 0;
    }

    private String getSelectedTemplateId()
    {
        return selectedTemplateId;
    }

    private PaperTemplateBean getDefaultTemplate()
    {
        // Returns the first template with isDefault 1, or null when none is flagged or the list is
        // empty.
        if (templates != null)
        {
            for (int i = 0; i < templates.size(); i++)
            {
                if (templates.get(i).isDefault == 1)
                {
                    return templates.get(i);
                }
            }
        }
        return null;
    }

    @Override
    protected void onDestroy()
    {
        //从关闭列表中移除
        ActivityStack.getInstance().removeOtherActivity(this);
        super.onDestroy();
    }
}
