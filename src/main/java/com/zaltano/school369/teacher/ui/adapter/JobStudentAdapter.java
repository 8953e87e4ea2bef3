/*
 * Renders one row per student's job statistics: number, rank line, nickname, and either objective
 * and subjective scores when the state is "s" or a not-submitted label otherwise. The job's
 * needAnnotation flag, fixed at construction, decides whether subjective scores and the annotation
 * state can show. setSelectedMode picks which of the number and rank lines is drawn blue. The
 * notifyDataSetChanged override picks the not-submitted wording from the first item before rows
 * are redrawn.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.model.bean.JobStudentStatisticsBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.ResourceUtil;
import com.zaltano.framework.util.ScoreFormatUtil;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 学生得分情况列表adapter
 */
public class JobStudentAdapter extends BaseListAdapter<JobStudentStatisticsBean> {
	
	/**
	 * One of MODE_SCORE, MODE_NUMBER or MODE_NONE; any other value leaves the two header text
	 * colors as the recycled view had them.
	 */
	private int selectedMode = MODE_NONE;
	
	private String viewType;
	
	private JobInfoBean jobInfo;
	
	private boolean needAnnotation;
	
	public static final int MODE_SCORE = 0;
	
	public static final int MODE_NUMBER = 1;
	public static final int MODE_NONE = -1;
	
	protected boolean hideNumber = false;//是否隐藏顺序号
	
	/**
	 * Label for unsubmitted rows; starts as the not_submit string and may be replaced by one of
	 * the two strings below in notifyDataSetChanged.
	 */
	private String textNotSubmit;
	private String textExamNoSubmit;
	private String textNotAnswer;
	
	/**
	 * jobInfo must be non-null because its needAnnotation is read here; needAnnotation becomes
	 * true only when that value is 1.
	 */
	public JobStudentAdapter(Context context, List<JobStudentStatisticsBean> items,String viewType,JobInfoBean jobInfo, boolean hideNumber) {
		super(context, items);
		this.viewType = viewType;
		this.jobInfo = jobInfo;
		needAnnotation = (this.jobInfo.needAnnotation == 1);
		this.hideNumber = hideNumber;
		textExamNoSubmit = context.getString(R.string.exam_no_submit);
        textNotAnswer = context.getString(R.string.job_not_answer);
        textNotSubmit = context.getString(R.string.not_submit); 
	}

	/**
	 * Redraws all rows so the new highlight shows at once.
	 */
	public void setSelectedMode(int mode) {
		this.selectedMode = mode;
		notifyDataSetChanged();
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			view = inflater.inflate(R.layout.adapter_student_list_item_more, parent, false);
		}
		// The tag is overwritten with the current position each time the view is rebound.
		view.setTag(position);
		
		LinearLayout itemLayout = view.findViewById(R.id.ll_item);
		// 固定的头部
		TextView upTextView = view.findViewById(R.id.tv_up);
		TextView downTextView = view.findViewById(R.id.tv_down);
		TextView txtStudentName = view.findViewById(R.id.tv_name);
		TextView objectScorePoint = view.findViewById(R.id.tv_object_score);
		TextView subjectScorePoint = view.findViewById(R.id.tv_subject_score);
		TextView tvAnnotationState = view.findViewById(R.id.tv_annotation_state);
		TextView tvSubjectScoreText = view.findViewById(R.id.tv_subject_name);
		TextView tvObjectScoreText  = view.findViewById(R.id.tv_object_name);
		TextView tvState  = view.findViewById(R.id.tv_state);
		ImageView arrowIv = view.findViewById(R.id.iv_arrow_right);
		
		JobStudentStatisticsBean jobStudentInfo = items.get(position);
		String upText = jobStudentInfo.studentSno;
		// The rank line starts as the student's ranking; later checks may replace it with dashes.
		String downText = "排名：" + jobStudentInfo.ranking;
		
		txtStudentName.setText(jobStudentInfo.studentNickname);
		
