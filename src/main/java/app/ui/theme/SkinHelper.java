/*
 * Colours the layout with id ll_main_layout with either the day or the night main background,
 * choosing by the skin mode that SkinManager reports. The two methods do the same thing, one
 * starting from an Activity and one from any View. Each assumes the layout exists: findViewById
 * returns null otherwise, and setBackgroundResource then throws a NullPointerException.
 */
package app.ui.theme;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

import com.zaltano.school369.teacher.R;
import com.zaltano.acc369common.ui.skin.SkinManager;

public class SkinHelper {
    
    public static void applySkinBackground(Activity activity){
        LinearLayout mainLayout= activity.findViewById(R.id.ll_main_layout);
        // 1 为夜间皮肤
        if(SkinManager.getInstance(activity).getSkinMode()== 1){
            mainLayout.setBackgroundResource( com.zaltano.acc369common.R.color.bg_color_main_skin_night);
        }else{
            // Any mode other than 1 falls through to the day colour, not only 0.
            mainLayout.setBackgroundResource( com.zaltano.acc369common.R.color.bg_color_main_skin_day);
        }
    }
    
    /**
     * Same as the Activity version, but it reads the skin mode from the view's own Context.
     */
    public static void apply(View view){
        // view.findViewById searches this view and its descendants only.
        LinearLayout mainLayout= view.findViewById(R.id.ll_main_layout);
        // 1 为夜间皮肤
        if(SkinManager.getInstance(view.getContext()).getSkinMode()== 1){
            mainLayout.setBackgroundResource( com.zaltano.acc369common.R.color.bg_color_main_skin_night);
        }else{
            mainLayout.setBackgroundResource( com.zaltano.acc369common.R.color.bg_color_main_skin_day);
        }
    }
}
