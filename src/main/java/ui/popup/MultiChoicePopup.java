/*
 * Shows a two-tab drop-down in which each tab is a BaseChoiceAdapter and picking happens in a
 * parent list and a child list. All choice state lives in static fields of BaseChoiceAdapter,
 * shared by every instance. currentChoice and currentAdapter mark the tab being browsed,
 * selectStates keeps browsing positions per tab, and selectedChoice with selectedState hold the
 * committed pick. Tab taps and parent-row taps change only browsing state, while a child-row tap
 * commits and dismisses. selectChoice must be called before the popup is shown, since it creates
 * the list adapters that every refresh uses.
 */
package ui.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.menu.adapter.BaseChoiceAdapter;
import com.zaltano.school369.teacher.ui.menu.adapter.ChoiceGroupAdapter;
import com.zaltano.school369.teacher.ui.menu.adapter.ChoiceItemAdapter;

public class MultiChoicePopup implements PopupDisplay {

	public static final String TAG = "MenuPopup";

	private PopupWindow popupWindow;
	private Context context;

	private LinearLayout leftLayout;
	private LinearLayout rightLayout;
	private ListView parentList;
	private ListView childList;
	private TextView leftText;
	private TextView rightText;
	private View leftLine;
	private View rightLine;
	
	private View mask;

	private ChoiceGroupAdapter parentAdapter;
	private ChoiceItemAdapter childAdapter;

	private BaseChoiceAdapter leftAdapter;
	private BaseChoiceAdapter rightAdapter;

	public MultiChoicePopup(Context context, BaseChoiceAdapter leftAdapter, BaseChoiceAdapter rightAdapter) {
		this.context = context;
		View contentView = LayoutInflater.from(this.context).inflate(R.layout.popup_multiply_choice, null);
		this.leftAdapter = leftAdapter;
		leftAdapter.setChoice(BaseChoiceAdapter.CHOICE.LEFT);
		this.rightAdapter = rightAdapter;
		this.rightAdapter.setChoice(BaseChoiceAdapter.CHOICE.RIGHT);

		// bindViews must run first, because setupPopup writes the tab titles into leftText and
		// rightText.
		bindViews(contentView);
		setupPopup(contentView);
	}

	private void bindViews(View contentView) {
		leftLayout = contentView.findViewById(R.id.ll_left);
		rightLayout = contentView.findViewById(R.id.ll_right);
		leftLayout.setOnClickListener(choiceClickListener);
		rightLayout.setOnClickListener(choiceClickListener);

		leftText = contentView.findViewById(R.id.tv_left);
		rightText = contentView.findViewById(R.id.tv_right);

		parentList = contentView.findViewById(R.id.lv_parent);
		childList = contentView.findViewById(R.id.lv_child);
		parentList.setOnItemClickListener(parentItemListener);
		childList.setOnItemClickListener(childItemListener);

		leftLine = contentView.findViewById(R.id.view_line_left);
		rightLine = contentView.findViewById(R.id.view_line_right);

		mask = contentView.findViewById(R.id.view_mask);
		mask.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}

