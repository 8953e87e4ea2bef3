/*
 * A top bar view with a left button, a title, and a right button that shows either an icon or
 * text. Tapping the title opens the PopupDisplay given through setMenuPopup, anchored to the top
 * layout, and rotates the choice arrow up. Choosing starts disabled, which hides the arrow and
 * makes the title unclickable, until enableChoice is called. The adapterObserver switches this on
 * or off depending on whether the adapter field is empty.
 */
package com.zaltano.school369.teacher.ui.bar.topbarChoice;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltano.framework.util.LogUtil;
import com.zaltano.school369.teacher.R;

import ui.popup.PopupDisplay;

public  class TopbarChoice extends FrameLayout{
    private final static String TAG = "TopChoice";

    protected Context context; // 本界面的引用
    //左按钮
    private LinearLayout leftLayout;
    private ImageView leftIcon;
    //标题
    private LinearLayout titleLayout;
    private TextView titleText;
    //右按钮
    private LinearLayout rightLayout;
    private ImageView rightIcon;
    private TextView rightText;
    //选择标志
    private ImageView choiceIcon;
    private LinearLayout topLayout;


    //下拉框动画
    private Animation arrowUpAnimation;
    private Animation arrowDownAnimation;

    //弹出框
    private PopupDisplay menuPopup;
    private BaseAdapter adapter;

    /**
     * This constructor runs neither init nor inflateViews, so it sets up no child views or
     * animations. Only the two-argument constructor builds the bar.
     */
    public TopbarChoice(Context context) {
        super(context, null);
    }

    public TopbarChoice(Context context, AttributeSet attrs) {
        super(context, attrs);

        // init must run first because it stores the context that inflateViews passes to
        // LayoutInflater.from.
        init(context);
        inflateViews();
    }

    protected void init(Context ctx) {

        this.context = ctx;
        // Empty hooks for subclasses. Both run before the arrow animations are loaded.
        onPreInit();
        onPostInit();
        arrowUpAnimation= AnimationUtils.loadAnimation(ctx, R.anim.arrow_rotate_up);
        arrowDownAnimation=AnimationUtils.loadAnimation(ctx, R.anim.arrow_rotate_down);
    }

    protected void onPreInit() {

    }

    protected void onPostInit() {

    }

    protected void inflateViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflating with this view as root attaches the layout's views to this FrameLayout, so
        // findViewById below can find them.
        inflater.inflate(R.layout.topbar_choice, this);
        topLayout = findViewById(R.id.ll_top);
        titleLayout = findViewById(R.id.ll_title);
        leftLayout = findViewById(R.id.ll_left);
        leftIcon = findViewById(R.id.iv_left);
        rightLayout = findViewById(R.id.ll_right);
        rightIcon = findViewById(R.id.iv_right);
        titleText = findViewById(R.id.tv_title);
        rightText = findViewById(R.id.tv_right);
        choiceIcon = findViewById(R.id.iv_choice_subject);

        titleLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.debug(TAG,"onClick");
                // A tap does nothing until setMenuPopup has supplied a popup.
                if(menuPopup!=null){
                    menuPopup.show(topLayout);
                    expandArrow();
                }
            }
        });
        // setOnClickListener makes the title clickable, so disableChoice has to come after it to
        // leave the title unclickable at the start.
        disableChoice();
    }

    /**
     * Plays the down rotation. No code in this class calls it, while expandArrow runs on each
     * title tap.
     */
    public void collapseArrow(){
        choiceIcon.startAnimation(arrowDownAnimation);
    }
    public void expandArrow(){
        choiceIcon.startAnimation(arrowUpAnimation);
    }

    public void disableChoice(){
        choiceIcon.setVisibility(View.GONE);
        titleLayout.setClickable(false);
    }

    public void enableChoice(){
        choiceIcon.setVisibility(View.VISIBLE);
        titleLayout.setClickable(true);
    }
    public void setMenuPopup(PopupDisplay popupDisplay) {
        this.menuPopup = popupDisplay;
    }

    /**
     * Makes the left button act as the activity's back press. A later setLeftButton call replaces
     * this listener.
     */
    public void setBackOnclick(final Activity activity){
        leftLayout.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }
    public void hideLeftButton(){
        leftLayout.setVisibility(View.GONE);
    }
    public void hideRightButton(){
        rightLayout.setVisibility(View.GONE);
    }
    /**
     * Shows the left button with the given icon and replaces any earlier listener on it.
     */
    public void setLeftButton(int resId,OnClickListener listener){
        leftLayout.setVisibility(View.VISIBLE);
        leftIcon.setImageResource(resId);
        leftLayout.setOnClickListener(listener);
    }
    /**
     * The right area shows either the icon or the text, never both. Each setter hides the other
     * view and replaces the listener.
     */
    public void setRightIcon(int resId,OnClickListener listener){
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.GONE);
        rightIcon.setVisibility(View.VISIBLE);
        rightIcon.setImageResource(resId);
        rightLayout.setOnClickListener(listener);
    }
    public void setRightText(String text,OnClickListener listener){
        rightLayout.setVisibility(View.VISIBLE);
        rightText.setVisibility(View.VISIBLE);
        rightIcon.setVisibility(View.GONE);
        rightText.setText(text);
        rightLayout.setOnClickListener(listener);
    }

    public void setTitle(String title){
        titleText.setText(title);
    }



    /**
     * Enables the choice when the adapter has items and disables it when the adapter is empty. It
     * reads the adapter field, so that field must be set before this observer fires.
     */
    private DataSetObserver adapterObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            if (adapter.isEmpty()) {
                disableChoice();
            } else {
                enableChoice();
            }
        }
    };

}
