/*
 * Lists account strings, each row with a remove icon. Each icon carries its account as a tag and
 * shares one click listener supplied by the caller, so the listener can tell rows apart by reading
 * the tag.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltano.acc369common.ui.BaseListAdapter;
import com.zaltano.school369.teacher.R;

import java.util.List;

/**
 * 最近登录的账号；移除按钮的tag为账号
 */
public class AccountListAdapter extends BaseListAdapter<String> {

    private View.OnClickListener removeListener;

    public AccountListAdapter(Activity activity, List<String> accounts, View.OnClickListener removeListener) {
        super(activity, accounts);
        this.removeListener = removeListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Rows are recycled; a new one is inflated only when none is passed in.
            convertView = inflater.inflate(R.layout.adapter_account_list_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(items.get(position));
        View ivDelete = convertView.findViewById(R.id.iv_delete);
        // The tag and listener are set on every bind because a recycled row still holds the
        // previous account.
        ivDelete.setTag(items.get(position));
        ivDelete.setOnClickListener(removeListener);
        return convertView;
    }
}
