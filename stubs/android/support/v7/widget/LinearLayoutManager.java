// Stand-in for android.support.v7.widget.LinearLayoutManager (recyclerview-v7, not served by Maven Central): the orientation RecyclerView stacks its rows in.
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    int mOrientation = VERTICAL;

    public LinearLayoutManager(Context context) {
    }

    public void setOrientation(int orientation) {
        // Any value is kept; the support class throws for values other than HORIZONTAL or
        // VERTICAL.
        mOrientation = orientation;
    }
}
