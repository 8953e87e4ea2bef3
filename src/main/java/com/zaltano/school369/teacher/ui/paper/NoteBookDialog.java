/*
 * Shows a full-width dialog for editing the note attached to a question. The constructor builds
 * everything at once: it inflates the layout, fills in any existing note, wires the back and save
 * buttons, attaches the text watcher, and registers for skin changes. showDialog must then be
 * called to display and size the window. The text watcher removes characters outside the allowed
 * ranges, updates the n/200 counter, trims input beyond MAX_WORD_NUM and stores the result in
 * inputText, which save reads. mHandler reacts to loading, error and success messages. On success
 * it writes the note into the question, forwards it to the caller's handler as doUpdateData, and
 * closes the dialog.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.util.LoadingDialogUtil;
import app.util.ToastUtil;

import app.prefs.UserInfoPrefs;

import com.zaltano.acc369common.model.bean.Question;
import com.zaltano.acc369common.ui.skin.SkinChangeListener;
import com.zaltano.acc369common.ui.skin.SkinManager;
import app.prefs.SkinPrefs;
import com.zaltano.framework.util.LogUtil;
import com.zaltano.framework.util.StringUtil;
import com.zaltano.school369.teacher.R;

/**
 * <p>Description:笔记</p>
 */

public class NoteBookDialog implements SkinChangeListener {

    public static final String TAG = "NoteBookDialog";

    Activity mContext = null;
    /**
     * Character limit enforced by the text watcher and shown in the counter as "n/200".
     */
    public static final int MAX_WORD_NUM = 200;

    View mNoteView;
    Dialog mNoteDialog;

    private Question mQuestion;
    /**
     * True when an existing note is being edited; PaperAnalysis passes true when the question
     * already has note text.
     */
    private boolean mIsUpdate = false;//是否编辑状态
    private String mUseRange;

    LinearLayout llMainLayout;
    ImageView ivBack;
    TextView tvTitle;
    TextView tvSave;
    ImageView ivRight;
    EditText etContent;
    TextView tvWordCount;
    /**
     * The latest filtered text, set only by the watcher. It stays null until the first edit,
     * because the existing note is filled in before the watcher is attached.
     */
    private String inputText;
    /**
     * Caller's handler; it receives the saved text in a doUpdateData message.
     */
    Handler mCallbackHandler;

    public NoteBookDialog(Activity context, Handler handler, Question question, String useRange, boolean isUpdate) {
        this.mContext = context;
        this.mCallbackHandler = handler;
        this.mQuestion = question;
        this.mUseRange = useRange;
        this.mIsUpdate = isUpdate;
        initView();
    }

    public void initView() {

        mNoteView = mContext.getLayoutInflater().inflate(R.layout.dialog_notebook, null);
        mNoteDialog = new Dialog(mContext, R.style.Theme_dialog);
        // The content is as wide as the default display.
        mNoteDialog.setContentView(mNoteView, new ViewGroup.LayoutParams(mContext.getWindowManager().getDefaultDisplay().getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));

        llMainLayout = mNoteView.findViewById(R.id.ll_main_layout);
        ivBack = mNoteView.findViewById(R.id.iv_left);
        tvTitle = mNoteView.findViewById(R.id.tv_menu_title);
        tvSave = mNoteView.findViewById(R.id.tv_right);
        ivRight = mNoteView.findViewById(R.id.iv_right);
        etContent = mNoteView.findViewById(R.id.et_content);
        tvWordCount = mNoteView.findViewById(R.id.tv_word_count);


        ivRight.setVisibility(View.GONE);
        tvSave.setVisibility(View.VISIBLE);//显示保存
        tvTitle.setText(R.string.edit_note);//标题
        tvSave.setText(R.string.save);

        // An existing note is copied into the editor; otherwise it starts empty.
        if(!TextUtils.isEmpty(mQuestion.noteContent)) {
            etContent.setText(mQuestion.noteContent);
        }

        ivBack.setOnClickListener(clickListener);
        tvSave.setOnClickListener(clickListener);
        // Attached after the prefill, so the counter and inputText do not reflect a prefilled note
        // until it is edited.
        etContent.addTextChangedListener(textWatcher);


        // Registers this dialog so the skin manager can call setSkin when the theme changes.
        SkinManager.getInstance(mContext).register(this);
    }

