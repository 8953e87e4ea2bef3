/*
 * Callback for a choice list: one call when an item is picked, with its AdapterView, view,
 * position and id, and one when the list is dismissed.
 */
package com.zaltano.school369.teacher.ui.bar.topbarChoice;

import android.view.View;
import android.widget.AdapterView;

public interface ChoiceListener {

    void onItemChosen(AdapterView<?> adapterView, View view, int position, long id);
    void onDismiss();

}
