/*
 * Callback pair for a two-button dialog; each handler receives the dialog it came from.
 */
package com.zaltano.school369.teacher.ui.dialog;

import android.app.Dialog;

public interface ButtonClickListener {
	
	public void clickRight(Dialog dialog);
	
	public void clickLeft(Dialog dialog);
}
