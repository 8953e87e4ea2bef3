/*
 * Shows one row per job in a student's statistics: job name, class rank, start and end times, and
 * a score cell. The score cell's text and color come from the submission state, compared against
 * the serverTime, jobStartTime and jobEndTime carried on each item.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 学生得分界面列表适配adapter
 */
public class JobStudentStatisticsAdapter extends BaseListAdapter<JobStudentStatisticsBean> {

    public JobStudentStatisticsAdapter(Context context, List<JobStudentStatisticsBean> items) {
		super(context, items);
	}

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_student_statistics, parent, false);
        }
        convertView.setTag(position);

        TextView paperName = convertView.findViewById(R.id.tv_paper_name);
        TextView classRank = convertView.findViewById(R.id.tv_rank);
        TextView startTime = convertView.findViewById(R.id.tv_start_time);
        TextView endTime = convertView.findViewById(R.id.tv_end_time);
        TextView score = convertView.findViewById(R.id.tv_score);

        JobStudentStatisticsBean jobStudentInfo = items.get(position);

        paperName.setText(jobStudentInfo.jobName);
        // A ranking of 0 or below shows the no_rank string instead of 第N名.
        if (jobStudentInfo.classRanking > 0) {
            classRank.setText("第" + jobStudentInfo.classRanking + "名");
        } else {
            classRank.setText(R.string.no_rank);
        }

        // Each time is formatted as yyyy-MM-dd HH:mm and placed after its label and the colon
        // string.
        startTime.setText(ResourceUtil.getString(R.string.exam_begin_time) + ResourceUtil.getString(R.string.colon)
                + DateFormatUtil.formatDate(jobStudentInfo.jobStartTime, "yyyy-MM-dd HH:mm"));
        endTime.setText(ResourceUtil.getString(R.string.exam_end_time) + ResourceUtil.getString(R.string.colon)
                + DateFormatUtil.formatDate(jobStudentInfo.jobEndTime, "yyyy-MM-dd HH:mm"));
         
        // State "s" shows the score formatted by ScoreFormatUtil with 2, in grey.
        if ("s".equals(jobStudentInfo.state)) {
        	score.setText(ScoreFormatUtil.formatScore(jobStudentInfo.score, 2) + " 分");
        	score.setTextColor(context.getResources().getColor(R.color.text_color_grey));
        } else {
        	// An unsubmitted job before its end time shows not_submit, and at or after the end
        	// time it shows job_not_answer, both in red; e.g. serverTime 100 and jobEndTime 200
        	// give not_submit.
        	if (jobStudentInfo.serverTime < jobStudentInfo.jobEndTime) {
        		score.setText(R.string.not_submit);
        	} else {
        		score.setText(R.string.job_not_answer);
        	}
        	score.setTextColor(context.getResources().getColor(R.color.text_color_red));
        }
        // Checked last so it overrides both branches above: a job that has not started shows
        // state_not_begin in blue, whatever its state.
        if (jobStudentInfo.jobStartTime > jobStudentInfo.serverTime) {// 未到考试时间
        	score.setText(R.string.state_not_begin);
        	score.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        }
        return convertView;
    }

}
