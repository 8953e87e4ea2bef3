/*
 * List adapter for saved papers that shows each paper's name, subject and creation time, and
 * routes clicks to two listeners supplied by the caller. The row's tag is its position and the
 * delete view's tag is its JobInfoBean, so each listener reads what was clicked from the view it
 * receives.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.JobInfoBean;
import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.framework.util.DateFormatUtil;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 收藏的试卷；点行的tag为位置，删除按钮的tag为JobInfoBean，没有删除监听时不显示删除
 */
public class CollectPaperAdapter extends BaseListAdapter<JobInfoBean> {

    private View.OnClickListener deleteListener;
    private View.OnClickListener itemListener;

    public CollectPaperAdapter(Context context, List<JobInfoBean> items, View.OnClickListener deleteListener,
                               View.OnClickListener itemListener) {
        super(context, items);
        this.deleteListener = deleteListener;
        this.itemListener = itemListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.adapter_collect_paper_item, parent, false);
        }
        JobInfoBean job = items.get(position);
        ((TextView) convertView.findViewById(R.id.tv_paper_name)).setText(job.jobName);
        ((TextView) convertView.findViewById(R.id.tv_subject_name)).setText(job.subjectName);
        ((TextView) convertView.findViewById(R.id.tv_publish_time)).setText(DateFormatUtil.format(job.createTime, "yyyy-MM-dd HH:mm"));
        // Visibility, tag and listener are all reset on each bind because convertView may come
        // from another row; a null deleteListener both hides the control and clears its listener.
        TextView tvDelete = convertView.findViewById(R.id.tv_delete);
        tvDelete.setVisibility(deleteListener == null ? View.GONE : View.VISIBLE);
        tvDelete.setTag(job);
        tvDelete.setOnClickListener(deleteListener);
        convertView.setTag(position);
        convertView.setOnClickListener(itemListener);
        return convertView;
    }
}
