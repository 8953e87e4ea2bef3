/*
 * Subject list in the titled style of BaseTitledAdapter that shows each subject's name and returns
 * the subject or its id by position.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.content.Context;

import com.zaltano.acc369common.model.bean.SubjectInfo;

import java.util.List;

/**
 * 科目列表adapter
 */
public class SubjectNameAdapter extends BaseTitledAdapter<SubjectInfo>{

	public SubjectNameAdapter(Context context, List<SubjectInfo> items){
        super(context, items);
    }

    /**
     * The position must be within items; no range check is made.
     */
    public int getSubjectId(int position){
        return items.get(position).subjectId;
    }

	public SubjectInfo getSubject(int position){
		return items.get(position);
	}

	@Override
	public String getItemText(int position) {
		return items.get(position).subjectName;
	}
}
