/*
 * Base for simple single-text list adapters: subclasses supply getItemText, and getView draws each
 * row from the list_item_simple layout with only the middle section shown and left-aligned. The
 * row at the inherited selectedPosition gets the rounded day background and blue text, and every
 * other row gets a transparent background and white text. Paddings are scaled by a whole-number
 * density factor computed once in the constructor.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.school369.teacher.R;

import java.util.List;

public abstract class BaseTitledAdapter <T> extends SimpleTextAdapter<T>{

    /**
     * Display density rounded to the nearest integer, e.g. 1.5 becomes 2 and 2.75 becomes 3; every
     * pixel padding below multiplies it.
     */
    private final int densityScale;

	/**
	 * Sets the inherited inflater, items and context fields directly, so they are ready before
	 * getView runs.
	 */
	public BaseTitledAdapter(Context context, List<T> items) {
		inflater = LayoutInflater.from(context);
        this.items = items;
        this.context = context;

        densityScale = (int) (this.context.getResources().getDisplayMetrics().density + 0.5);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_item_simple, parent, false);
        } 
        LinearLayout itemLayout = convertView.findViewById(R.id.ll_item);
        LinearLayout leftLayout = convertView.findViewById(R.id.ll_left);
        LinearLayout rightLayout = convertView.findViewById(R.id.ll_right);
        LinearLayout middleLayout = convertView.findViewById(R.id.ll_middle);

        TextView contentText = convertView.findViewById(R.id.tv_content);
        // Side sections, background and text color are set on every call because a recycled
        // convertView keeps the state of the row it last showed.
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);
        if (position == selectedPosition) {
        	middleLayout.setBackgroundResource(R.drawable.shape_bg_round_corner_day);
        	contentText.setTextColor(context.getResources().getColor(R.color.text_color_blue));
        } else {
        	middleLayout.setBackgroundResource(R.color.transparent);
        	contentText.setTextColor(context.getResources().getColor(R.color.white));
        }
        contentText.setText(getItemText(position));
        middleLayout.setGravity(Gravity.LEFT);

        // Text gets 10 units of padding on all sides, and the outer item gets 10 horizontally and
        // 5 vertically; at density 2 that is 20 px, then 20 px and 10 px.
        int horizontalPadding = 10 * densityScale;
        int verticalPadding = 10 * densityScale;

        contentText.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        horizontalPadding = 10 * densityScale;
        verticalPadding = 5 * densityScale;
        itemLayout.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);

        return convertView;
	}
}
