/*
 * Shows one row per JobClassStatisticsBean with its job name, the shared publishTo text, its
 * average and total score, its end time and a state label. The start time is shown only when
 * examType is "e". The label comes from the bean's state code, and for "p" it also compares the
 * start time with the server time. publishTo and examType are fixed for the adapter's life, so
 * every row shows the same target and takes the same start-time branch.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.JobClassStatisticsBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.school369.teacher.R;

import java.util.List;

public class JobStatisticsAdapter extends BaseListAdapter<JobClassStatisticsBean> {
    protected String publishTo;
    protected String examType;

    public JobStatisticsAdapter(Context context, List<JobClassStatisticsBean> dataList,String publishTo,String examType) {
        super(context, dataList);
        this.publishTo = publishTo;
        this.examType = examType;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (null == convertView) {
            convertView = inflater.inflate(R.layout.adapter_statistics_job_list_item, null);
        }
        TextView tvPaperName = convertView.findViewById(R.id.tv_paper_name);
        TextView tvPublishClass = convertView.findViewById(R.id.tv_publish_to);
        TextView tvBeginTime = convertView.findViewById(R.id.tv_begin_time);
        TextView tvEndTime = convertView.findViewById(R.id.tv_end_time);
        TextView tvState = convertView.findViewById(R.id.tv_state);
        TextView tvAvgScore = convertView.findViewById(R.id.tv_avg_score);

        JobClassStatisticsBean item = items.get(position);
        tvPaperName.setText(item.jobName);
        tvPublishClass.setText(publishTo);
        // For example, avgScore 78 and totalScore 100 give the label text followed by "78/100".
        tvAvgScore.setText(ResourceUtil.getString(R.string.score_avg_and_total)+item.avgScore +"/"+ item.totalScore);
        // examType never changes after construction, so every row either sets the start time or
        // hides that view.
        if("e".equals(examType)){
            tvBeginTime.setText(ResourceUtil.getString(R.string.exam_begin_time)
                    +ResourceUtil.getString(R.string.colon)
                    + DateFormatUtil.format(item.startTime,"yyyy-MM-dd HH:mm"));
        }else{
            tvBeginTime.setVisibility(View.GONE);
        }
        tvEndTime.setText(ResourceUtil.getString(R.string.exam_end_time)
                        +ResourceUtil.getString(R.string.colon)
                        + DateFormatUtil.format(item.endTime ,"yyyy-MM-dd HH:mm"));
        String strState = "";
        // A switch on a null String throws NullPointerException, so null is replaced by "" first.
        // The replacement is written back into the bean itself.
        if(item.state==null){
            item.state = "";
        }
        // A code matched by no case leaves the label empty.
        switch (item.state){
            case "i":
                strState = ResourceUtil.getString(R.string.state_editing);
                break;
            case "p":
                strState = ResourceUtil.getString(R.string.state_doing);
                // A published job whose start lies after the server time has not begun yet. For
                // example, startTime 2000 and serverTime 1500 give the not-begun label rather than
                // the doing label.
                if(item.startTime>item.serverTime){
                    strState=ResourceUtil.getString(R.string.state_not_begin);
                }
                break;
            case "e":
            // Both "e" and "n" show the ended label.
            case "n":
                strState = ResourceUtil.getString(R.string.state_end);
                break;
        }
        tvState.setText(strState);


        return convertView;
    }
}