    /**
     * Shows the dialog, then stretches its window to the full display width. The height is the
     * display height minus the status bar, found from the top of the activity's visible frame. For
     * example, a 1920-pixel display with the frame top at 72 gives a height of 1848.
     */
    public void showDialog() {
        Window window = mNoteDialog.getWindow();
        mNoteDialog.show();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        //获取屏幕窗口
        Rect rectangle = new Rect();
        mContext.getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
        int statusBarHeight = rectangle.top;
        //获取屏幕宽度
        Display display = mContext.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = mNoteDialog.getWindow().getAttributes();
        params.width = display.getWidth();
        params.height = display.getHeight() - statusBarHeight;
        mNoteDialog.getWindow().setAttributes(params);

        mNoteDialog.getWindow().setGravity(Gravity.TOP);
        //点击外部能够取消Dialog
        mNoteDialog.setCanceledOnTouchOutside(true);
    }

    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Dispatches on the clicked view's id: back closes the dialog and the right text
            // button saves.
            switch (v.getId()) {
                case R.id.iv_left:
                    mNoteDialog.dismiss();
                    break;
                case R.id.tv_right:
                    //点击了保存按钮
                    LogUtil.log(TAG, String.format("save commit... questionId:%s, useRange:%s, content:%s", mQuestion.questionId, mUseRange, inputText));
                    // Save uses inputText, so a note that has not been edited in this session
                    // counts as empty here.
                    if (StringUtil.isEmpty(inputText)) {
                        ToastUtil.show(mContext, R.string.empty_content);
                        return;
                    }
                    UserInfoPrefs.getInstance(mContext)
                            .getSessionId();
                    if (mIsUpdate) {

                    }
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * Handles the save-progress messages: doGetting shows a loader, doError hides it with a
     * failure toast, and doSuccess completes the save.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            switch (msg.what) {
                case R.id.doGetting:
                    LoadingDialogUtil.show(mContext, R.string.loading);
                    break;
                case R.id.doError:
                    LoadingDialogUtil.dismiss();
                    Toast.makeText(mContext, "保存失败，请重试！", Toast.LENGTH_SHORT).show();
                    break;
                case R.id.doSuccess:
                    //保存成功后，回调给外面
                    LoadingDialogUtil.dismiss();
                    Toast.makeText(mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                    // The note is written into the question before the caller is told, so the bean
                    // and the callback carry the same text.
                    mQuestion.noteContent = inputText;
                    Message callbackMsg = new Message();
                    callbackMsg.obj = inputText;
                    callbackMsg.what = R.id.doUpdateData;
                    // The caller gets the new text in obj under doUpdateData; PaperAnalysis's
                    // noteHandler handles that id.
                    mCallbackHandler.sendMessage(callbackMsg);
                    // 到主页面
                    mNoteDialog.dismiss();
                    break;
            }

        }
    };

    /**
     * Keeps the editor's text filtered, counted and capped after every change.
     */
    TextWatcher textWatcher = new TextWatcher() {
        private CharSequence temp;
        private int selectionStart;
        private int selectionEnd;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            temp = s;
        }

        @Override
        public void afterTextChanged(Editable s) {
            String editable = s.toString();
            // If filtering removed anything, the content is replaced. Editing s here runs
            // afterTextChanged again, and that nested pass finds nothing left to remove.
            String str = filterString(editable, new JugeEmoji());
            if (!editable.equals(str)) {
                s.clear();
                s.insert(0, str);//不等，说明有表情，重新显示新的字符串
            }
            // The counter uses the filtered length.
            int number = s.length();
            String content = number + "/" + MAX_WORD_NUM;

            tvWordCount.setText(content);
            selectionStart = etContent.getSelectionStart();
            selectionEnd = etContent.getSelectionEnd();
            // Over the limit, the character before the cursor is removed, along with any
            // selection. For example, 201 characters with the cursor at 201 gives delete(200,
            // 201), which leaves 200.
            if (str.length() > MAX_WORD_NUM) {
                s.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionEnd;
                etContent.setText(s);
                etContent.setSelection(tempSelection);//光标的位置是删除一批文字后最后一个位置
            }
            // Save reads this value.
            inputText = s.toString();
        }
    };

    /**
     * 过滤emoji 或者 其他非文字类型的字符
     */
    public static String filterString(String source, IJugeFilter judge) {
        // Keeps each UTF-16 char the judge accepts and drops the rest, preserving order.
        int len = source.length();
        StringBuilder builder = new StringBuilder(len);
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (judge.jugeFilter(codePoint)) {
                builder.append(codePoint);
            }
        }
        return builder.toString();
    }

    private interface IJugeFilter {
        public Boolean jugeFilter(char codePoint);
    }

    // 判断是否为emoji表情
    public class JugeEmoji implements IJugeFilter {

        @Override
        public Boolean jugeFilter(char codePoint) {
            // A char never exceeds 0xFFFF, so the last range never matches. Surrogate halves
            // 0xD800–0xDFFF are rejected, which removes every character outside the basic plane:
            // "a😀b" becomes "ab". Control characters other than NUL, tab, LF and CR are also
            // dropped, as are 0xFFFE and 0xFFFF.
            return codePoint == 0x0 || codePoint == 0x9 || codePoint == 0xA
                    || codePoint == 0xD || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                    || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                    || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));
        }
    }


    @Override
    public void setSkin() {
        // The top-bar views are looked up on each call; the skin value then switches four
        // backgrounds between day and night resources.
        View topLine = mNoteView.findViewById(R.id.topbar_line);
        FrameLayout flTopbar = mNoteView.findViewById(R.id.fl_topbar);

        // 1 为夜间皮肤
        if (SkinPrefs.getInstance().getSkin() != 1) {
            flTopbar.setBackgroundResource(R.color.bg_color_list_item_day);

            topLine.setBackgroundResource(R.color.line_main);

            llMainLayout.setBackgroundResource(R.color.bg_color_main_skin_day);
            etContent.setBackgroundResource(R.drawable.shape_round_corner_day);
        } else {
            flTopbar.setBackgroundResource(R.color.bg_color_list_item_night);

            topLine.setBackgroundResource(R.color.line_main_night);

            llMainLayout.setBackgroundResource(R.color.bg_color_main_skin_night);
            etContent.setBackgroundResource(R.drawable.shape_round_corner_night);
        }
    }
}
