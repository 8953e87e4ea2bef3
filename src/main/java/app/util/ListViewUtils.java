/*
 * Sets a ListView's height to the summed height of all its rows, so it lays out fully expanded
 * instead of scrolling.
 */
package app.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ListViewUtils { 
      
    public static void setListViewHeightByChildren(ListView listView) { 
        ListAdapter listAdapter = listView.getAdapter(); 
        if (listAdapter == null) { 
            return; 
        } 
        int totalHeight = 0; 
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { 
            View listItem = listAdapter.getView(i, null, listView); 
            // Each row is built fresh and measured with an unspecified size. The total adds one
            // divider per row, so 3 rows of 100 px with 2 px dividers give 306.
            listItem.measure(0, 0); 
            totalHeight += listItem.getMeasuredHeight(); 
        } 
        ViewGroup.LayoutParams params = listView.getLayoutParams(); 
        params.height = totalHeight + listView.getDividerHeight() * (listAdapter.getCount()); 
        listView.setLayoutParams(params); 
    } 
}
