/*
 * Shows each ClassWrapBean as one row of a simple list layout that holds only its class name, as a
 * class dropdown. Each call to getView resets every part of a recycled row it touches, so no row
 * keeps the look of the item it showed before.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.ClassWrapBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * @Description:班级下拉框
 */
public class ClassListAdapter extends BaseListAdapter<ClassWrapBean> {

	/**
	 * Fixed when the adapter is built; when true, every row shows the right arrow icon, otherwise
	 * the right area is hidden.
	 */
	private boolean showArrow = false;

	public ClassListAdapter(Context context, List<ClassWrapBean> dataList, boolean showArrow) {
		items = dataList;
		this.context = context;
		// This constructor sets the inherited items, context and inflater fields itself instead of
		// calling a super constructor, so the inflater has to be fetched here.
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.showArrow = showArrow;
	}
	public ClassListAdapter(Context context, List<ClassWrapBean> dataList) {
		this(context, dataList, false);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (null == convertView) {
			// Inflating with a null parent means the root layout params from the XML are not
			// applied to the row.
			convertView = inflater.inflate(R.layout.list_item_simple, null);
		}
		
		LinearLayout layout = convertView.findViewById(R.id.ll_item);
		LinearLayout leftLayout = convertView.findViewById(R.id.ll_left);
		LinearLayout midLayout = convertView.findViewById(R.id.ll_middle);
		LinearLayout rightLayout = convertView.findViewById(R.id.ll_right);
		TextView classNameText = convertView.findViewById(R.id.tv_content);
		
		layout.setBackgroundResource(R.color.bg_color_white);
		// The left area is always hidden, and the right area is set on each branch, so a reused
		// row never keeps the state of an older one.
		leftLayout.setVisibility(View.GONE);
		if (showArrow) {
			rightLayout.setVisibility(View.VISIBLE);

			ImageView arrowIcon = convertView.findViewById(R.id.iv_right);
			arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_right));
		} else {
			rightLayout.setVisibility(View.GONE);
		}
		midLayout.setGravity(Gravity.LEFT);
		classNameText.setText(items.get(position).className);
		// The row's tag holds its position, so a listener can read which item was tapped.
		convertView.setTag(position);
		return convertView;
	}


}
