/*
 * Shows the teacher's classes as a paged list for statistics, filtered by subject through the base
 * subject-filter fragment. setData fills the subject choices from the DataCenter cache and
 * reselects the current index, or disables the choice and loads directly when nothing is cached.
 * Each page is requested from TeacherClassApi, and its total and rows are read out of the result
 * wrapper. Tapping a class opens ClassStatisticsActivity with the class, the current subject and
 * the personal-teacher flag.
 */
package com.zaltano.school369.teacher.ui.statistics;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import app.api.TeacherClassApi;
import app.cache.DataCenter;

import app.callback.ViewCallback;

import com.zaltano.acc369common.global.RequestParams;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.framework.util.DensityUtil;
import com.zaltano.school369.teacher.ui.adapter.ClassListAdapter;
import com.zaltano.school369.teacher.ui.base.BaseSubjectFilterFragment;

import java.util.List;

public class StatisticsFragment extends BaseSubjectFilterFragment<ClassWrapBean, ResultClassesInfo> {

	private boolean isPersonalMode;
	
	@Override
	protected void initParams(){
		super.initParams();
		emptyText = "暂无统计数据噢~";
		// getArguments() must be non-null here, and a missing key reads as false.
		isPersonalMode = getArguments().getBoolean(RequestParams.personTeacherRole);
	}
	
	@Override
	protected void setData() {
		List<SubjectInfo> subjects = DataCenter.getInstance().getSubjects(
				getActivity(), currentSubjectKey);
		if (subjects != null) {
			topbarChoice.enableChoice();
			subjectList.clear();
			subjectList.addAll(subjects);
			// Reapplies the previously chosen index to the rebuilt subject list.
			selectSubject(selectedIndex);
		} else {
			topbarChoice.disableChoice();
			loadData();
		}
	}
	
	@Override
	public BaseAdapter createAdapter(List<ClassWrapBean> dataList) {
		return new ClassListAdapter(hostActivity, dataList,true);
	}

	@Override
	public int parseTotal(ResultClassesInfo modelInfo) {
		return modelInfo.result.total;
	}

	@Override
	public void fillData(List<ClassWrapBean> list, ResultClassesInfo modelInfo) {
		list.addAll(modelInfo.result.list);
	}

	@Override
	public void loadData(int pageNum, int pageSize,
			ViewCallback<ResultClassesInfo> dataCallback) {
		// With no network, no request is sent and the offline view is shown instead.
		if (DensityUtil.isNetworkAvailable(hostActivity)) {
			TeacherClassApi.getInstance().loadTeacherClasses(hostActivity, this.dataCallback,
					currentSubjectKey, currentSubjectId,
					pageNum, pageSize,
					"v", false, false, false);
		}else {
			onBadLineView();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The row's tag, not the position, gives the index into dataList, so the adapter must tag
		// each row view with an Integer. An untagged row fails when the null tag is unboxed.
		int dataIndex = (Integer) view.getTag();
		ClassWrapBean classWrapBean = dataList.get(dataIndex);
		Intent intent = new Intent(hostActivity, ClassStatisticsActivity.class);
		intent.putExtra("classId", classWrapBean.classId);
		intent.putExtra("className", classWrapBean.className);
		intent.putExtra("subjectId", currentSubjectId);
		intent.putExtra("title", classWrapBean.className);
		intent.putExtra("subjectName", currentSubjectName);
		// The same flag read in initParams is passed on, so the next screen keeps the same
		// personal-teacher role.
		intent.putExtra(RequestParams.personTeacherRole,isPersonalMode);
		startActivity(intent);
	}


}
