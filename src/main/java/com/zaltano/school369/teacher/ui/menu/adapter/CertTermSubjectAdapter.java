/*
 * Adapts one combined subject list, certificate subjects followed by term subjects, for the base
 * subject adapter, and labels each row by the part it comes from; the boundary between the parts
 * is the first list's size, fixed at construction.
 */
package com.zaltano.school369.teacher.ui.menu.adapter;

import android.content.Context;
import android.view.LayoutInflater;

import com.zaltano.acc369common.model.bean.ResultSubjectInfoList;
import com.zaltano.acc369common.model.bean.SubjectInfo;

import java.util.ArrayList;
import java.util.List;

public class CertTermSubjectAdapter extends BaseSubjectAdapter {
    /**
     * Subject list.
     */
    private List<SubjectInfo> subjects = new ArrayList<>();

    /**
     * Number of certificate subjects; they come first in the subject list.
     */
    private int certCount;

    /**
     * Constructor.
     *
     * @param context     context
     * @param subjectInfo subject information
     */
    public CertTermSubjectAdapter(Context context, ResultSubjectInfoList subjectInfo) {
        this.inflater = LayoutInflater.from(context);
        // Taken before the lists are joined, so it is the index where term subjects begin; with 2
        // certificate and 3 term subjects, positions 0–1 are certificate entries and 2–4 term
        // entries. Both lists must be non-null.
        this.certCount = subjectInfo.result.certSubjectList.size();
        this.subjects.addAll(subjectInfo.result.certSubjectList);
        this.subjects.addAll(subjectInfo.result.termSubjectList);
        this.context = context;
    }

    @Override
    public int getCount() {
        return subjects.size();
    }

    @Override
    public Object getItem(int position) {
        return subjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getSubjectTitle(int position) {
        // The suffix follows that boundary: in the example above, position 1 gets the first suffix
        // and position 2 the second.
        return position < certCount ? subjects.get(position).subjectName + "-考证" : subjects.get(position).subjectName + "-专业";
    }
}
