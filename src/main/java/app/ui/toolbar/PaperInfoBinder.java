/*
 * Fills four text views under a given root layout with a paper's name, question count, total score
 * and duration. Each value is set as given, and the views are looked up again on every call.
 */
package app.ui.toolbar;

import android.view.View;
import android.widget.TextView;

import com.zaltano.school369.teacher.R;

public class PaperInfoBinder {

    public static void bindPaperInfo(View rootLayout, String paperName, String questionCount, String totalScore, String duration) {
        TextView tvPaperName = rootLayout.findViewById(R.id.tv_paper_name);
        // Values are placed by position: the question count goes into tv_page, the total score
        // into tv_total_page, and the duration into tv_question_type.
        TextView tvQuestionCount = rootLayout.findViewById(R.id.tv_page);
        TextView tvTotalScore = rootLayout.findViewById(R.id.tv_total_page);
        TextView tvDuration = rootLayout.findViewById(R.id.tv_question_type);

        tvPaperName.setText(paperName);
        tvQuestionCount.setText(questionCount);
        tvTotalScore.setText(totalScore);
        tvDuration.setText(duration);
    }
}
