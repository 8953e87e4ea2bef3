/*
 * Lists accounting subjects as a drill-down. A row whose subject has children shows an arrow, and
 * selecting it replaces the shown items with those children. A row without children is a leaf and
 * shows a check icon only while it is the selected position. selectedPosition is shared by
 * selectPosition, setSubjects and binding, and it is reset to -1 whenever the item list is
 * replaced, so no leaf starts out marked in a new level.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.ui.YsRecyclerAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

public class RecyclerAdapterEntrySubjectListItem extends YsRecyclerAdapter<AccountBasicChildSubject, RecyclerAdapterEntrySubjectListItem.AdapterViewHolder> {
    /**
     * -1 means no leaf is selected; any other value is an index into the current level only.
     */
    private int selectedPosition = -1;

    public RecyclerAdapterEntrySubjectListItem(Context context, List<AccountBasicChildSubject> dataList) {
        super(context, dataList);
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.list_item_simple, parent, false);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // Each bind resets visibility because recycled holders move between arrow rows and leaf
        // rows.
        holder.rightLayout.setVisibility(View.VISIBLE);
        holder.rightText.setVisibility(View.GONE);
        holder.rightIcon.setVisibility(View.VISIBLE);
        AccountBasicChildSubject itemData = items.get(position);
        try {
            holder.contentText.setText(itemData.name);
            // With selectedPosition 2, leaf row 2 shows the check and leaf row 0 hides its icon,
            // while arrow rows always keep theirs.
            if (itemData.children == null || itemData.children.size() <= 0) {
                //有child就是箭头，没有child就是对勾
                holder.rightIcon.setImageResource(R.drawable.icon_hook_in_circle_blue);
                if (selectedPosition == position) {
                    holder.rightIcon.setVisibility(View.VISIBLE);
                } else {
                    holder.rightIcon.setVisibility(View.GONE);
                }
            } else {
                holder.rightIcon.setImageResource(R.drawable.icon_arrow_right);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class AdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout leftLayout;
        LinearLayout middleLayout;
        TextView contentText;
        LinearLayout rightLayout;
        ImageView rightIcon;
        TextView rightText;

        AdapterViewHolder(View view) {
            super(view);
            leftLayout = view.findViewById(R.id.ll_left);
            middleLayout = view.findViewById(R.id.ll_middle);
            contentText = view.findViewById(R.id.tv_content);
            rightLayout = view.findViewById(R.id.ll_right);
            rightIcon = view.findViewById(R.id.iv_right);
            rightText = view.findViewById(R.id.tv_right);
            // Left-aligns the content text inside the middle area.
            middleLayout.setGravity(Gravity.LEFT);
        }
    }

    /**
     * With children, the list moves one level down and the selection is dropped; a leaf only moves
     * the check mark. items.get throws for a position outside the current list.
     */
    public void selectPosition(int p) {
        AccountBasicChildSubject bean = items.get(p);
        if (bean.children != null && bean.children.size() > 0) {
            items.clear();
            items.addAll(bean.children);
            selectedPosition = -1;
        } else {
            selectedPosition = p;
        }
        notifyDataSetChanged();
    }

    /**
     * A null list is ignored, leaving the current level and selection in place.
     */
    public void setSubjects(List<AccountBasicChildSubject> list) {
        if (list != null) {
            selectedPosition = -1;
            items.clear();
            items.addAll(list);
            notifyDataSetChanged();
        }
    }
}
