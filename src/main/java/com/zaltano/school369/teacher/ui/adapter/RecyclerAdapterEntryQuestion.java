/*
 * Renders the journal-entry answer of an accounting question as editable rows, one per record map
 * that holds a borrow or loan type, a subject and an amount under the three static keys. Each
 * row's radio buttons, subject picker and amount field write back into the shared records list.
 * Their listeners find the row through the position stored in view tags, and after each write
 * PaperUtil turns the whole list into question.answerSet. Add and delete clicks and touches go to
 * listeners supplied by the caller. In read-only mode no listeners are attached and the inputs are
 * disabled.
 */
package com.zaltano.school369.teacher.ui.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zaltano.acc369common.model.bean.AccountBasicChildSubject;
import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.DialogCallbacks;
import com.zaltano.acc369common.ui.YsRecyclerAdapter;
import com.zaltano.acc369common.ui.paper.PaperUtil;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.dialog.AccountEntrySubjectDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecyclerAdapterEntryQuestion extends YsRecyclerAdapter<Map<String, String>, RecyclerAdapterEntryQuestion.AdapterViewHolder> {
    private static final String TAG = "RAdapterEntryQuestion";
    /**
     * Holds the same list as dataList; binding, counting and every listener read or write this
     * list, so the rows follow its size.
     */
    private List<Map<String, String>> records;

    /**
     * Only its answerSet is written, rebuilt from all records after edits.
     */
    private Question question;
    Activity activity;
    /**
     * Keys of each record map for type, subject info and amount value; they are public so callers
     * building the maps use the same keys.
     */
    public static String jobRecordTypeKey = "jobRecordT";
    public static String jobRecordInfoKey = "jobRecordS";
    public static String jobRecordValueKey = "jobRecordV";

    private View.OnClickListener clickListener;
    private View.OnTouchListener touchListener;
    private int jobId;
    private boolean readOnly = false;

    List<AccountBasicChildSubject> subjects = new ArrayList<>();

    /**
     * Does not use the superclass list constructor, so context and inflater are set here by hand;
     * binding and counting read records instead.
     */
    public RecyclerAdapterEntryQuestion(Activity activity, Question question, List<Map<String, String>> dataList, int jobId, boolean readOnly, View.OnClickListener clickListener, View.OnTouchListener touchListener) {
        this.activity = activity;
        this.context = activity;
        this.question = question;
        this.records = dataList;
        this.jobId = jobId;
        this.readOnly = readOnly;
        this.clickListener = clickListener;
        this.touchListener = touchListener;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Sets only context and records; question, activity, the job id and both listeners stay unset.
     */
    public RecyclerAdapterEntryQuestion(Context context, List<Map<String, String>> dataList) {
        super(context, dataList);
        this.records = dataList;
    }

    @Override
    public AdapterViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.adapter_entry_question, parent, false);
        return new AdapterViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AdapterViewHolder holder, int position) {
        // The type is compared below against the borrow and loan strings to decide which radio is
        // checked.
        String type = records.get(position).get(jobRecordTypeKey);
        LogUtil.print(TAG, "JOB_RECORD_TYPE(" + position + ")=" + type);

        // The first two rows can't be deleted, so at least two stay; with 3 rows only row 2 shows
        // its delete button. INVISIBLE keeps the button's space, so the row layout doesn't shift.
        if (position < 2) {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // Only the last row shows the add button, which is position 2 when there are 3 rows.
        if (position == records.size() - 1) {
            holder.addButton.setVisibility(View.VISIBLE);
        } else {
            holder.addButton.setVisibility(View.INVISIBLE);
        }
        // Tags give the shared listeners their row context: tag_job_id names the job,
        // tag_answer_position the record index, and tag_value the type string that a radio writes
        // when checked.
        if (!readOnly) {
            holder.borrowRadio.setTag(R.id.tag_job_id, jobId);
            holder.loanRadio.setTag(R.id.tag_job_id, jobId);
            holder.borrowRadio.setTag(R.id.tag_answer_position, position);
            holder.loanRadio.setTag(R.id.tag_answer_position, position);
            holder.borrowRadio.setTag(R.id.tag_value, context.getResources().getString(R.string.borrow));
            holder.loanRadio.setTag(R.id.tag_value, context.getResources().getString(R.string.lorn));
            holder.subjectLayout.setTag(R.id.tag_job_id, jobId);
            holder.subjectText.setTag(R.id.tag_answer_position, position);
            holder.subjectValueEdit.setTag(R.id.tag_job_id, jobId);
            holder.deleteButton.setTag(R.id.tag_job_id, jobId);
            holder.deleteButton.setTag(R.id.tag_answer_position, position);
            // Add and delete both go to the caller's clickListener; only the delete button carries
            // a position tag.
            holder.deleteButton.setOnClickListener(clickListener);
            holder.addButton.setOnClickListener(clickListener);
            holder.borrowRadio.setOnTouchListener(touchListener);
            holder.loanRadio.setOnTouchListener(touchListener);
            // The listener is attached before the setChecked calls below, so binding a row whose
            // type is borrow fires it, writes the same type back and rebuilds answerSet.
            holder.borrowRadio.setOnCheckedChangeListener(checkedChangeListener);
            holder.loanRadio.setOnCheckedChangeListener(checkedChangeListener);

            holder.subjectLayout.setOnTouchListener(touchListener);
            // The watcher reads the position from the view's tag each time the text changes, so it
            // follows whichever row is bound at that moment.
            holder.subjectText.addTextChangedListener(new SubjectTextWatcher(holder.subjectText));
            holder.subjectValueEdit.setTag(R.id.tag_answer_position, position);
            holder.subjectValueEdit.addTextChangedListener(new ValueTextWatcher(holder.subjectValueEdit));
            holder.subjectValueEdit.setOnTouchListener(touchListener);
            // Captured as final so the dialog callback sets the text on this row's subject view;
            // SubjectTextWatcher then stores that text in the record.
            final TextView subjectTextView = holder.subjectText;
            holder.subjectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AccountEntrySubjectDialog.show(activity, R.string.select_subject, new DialogCallbacks.DialogTextListener() {
                        @Override
                        public void onText(Dialog dialog, String text) {
                            subjectTextView.setText(text);
                        }
                    }, TAG);
                }
            });
            holder.subjectValueEdit.setEnabled(true);
            holder.borrowRadio.setEnabled(true);
            holder.loanRadio.setEnabled(true);
        } else {
            // Read-only rows get no listeners, so the values set below only display the record.
            holder.subjectValueEdit.setEnabled(false);
            holder.borrowRadio.setEnabled(false);
            holder.loanRadio.setEnabled(false);
            holder.subjectLayout.setEnabled(false);
        }
        // A radio is checked only when the type equals its string; a null or any other type leaves
        // both unchecked.
        if (context.getResources().getString(R.string.borrow).equals(type)) {
            holder.borrowRadio.setChecked(true);
        } else {
            holder.borrowRadio.setChecked(false);
        }
        if (context.getResources().getString(R.string.lorn).equals(type)) {
            holder.loanRadio.setChecked(true);
        } else {
            holder.loanRadio.setChecked(false);
        }
        // Setting these texts triggers any attached watchers, which store the values again and
        // rebuild answerSet.
        holder.subjectText.setText(records.get(position).get(jobRecordInfoKey));
        holder.subjectValueEdit.setText(records.get(position).get(jobRecordValueKey));
    }

    @Override
    public int getItemCount() {
        return records.size();
    }

    /**
     * Acts only on checks; the event for the radio being unchecked changes nothing, so the record
     * keeps the type of the radio checked last. For example, checking loan on row 1 puts the loan
     * string into records[1], rebuilds answerSet from all rows and strips the default segment.
     * Exceptions such as a missing tag are printed and ignored.
     */
    CompoundButton.OnCheckedChangeListener checkedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            try {
                String value = (String) buttonView.getTag(R.id.tag_value);
                int position = (Integer) buttonView.getTag(R.id.tag_answer_position);
                LogUtil.print(TAG, String.format("p:%d , value:%s, arg1:%b", position, value, isChecked));
                if (!TextUtils.isEmpty(value) && position >= 0) {
                    // The cast needs the caller's maps to be HashMap instances; otherwise the
                    // ClassCastException is caught below.
                    HashMap record = (HashMap) records.get(position);
                    if (isChecked) {
                        record.put(jobRecordTypeKey, value);
                        // Rebuilt from every record, not just this row.
                        String newAnswerSet = PaperUtil.accRecordToAnswerSet(records);
                        //去掉未选择科目的默认记录
                        newAnswerSet = newAnswerSet.replace("借,选择科目,;", "").trim();
                        question.answerSet = newAnswerSet;
                    }

                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    };
    /**
     * Caches the row views once per inflated layout. The amount field is set here to accept signed
     * decimal numbers such as "-12.50".
     */
    public static class AdapterViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemLayout;
        ImageButton deleteButton;
        RadioButton borrowRadio;
        RadioButton loanRadio;
        LinearLayout subjectLayout;
        TextView subjectText;
        EditText subjectValueEdit;
        ImageButton addButton;

        AdapterViewHolder(View view) {
            super(view);
            itemLayout = view.findViewById(R.id.ll_item);
            deleteButton = view.findViewById(R.id.ibtn_delete);
            borrowRadio = view.findViewById(R.id.rbtn_borrow);
            loanRadio = view.findViewById(R.id.rbtn_loan);
            subjectLayout = view.findViewById(R.id.ll_select_subject);
            subjectText = view.findViewById(R.id.tv_subject);
            subjectValueEdit = view.findViewById(R.id.et_subject_value);

            subjectValueEdit.setInputType(EditorInfo.TYPE_CLASS_NUMBER|EditorInfo.TYPE_NUMBER_FLAG_DECIMAL|EditorInfo.TYPE_NUMBER_FLAG_SIGNED);
            addButton = view.findViewById(R.id.ibtn_add);
        }
    }

    /**
     * Writes the chosen subject text into the record at the view's tagged position. Empty text is
     * not stored, so the record keeps its last subject, but answerSet is rebuilt either way.
     */
    class SubjectTextWatcher implements TextWatcher {

        TextView subjectView = null;
        public SubjectTextWatcher(TextView view) {
            this.subjectView = view;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (Integer) subjectView.getTag(R.id.tag_answer_position);
            HashMap map = (HashMap) records.get(position);
            String newInfo = s.toString();
            if (!TextUtils.isEmpty(newInfo)) {
                map.put(jobRecordInfoKey, newInfo);
            }
            LogUtil.print(TAG, "TTextWatcher   after_newinfo=" + newInfo);
            question.answerSet = PaperUtil.accRecordToAnswerSet(records);
        }
    }

    /**
     * Unlike the subject watcher, it stores the amount even when empty, so clearing the field
     * clears the record's value before answerSet is rebuilt.
     */
    class ValueTextWatcher implements TextWatcher {
        EditText valueEdit = null;

        public ValueTextWatcher(EditText valueEdit) {
            this.valueEdit = valueEdit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            int position = (Integer) valueEdit.getTag(R.id.tag_answer_position);
            Map map = records.get(position);
            String newInfo = s.toString();
            map.put(jobRecordValueKey, newInfo);
            LogUtil.print(TAG, "CTextWatcher after newinfo=" + newInfo + " et:" + valueEdit + " " + question.questionId);
            question.answerSet = PaperUtil.accRecordToAnswerSet(records);
        }
    }
}
