package ui.popup;

import android.view.View;

/**
 * Common entry point for popups that open below an anchor view.
 */
public interface PopupDisplay {

	/**
	 * 显示
	 * @param anchor down对象
	 */
	void show(View anchor);

}