		// State "s" shows the score fields; any other state, including null, hides them and shows
		// the not-submitted label.
		if ("s".equals(jobStudentInfo.state)) {
			tvObjectScoreText.setVisibility(View.VISIBLE);
			objectScorePoint.setVisibility(View.VISIBLE);
			tvSubjectScoreText.setVisibility(View.VISIBLE);
			tvState.setVisibility(View.GONE);
			objectScorePoint.setText(ScoreFormatUtil.formatScore(jobStudentInfo.objectiveScore, 1) + "分");
			if (needAnnotation) {
				// An annotationComplete of 0 hides the subjective score, shows the annotation
				// state and blanks the rank.
				if (jobStudentInfo.annotationComplete == 0) {// 未批改
					subjectScorePoint.setVisibility(View.GONE);
					tvAnnotationState.setVisibility(View.VISIBLE);
					downText = "排名：— —";
				} else {
					subjectScorePoint.setVisibility(View.VISIBLE);
					// Subjective score is derived as total minus objective, e.g. score 85 and
					// objectiveScore 60 pass 25 to formatScore.
					subjectScorePoint.setText(ScoreFormatUtil.formatScore(jobStudentInfo.score - jobStudentInfo.objectiveScore, 1) + "分");
					tvAnnotationState.setVisibility(View.GONE);
				}
			}
		} else {
			tvObjectScoreText.setVisibility(View.GONE);
			objectScorePoint.setVisibility(View.GONE);
			tvSubjectScoreText.setVisibility(View.GONE);
			subjectScorePoint.setVisibility(View.GONE);
			tvAnnotationState.setVisibility(View.GONE);
			tvState.setVisibility(View.VISIBLE);
			tvState.setText(textNotSubmit);
		}

		// When the job-level annotationComplete is 0, the rank is blanked on every row, even rows
		// whose own annotation is complete.
		if (needAnnotation) {
			if (jobInfo.annotationComplete == 0) {
				downText = "排名：— —";
			}
		}
		
		// Without annotation, the subjective fields are hidden whatever the state, overriding the
		// visibility set above.
		if (!needAnnotation) {
			subjectScorePoint.setVisibility(View.GONE);
			tvSubjectScoreText.setVisibility(View.GONE);
			tvAnnotationState.setVisibility(View.GONE);
		}
		// The selector background is restored first so a recycled row does not keep the plain
		// white background set below.
		itemLayout.setBackgroundDrawable(ResourceUtil.getDrawable(R.drawable.selector_item));
		// Outside viewType "e", unsubmitted rows lose the arrow and the rank and get a plain white
		// background, while submitted rows show the arrow.
		if (!"e".equals(viewType)) {
			if (!"s".equals(jobStudentInfo.state)) {
				itemLayout.setBackgroundColor(ResourceUtil.getColor(R.color.bg_color_white));
				arrowIv.setVisibility(View.GONE);
				downText = "排名：— —";
			} else {
				arrowIv.setVisibility(View.VISIBLE);
			}
		}
		upTextView.setText(upText);
		downTextView.setText(downText);
		// MODE_NUMBER draws the number line blue, MODE_SCORE draws the rank line blue, and
		// MODE_NONE leaves both grey.
		switch (selectedMode) {
		case MODE_NUMBER:
			upTextView.setTextColor(ResourceUtil.getColor(R.color.text_color_blue));
			downTextView.setTextColor(ResourceUtil.getColor(R.color.text_color_grey));
			break;
		case MODE_SCORE:
			upTextView.setTextColor(ResourceUtil.getColor(R.color.text_color_grey));
			downTextView.setTextColor(ResourceUtil.getColor(R.color.text_color_blue));
			break;
		case MODE_NONE:
			upTextView.setTextColor(ResourceUtil.getColor(R.color.text_color_grey));
			downTextView.setTextColor(ResourceUtil.getColor(R.color.text_color_grey));
			break;
		}
		// Nothing in this method makes the number line visible again once it is hidden.
		if (hideNumber) {
			upTextView.setVisibility(View.GONE);
		}
		return view;
	}
	@Override
	public void notifyDataSetChanged() {
		if (items != null && items.size() > 0) {
			JobStudentStatisticsBean jobStudentInfo = items.get(0);
			if ("e".equals(viewType)) {
	            if ("e".equals(jobStudentInfo.useFor)) {
	                textNotSubmit = textExamNoSubmit;
	            } else {
	                textNotSubmit = textNotAnswer;
	            }
	        }	
		}
		super.notifyDataSetChanged();
	}
}
