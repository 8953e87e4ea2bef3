/*
 * Groups the callback interfaces used by dialogs: confirm or cancel, a tap on a list item with its
 * adapter position and id, and entered text, either alone or with the view it came from. Every
 * callback also gets the dialog, so the handler can act on it.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

public interface DialogListeners {

	public interface ConfirmListener {

		public void onConfirm(Dialog dialog);

		public void onCancel(Dialog dialog);

	}

	public interface ItemClickListener {

		public void onItemClick(Dialog dialog, AdapterView<?> parent, View view, int position, long id);

	}

	public interface TextListener {

		public void onText(Dialog dialog, String text);
	}
	
	public interface ViewTextListener {

		public void onViewText(Dialog dialog, View view, String text);
	}
	
	
}
