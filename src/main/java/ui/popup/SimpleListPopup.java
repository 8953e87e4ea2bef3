/*
 * Shows a full-width drop-down list with a tappable holder view. Picking a row reports it to a
 * ChoiceListener and closes the popup, and any close reports onDismiss. Subclasses can change the
 * layout through getLayoutResId, which the constructor reads, and can reuse adapter and listView.
 */
package ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;

/**
 * 简单ListView pop
 */
public class SimpleListPopup implements PopupDisplay {

	public static final String TAG = "MenuPopupListView";

	private PopupWindow popupWindow;
	private Context context;
	protected BaseAdapter adapter;
	private ChoiceListener callback;
	
	protected ListView listView;
	private int selectedPosition = 0;

	public SimpleListPopup(Context context, BaseAdapter adapter, ChoiceListener callback) {
		this.context = context;
		this.adapter = adapter;
		this.callback = callback;
		// getLayoutResId is called from the constructor, so an override must not rely on the
		// subclass's own fields, which are not yet initialized.
		View contentView = LayoutInflater.from(this.context).inflate(getLayoutResId(), null);
		setupContent(contentView);
	}

	protected int getLayoutResId() {
		return R.layout.view_simple_listview;
	}

	protected void setupContent(View contentView) {
		setupPopup(contentView);

		listView = contentView.findViewById(R.id.lv_list);
		// view_holder is made visible, fades in with alpha_fast, and closes the popup when tapped.
		View holderView = contentView.findViewById(R.id.view_holder);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		// 样式
		holderView.setVisibility(View.VISIBLE);
		Animation alphaAnim = AnimationUtils.loadAnimation(context, com.zaltano.acc369common.R.anim.alpha_fast);
		holderView.setAnimation(alphaAnim);
		holderView.setOnClickListener(maskClickListener);
	}

	protected void setupPopup(View contentView) {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// Unlike the other popups in this package, this one uses a window animation style and a
		// half-transparent background.
		popupWindow.setAnimationStyle(R.style.YsPopupWindowAnim);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		// backgroud
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent_half));
		// dismissListener is already set here, since field initializers run before the constructor
		// body.
		popupWindow.setOnDismissListener(dismissListener);
	}

	@Override
	public void show(View view) {
		popupWindow.showAsDropDown(view);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// A pick calls onItemChosen first and the dismiss then triggers onDismiss, so the
			// callback sees them in that order.
			if (callback != null) {
				callback.onItemChosen(parent, view, position, id);
			}
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
		@Override
		public void onDismiss() {
			if (callback != null) {
				callback.onDismiss();
			}
		}
	};
	
	View.OnClickListener maskClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			if(popupWindow != null){
				popupWindow.dismiss();
			}
		}
	};

}
