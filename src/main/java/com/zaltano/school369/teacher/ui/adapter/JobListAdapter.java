/*
 * Lists a teacher's jobs, one row each, with the job name, the classes it was published to, its
 * time window, a state label, and collect and delete buttons. Row clicks and deletes go to
 * listeners supplied by the caller. Tapping collect sends an add or remove request through
 * TeacherJobApi, and the shared callback then updates the tapped job and its button. The fields
 * collectView, collectJob, collectAction and collectPending carry one request from the tap to its
 * reply, so only one collect request is tracked at a time.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ClassInfo;
import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.ResultStateInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.school369.teacher.R;

import app.api.ResponseHandler;
import app.api.TeacherJobApi;
import app.prefs.UserInfoPrefs;
import app.util.ToastUtil;

import java.util.List;

public class JobListAdapter extends BaseListAdapter<JobInfoBean> {
    protected String listType;
    private String sessionId;

    private View.OnClickListener itemClickListener;
    private View.OnClickListener deleteClickListener;
    private TextView collectView;
    private JobInfoBean collectJob;
    private String collectAction;
    /**
     * Set true by onGetting and cleared on success, error, data error and bad line; while it is
     * true, collect taps are ignored.
     */
    private boolean collectPending = false;
    private int greyColor;
    private int blueColor;

    /**
     * Sets the base fields itself instead of calling the two-argument super constructor. The
     * session id and both button colors are read once here and reused for every row and request.
     */
    public JobListAdapter(Context context, List<JobInfoBean> items, String listType, View.OnClickListener itemClickListener, View.OnClickListener deleteClickListener) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.sessionId = UserInfoPrefs.getInstance().getSessionId();
        this.itemClickListener = itemClickListener;
        blueColor = context.getResources().getColor(R.color.bg_color_component_blue);
        greyColor = context.getResources().getColor(R.color.bg_button_grey);
        this.deleteClickListener = deleteClickListener;
    }

    private View.OnClickListener collectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The tag is the row position set in getView, so the job is looked up from the current
            // list.
            int index = (Integer) v.getTag();
            JobInfoBean job = items.get(index);
            // A collectState of 1 means the job is already collected.
            int state = job.collectState;
            if (!collectPending) {
                // "d" removes the job from the collection, "a" adds it; a tap while a request is
                // pending changes neither the action nor the job that the reply applies to.
                if (state == 1) {
                    collectAction = "d";
                } else {
                    collectAction = "a";
                }
                // Only one view and job are tracked at a time; the reply updates this job.
                collectView = (TextView) v;
                collectJob = job;
                TeacherJobApi.getInstance().updateJobCollect(context, collectCallback, sessionId, job.jobId,collectAction);
            }
        }
    };

    /**
     * Shared by all rows: it always applies a reply to collectJob and collectView from the last
     * accepted tap.
     */
    ResponseHandler<ResultStateInfo> collectCallback = new ResponseHandler() {

        @Override
        public void onSuccess(int header, ModelInfo result) {
            updateCollectState(header, (ResultStateInfo) result);
        }

        @Override
        public void onGetting() {
            collectPending = true;
        }

        @Override
        public void onError(int header, ErrorInfo info) {
            // Clearing the flag first lets the user tap collect again after a failure.
            collectPending = false;
            info.processErrorCode(context);
        }

        public void updateCollectState(int header, ResultStateInfo info) {
            // A false state leaves the job unchanged and only shows a toast; either way the
            // pending flag is cleared at the end.
            if (info.result.state) {
                // The job is the one sent; the view may since have been reused for another row.
                JobInfoBean job = collectJob;
                String text;
                // The action that was sent decides the new state. "a" marks the job collected with
                // the grey cancel button; anything else marks it uncollected with the blue collect
                // button, matching how getView draws it.
                if ("a".equals(collectAction)) {
                    job.collectState = 1;
                    text = ResourceUtil.getString(R.string.cancel_collect);
                    collectView.setBackgroundColor(greyColor);
                } else {
                    job.collectState = 0;
                    text = ResourceUtil.getString(R.string.collect);
                    collectView.setBackgroundColor(blueColor);
                }
                collectView.setText(text);
                // Every row is bound again from its job, so a reused view shows its own row.
                notifyDataSetChanged();
            } else {
                ToastUtil.show(context, "收藏状态更新失败");
            }
            collectPending = false;
        }

        @Override
        public void onDataError() {
            collectPending = false;
        }

        @Override
        public void onBadLine() {
            collectPending = false;
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_job_list, null);
        }
        // The row and its list area carry the position so listeners can find the job. The collect
        // button gets the same position tag, while the delete button is tagged with the job object
        // itself.
        convertView.setTag(position);
        TextView tvAnnotationState = convertView.findViewById(R.id.tv_annotation_state);
        TextView tvPaperName = convertView.findViewById(R.id.tv_paper_name);
        TextView tvTeacher = convertView.findViewById(R.id.tv_teacher);
        TextView tvStartTime = convertView.findViewById(R.id.tv_start_time);
        TextView tvState = convertView.findViewById(R.id.tv_desc);

        TextView tvCollect = convertView.findViewById(R.id.tv_collect);
        TextView tvDelete = convertView.findViewById(R.id.tv_delete);
        LinearLayout llRight = convertView.findViewById(R.id.ll_right);

        LinearLayout llListItem = convertView.findViewById(R.id.ll_list_item);
        if (itemClickListener != null) {
            llListItem.setOnClickListener(itemClickListener);
        }
        llListItem.setTag(position);

        JobInfoBean item = items.get(position);

        // The annotation badge shows only while annotation is needed and not yet complete; the
        // not-started case below hides it again.
        if (item.needAnnotation > 0 && item.annotationComplete == 0) {
            tvAnnotationState.setVisibility(View.VISIBLE);
        } else {
            tvAnnotationState.setVisibility(View.GONE);
        }
        tvPaperName.setText(item.jobName);


        // The builder starts with one space and each name adds a trailing comma, so cutting the
        // last character always works. Classes A and B give " A,B," and then " A,B"; an empty list
        // gives "".
        StringBuilder className = new StringBuilder(" ");
        if (item.classList != null && item.classList.size() > 0) {
            for (ClassInfo classInfo : item.classList) {
                className.append(classInfo.className).append(",");
            }
        }

        tvTeacher.setText(ResourceUtil.getString(R.string.publish_to) + ResourceUtil.getString(R.string.colon) + className.substring(0,className.length()-1));
        // Both times are formatted by DateFormatUtil with the pattern yyyy-MM-dd HH:mm and joined
        // by 至.
        tvStartTime.setText("时间" + ResourceUtil.getString(R.string.colon) + DateFormatUtil.format(item.startTime, "yyyy-MM-dd HH:mm") + "至" + DateFormatUtil.format(item.endTime, "yyyy-MM-dd HH:mm"));

        String collectStr;
        if (item.collectState == 1) {
            collectStr = ResourceUtil.getString(R.string.cancel_collect);
            tvCollect.setBackgroundColor(greyColor);
        } else {
            collectStr = ResourceUtil.getString(R.string.collect);
            tvCollect.setBackgroundColor(blueColor);
        }

        tvCollect.setText(collectStr);
        tvCollect.setTag(position);
        tvCollect.setOnClickListener(collectClickListener);

        tvDelete.setTag(item);
        tvDelete.setOnClickListener(deleteClickListener);

        ViewGroup.LayoutParams rightParams = llRight.getLayoutParams();
        ViewGroup.LayoutParams collectParams = tvCollect.getLayoutParams();
        ViewGroup.LayoutParams deleteParams = tvDelete.getLayoutParams();

        // the delete button only shows for jobs that have not started yet
        deleteParams.width = 0;
        // State codes: "i" is editing and "p" is in progress, both blue. A "p" job whose start
        // time is after serverTime is shown as not begun; this is the only case that gives the
        // delete button the collect button's width. "e" and "n" are ended, in grey. Any other code
        // keeps the stateContent already on the item. The label is written into the job itself
        // before it is shown.
        switch (item.state) {
            case "i":
                item.stateContent = ResourceUtil.getString(R.string.state_editing);
                tvState.setTextColor(context.getResources().getColor(R.color.text_color_blue));
                break;
            case "p":
                item.stateContent = ResourceUtil.getString(R.string.state_doing);
                if (item.startTime > item.serverTime) {
                    item.stateContent = ResourceUtil.getString(R.string.state_not_begin);
                    deleteParams.width = collectParams.width;
                    tvAnnotationState.setVisibility(View.GONE);
                }
                tvState.setTextColor(context.getResources().getColor(R.color.text_color_blue));
                break;
            case "e":
            case "n":
                item.stateContent = ResourceUtil.getString(R.string.state_end);
                tvState.setTextColor(context.getResources().getColor(R.color.text_color_grey));
                break;
            default:
                break;
        }
        // The right panel is sized to hold both buttons: with a collect width of 120, a not-begun
        // job gets 240 and every other job 120. All three params are set back so a reused view
        // picks up the new widths.
        rightParams.width = collectParams.width + deleteParams.width;
        llRight.setLayoutParams(rightParams);
        tvCollect.setLayoutParams(collectParams);
        tvDelete.setLayoutParams(deleteParams);
        tvState.setText(item.stateContent);
        return convertView;
    }
}
