/*
 * Shows a BaseAdapter as a drop-down choice list and reports picks and closing through a
 * ChoiceListener. The constructor inflates one of two layouts. setupContent then creates the
 * PopupWindow before wiring the list, so show only has to anchor it. A pick calls onItemChosen and
 * then dismisses, and the dismiss listener then calls onDismiss, so the callback sees both in that
 * order.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.bar.topbarChoice.ChoiceListener;

public class ChoicePopup implements PopupDisplay {

	public static final String TAG = "MenuPopup";

	private PopupWindow popupWindow;
	private Context context;
	private BaseAdapter adapter;
	private ChoiceListener callback;

	public ChoicePopup(Context context, BaseAdapter adapter, ChoiceListener callback) {
		this(context, adapter, callback, false);
	}
	
	/**
	 * rightStyle picks popup_choice_right instead of popup_choice, and both layouts must contain
	 * ll_content and lv_choices.
	 */
	public ChoicePopup(Context context, BaseAdapter adapter, ChoiceListener callback, boolean rightStyle) {
		this.context = context;
		this.adapter = adapter;
		this.callback = callback;
		View contentView = null;
		if(rightStyle){
			contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_choice_right, null);
		}else{
			contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_choice, null);
		}
		setupContent(contentView);
	}

	/**
	 * This runs from the constructor, so an override executes before a subclass's own field
	 * initializers.
	 */
	protected void setupContent(View contentView) {
		setupPopup(contentView);

		LinearLayout contentLL = contentView.findViewById(R.id.ll_content);
		// Taps on ll_content that the list does not consume close the popup.
		contentLL.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});

		ListView listView = contentView.findViewById(R.id.lv_choices);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(itemClickListener);

		Animation alphaAnim = AnimationUtils.loadAnimation(context, com.zaltano.acc369common.R.anim.alpha_fast);
		contentView.setAnimation(alphaAnim);
	}

	protected void setupPopup(View contentView) {
		// The final true makes the window focusable, and the transparent drawable below gives it a
		// background with no visible color.
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(0);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// dismissListener is a field initializer, so it is already set when the constructor
		// reaches this line.
		popupWindow.setOnDismissListener(dismissListener);
	}

	@Override
	public void show(View view) {
		popupWindow.showAsDropDown(view);
	}

	AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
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

}
