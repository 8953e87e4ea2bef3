/*
 * Base for presenters that keeps the Activity it works for, as a plain Activity and also as a
 * YsActivity when it is one.
 */
package app.presenter;

import android.app.Activity;

import com.zaltano.acc369common.ui.YsActivity;

/**
 * Presenter基类，持有所在的Activity
 */
public class BasePresenter {

    protected Activity mActivity;
    /**
     * mActivity and activity always hold the same reference.
     */
    protected Activity activity;
    protected YsActivity ysActivity;

    public BasePresenter(Activity activity) {
        this.mActivity = activity;
        this.activity = activity;
        // ysActivity stays null when the Activity is not a YsActivity, so subclasses must check
        // before using it.
        if (activity instanceof YsActivity) {
            ysActivity = (YsActivity) activity;
        }
    }
}
