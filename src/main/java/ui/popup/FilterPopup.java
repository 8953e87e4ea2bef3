/*
 * Shows a full-width drop-down filter list over a mask view. Tapping the mask or choosing a row
 * closes it, and a row pick goes to the caller's listener before the dismiss. The caller's dismiss
 * listener, which may be null, is attached directly to the window.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.menu.adapter.BaseSubjectAdapter;

public class FilterPopup implements PopupDisplay {

	private PopupWindow popupWindow;

	/**
	 * @param listener 筛选项点击事件
	 * @param dismissListener 弹出框dismiss事件
	 */
	public FilterPopup(final Context context, BaseSubjectAdapter adapter, final AdapterView.OnItemClickListener listener,
			PopupWindow.OnDismissListener dismissListener) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View content = inflater.inflate(R.layout.popup_filter, null);
		// popupWindow is assigned only at the end of the constructor, but these listeners run only
		// after show, so it is set by then.
		content.findViewById(R.id.view_mask).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				popupWindow.dismiss();
			}
		});
		
		ListView listView = content.findViewById(R.id.lv_filter_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (listener != null) {
					listener.onItemClick(parent, view, position, id);
				}
				popupWindow.dismiss();
			}
		});
		
		// true makes the window focusable, and MATCH_PARENT spans the full width below the anchor.
		popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOnDismissListener(dismissListener);
		popupWindow.setAnimationStyle(0);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
	}

	@Override
	public void show(View anchor) {
		popupWindow.showAsDropDown(anchor);
	}

}
