/*
 * Shows a plain list of papers, one row per item, with only the paper name.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.PaperInfo;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

public class PublishPaperAdapter extends BaseListAdapter<PaperInfo> {


    public PublishPaperAdapter(Context context, List<PaperInfo> items) {
        super(context, items);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are inflated once and then reused; each bind only replaces the name text from the
        // item at that position.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_publish_paper_list_item, null);
        }

        TextView tvPaperName = convertView.findViewById(R.id.tv_paper_name);


        tvPaperName.setText(items.get(position).paperName);



        return convertView;
    }
}
