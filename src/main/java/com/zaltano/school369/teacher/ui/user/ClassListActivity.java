/*
 * Lists the classes the teacher teaches in an expandable list, with every group kept open and no
 * row click handling. requestPage loads a page from TeacherClassApi through classesHttpCallback,
 * which shows and dismisses a loading dialog and wraps classesCallback. classesCallback stores the
 * total, replaces or extends the items, refreshes the adapter and expands every group. It ends the
 * pull-to-refresh when the request completes.
 */
package com.zaltano.school369.teacher.ui.user;

import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;

import app.api.ResponseHandler;
import app.api.TeacherClassApi;
import app.prefs.UserInfoPrefs;
import app.util.LoadingDialogUtil;

import app.callback.ViewCallback;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.model.ModelInfo;
import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.model.bean.ResultClassesInfo;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.adapter.ClassSubjectExpandableAdapter;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.TopbarChoice;
import com.zaltano.school369.teacher.ui.base.BaseExpandableListViewActivity;

import java.util.List;

public class ClassListActivity extends
		BaseExpandableListViewActivity<ClassWrapBean, ResultClassesInfo> {

	private String sessionId;

	@Override
	protected void initParams() {
		super.initParams();

		sessionId = UserInfoPrefs.getInstance().getSessionId();
		emptyMessage = getString(R.string.not_join_class);
	}

	@Override
	public BaseExpandableListAdapter createAdapter(List<ClassWrapBean> list) {
		return new ClassSubjectExpandableAdapter(activity, list);
	}

	@Override
	public int getTotalCount(ResultClassesInfo modelInfo) {
		return modelInfo.result.total;
	}

	@Override
	public void fillItems(List<ClassWrapBean> items,
			ResultClassesInfo modelInfo) {
		items.addAll(modelInfo.result.list);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

	}

	@Override
	protected void initListeners() {
		TopbarChoice topBarChoice = findViewById(R.id.tb_choice);
		topBarChoice.setBackOnclick(ClassListActivity.this);
		topBarChoice.setTitle("任教班级");
		topBarChoice.disableChoice();
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Returning true marks the click as handled, so the list does not collapse or
				// expand the group. The groups stay as classesCallback expanded them.
				return true;
			}
		});
		// Both child-click paths are cleared, so tapping a class row does nothing; onChildClick
		// and onItemClick are empty as well.
		stickyClickListener = null;
		listView.setOnChildClickListener(null);
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
								int groupPosition, int childPosition, long id) {
		return false;
	}

	@Override
	public void requestPage(int curPage, int pageSize,
			ViewCallback<ResultClassesInfo> dataCallBack) {
		// The dataCallBack parameter is not used; the reply goes to classesHttpCallback. Here -1
		// sits in the position where StatisticsFragment passes the current subject id.
		TeacherClassApi.getInstance().loadTeacherClasses(activity, classesHttpCallback, sessionId, -1, curPage, pageSize, "v", true, true
				, false);
	}

	protected ViewCallback<ResultClassesInfo> classesCallback = new ViewCallback<ResultClassesInfo>() {

		@Override
		public void onSuccess(int tag, ResultClassesInfo result) {

			// Any exception, such as a reply without a result body, is caught and printed, so the
			// list keeps whatever state it had reached.
			try {
				totalCount = getTotalCount(result);
				// A pull-up load appends to the items. Any other mode, such as a pull-down refresh
				// or the first load, replaces them with this page.
				if (refreshView.getCurrentMode() != PullToRefreshBase.Mode.PULL_UP_TO_REFRESH) {
					items.clear();
				}
				fillItems(items, result);
				adapter.notifyDataSetChanged();
				// Groups are expanded again after each change, because groups added by new data
				// would otherwise start collapsed.
				for (int i = 0; i < adapter.getGroupCount(); i++) {
					listView.expandGroup(i);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void onError(int tag, ErrorInfo error) {
		}

		@Override
		public void onComplete() {
			// Stops the pull-to-refresh indicator once the request is done.
			finishRefresh();
		}
	};

	protected ResponseHandler<ResultClassesInfo> classesHttpCallback = new ResponseHandler<ResultClassesInfo>(
			classesCallback) {
		@Override
		public void onGetting() {
			LoadingDialogUtil.show(activity, R.string.loading);
		}

		@Override
		public void onSuccess(int tag, ResultClassesInfo result) {
			onResult(tag, result);
		}

		@Override
		public void onError(int tag, ErrorInfo error) {
			LoadingDialogUtil.dismiss();
			error.processErrorCode(activity);
		}

		@Override
		public void onBadLine() {
			super.onBadLine();
			LoadingDialogUtil.dismiss();
			onPrepare();
		}

		public void onResult(int tag, ResultClassesInfo result) {
			LoadingDialogUtil.dismiss();
		}
	};

}