	private void setupPopup(View contentView) {
		popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				// Closing for any reason restores the committed pick. The committed tab becomes
				// current again and its browsing positions are reset to the committed ones, which
				// drops unfinished parent taps on that tab.
				selectChoice(BaseChoiceAdapter.selectedChoice, BaseChoiceAdapter.selectedState);
			}
		});
		popupWindow.setAnimationStyle(0);
		popupWindow.setFocusable(true);
		popupWindow.setTouchable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

		leftText.setText(leftAdapter.getTitle());
		rightText.setText(rightAdapter.getTitle());
	}

	private void updateSelection() {
		// Highlights the tab being browsed with the blue text color and its underline, then
		// redraws both lists.
		switch (BaseChoiceAdapter.currentChoice) {
			case LEFT: {
				leftLine.setVisibility(View.VISIBLE);
				rightLine.setVisibility(View.INVISIBLE);

				leftText.setTextColor(context.getResources().getColor(com.zaltano.acc369common.R.color.text_color_main_blue));
				rightText.setTextColor(context.getResources().getColor(com.zaltano.acc369common.R.color.text_color_main));
				break;
			}
			case RIGHT: {
				rightLine.setVisibility(View.VISIBLE);
				leftLine.setVisibility(View.INVISIBLE);

				rightText.setTextColor(context.getResources().getColor(com.zaltano.acc369common.R.color.text_color_main_blue));
				leftText.setTextColor(context.getResources().getColor(com.zaltano.acc369common.R.color.text_color_main));
				break;
			}
		}

		refreshAdapters();
	}

	private void refreshAdapters() {
		// Both adapters are null until selectChoice creates them, so this needs selectChoice to
		// have run.
		parentAdapter.notifyDataSetChanged();
		childAdapter.notifyDataSetChanged();
	}

	View.OnClickListener choiceClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.ll_left: {
					// Switching tabs changes only what is browsed, and the committed selection
					// stays until a child row is picked.
					BaseChoiceAdapter.currentAdapter = leftAdapter;
					BaseChoiceAdapter.currentChoice = BaseChoiceAdapter.CHOICE.LEFT;
					updateSelection();
					break;
				}

				case R.id.ll_right: {
					BaseChoiceAdapter.currentAdapter = rightAdapter;
					BaseChoiceAdapter.currentChoice = BaseChoiceAdapter.CHOICE.RIGHT;
					updateSelection();
					break;
				}
				default:
					break;
			}
		}
	};

	AdapterView.OnItemClickListener parentItemListener = new AdapterView.OnItemClickListener() {
		// Nothing is committed here and the popup stays open; only the active tab's browsing state
		// changes.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 设置当前选中州及刷新右边的选择
			BaseChoiceAdapter.selectStates.get(BaseChoiceAdapter.currentChoice).parentPosition = position;
			refreshAdapters();
		}
	};

	AdapterView.OnItemClickListener childItemListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Commits the tab being browsed, the parent row last tapped on that tab, and this
			// child row. The dismiss that follows then runs selectChoice with these values.
			BaseChoiceAdapter.selectedChoice = BaseChoiceAdapter.currentChoice;
			BaseChoiceAdapter.selectedState.parentPosition = BaseChoiceAdapter.selectStates.get(BaseChoiceAdapter.currentChoice).parentPosition;
			BaseChoiceAdapter.selectedState.childPosition = position;

			if (popupWindow != null) {
				popupWindow.dismiss();
			}
		}
	};

	public void selectChoice(BaseChoiceAdapter.CHOICE choice, BaseChoiceAdapter.SelectState selectState) {
		// Both the browsing tab and the committed tab are set to choice, so the popup reopens on the
		// side last chosen.
		BaseChoiceAdapter.currentChoice = choice;
		BaseChoiceAdapter.selectedChoice = choice;
		switch (choice) {
			case LEFT: {
				BaseChoiceAdapter.currentAdapter = leftAdapter;
				break;
			}
			case RIGHT: {
				BaseChoiceAdapter.currentAdapter = rightAdapter;
				break;
			}
		}

		// Only the chosen tab's browsing state is overwritten, and the other tab keeps its parent
		// and child positions.
		BaseChoiceAdapter.SelectState state = BaseChoiceAdapter.selectStates.get(choice);
		state.parentPosition = selectState.parentPosition;
		state.childPosition = selectState.childPosition;

		BaseChoiceAdapter.selectedState.childPosition = selectState.childPosition;
		BaseChoiceAdapter.selectedState.parentPosition = selectState.parentPosition;

		// The adapters are created once, on the first call, and attached to the lists; later calls
		// reuse them.
		if (childAdapter == null || parentAdapter == null) {
			childAdapter = new ChoiceItemAdapter();
			parentAdapter = new ChoiceGroupAdapter();
			parentList.setAdapter(parentAdapter);
			childList.setAdapter(childAdapter);
		}
		// Redraws the tabs and lists before the positions are passed to the chosen tab's adapter
		// through select.
		updateSelection();
		BaseChoiceAdapter.currentAdapter.select(selectState.parentPosition, selectState.childPosition);
	}

	@Override
	public void show(View view) {
		popupWindow.showAsDropDown(view);
	}
}
