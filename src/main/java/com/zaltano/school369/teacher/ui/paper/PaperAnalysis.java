/*
 * Adapts the shared paper-analysis screen for teachers by supplying its click listener, a note
 * handler and the answer label. Tapping the edit-note control opens a NoteBookDialog for the
 * current question that reports back through noteHandler. When the dialog sends doUpdateData, the
 * handler stores the text in currQuestion and refreshes the note display with updateView. Tapping
 * the answer image opens PreviewImageActivity with the question's small and large answer image
 * URLs.
 */
package com.zaltano.school369.teacher.ui.paper;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.util.LoadingDialogUtil;

import com.zaltano.acc369common.model.ErrorInfo;
import com.zaltano.acc369common.ui.paper.CommonPaperAnalysis;
import com.zaltano.framework.util.StringUtil;
import com.zaltano.school369.teacher.R;
import com.zaltano.school369.teacher.ui.previewImage.PreviewImageActivity;

public class PaperAnalysis extends CommonPaperAnalysis {

    public PaperAnalysis() {
        // The listener goes into the inherited field, which is how the base analysis view routes
        // its clicks here.
        mAnalysisClickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.tv_edit_note:
                        // The dialog is in update mode when the current question already has note
                        // text, and "o" is passed as its use range.
                        new NoteBookDialog(mActivity, noteHandler,
                                currQuestion, "o", !StringUtil.isEmpty(currQuestion.noteContent)).showDialog();
                        break;
                    case R.id.ll_answer_image :
                        // 启动图片预览页
                        Intent intent = new Intent(mActivity,
                                PreviewImageActivity.class);
                        // The preview screen gets the thumbnail URL and the full-size URL as
                        // separate extras.
                        intent.putExtra("thumbnailImageUrl", currQuestion.getSmallAnswerImageUrl());
                        intent.putExtra("imageUrl", currQuestion.getBigAnswerImageUrl());
                        mActivity.startActivity(intent);
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Receives the dialog's messages on the thread that created this handler.
     */
    Handler noteHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case R.id.doGetting:
                    LoadingDialogUtil.show(mActivity, R.string.loading);
                    break;
                case R.id.doError:
                    LoadingDialogUtil.dismiss();
                    // A doError message must carry an ErrorInfo in obj, which then handles the
                    // error code against the activity.
                    ErrorInfo error = (ErrorInfo) msg.obj;
                    error.processErrorCode(mActivity);
                    break;
                case R.id.doUpdateData:
                    String content = (String) msg.obj;
                    // The saved note is written into the current question and shown at once
                    // without reloading.
                    currQuestion.noteContent = content;
                    updateView(content);
                    break;
                default:
                    break;
            }
            // Unhandled ids fall through to the default Handler processing as well.
            super.handleMessage(msg);
        }

    };

    @Override
    protected int getAnswerSetResId() {
        return R.string.tv_paper_his_answer;
    }
}
