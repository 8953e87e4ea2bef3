/*
 * Lists subjects by name in the list_item_simple layout, with the side sections invisible and the
 * text left-aligned. The constructor calls the no-argument super constructor and then fills the
 * inherited context, items and inflater fields itself.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.SubjectInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 科目列表adapter
 */
public class SubjectInfoAdapter extends BaseListAdapter<SubjectInfo>{

	public SubjectInfoAdapter(Context context, List<SubjectInfo> items) {
		super();
		this.context = context;
        this.items = items;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
        	convertView = inflater.inflate(R.layout.list_item_simple, null);
        }
        LinearLayout itemLayout = convertView.findViewById(R.id.ll_item);
        LinearLayout leftLayout = convertView.findViewById(R.id.ll_left);
        LinearLayout rightLayout = convertView.findViewById(R.id.ll_right);
        LinearLayout middleLayout = convertView.findViewById(R.id.ll_middle);

        TextView contentText = convertView.findViewById(R.id.tv_content);
        // INVISIBLE, unlike GONE, keeps the side sections' layout space.
        leftLayout.setVisibility(View.INVISIBLE);
        rightLayout.setVisibility(View.INVISIBLE);
        middleLayout.setGravity(Gravity.LEFT);
        // Any exception while reading the item, such as an index out of range or a null item, is
        // printed, and the view is returned with whatever text it already had.
        try {
            contentText.setText(items.get(position).subjectName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
	}

}
