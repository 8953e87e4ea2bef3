// Stand-in for android.support.v7.widget.RecyclerView (recyclerview-v7, not served by Maven Central): a scrolling list that shows one row per adapter item.
package android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Every item gets its own row view (no recycling); rows are stacked in the LinearLayoutManager's orientation, with
 * the item decorations' offsets between them, and the list scrolls by dragging when the rows do not fit.
 */
public class RecyclerView extends ViewGroup {

    public static abstract class Adapter<VH extends ViewHolder> {
        private RecyclerView mRecyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /**
         * Rebinds every item at once through populate, whereas the library rebinds at the next
         * layout pass and only the items in view.
         */
        public final void notifyDataSetChanged() {
            if (mRecyclerView != null) {
                mRecyclerView.populate();
            }
        }
    }

    public static abstract class ViewHolder {
        public final View itemView;
        int mPosition = -1;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    public static abstract class LayoutManager {
    }

    public static class State {
    }

    public static abstract class ItemDecoration {
        public void onDraw(Canvas c, RecyclerView parent, State state) {
        }

        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            outRect.set(0, 0, 0, 0);
        }
    }

    public interface OnItemTouchListener {
        boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e);

        void onTouchEvent(RecyclerView rv, MotionEvent e);

        void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept);
    }

    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder mViewHolder;
        final Rect mDecorInsets = new Rect();

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
        }

        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }
    }

    private Adapter mAdapter;
    private LayoutManager mLayout;
    private final State mState = new State();
    private final ArrayList<ItemDecoration> mItemDecorations = new ArrayList<ItemDecoration>();
    private final ArrayList<OnItemTouchListener> mOnItemTouchListeners = new ArrayList<OnItemTouchListener>();
    private OnItemTouchListener mActiveOnItemTouchListener;
    private final List<ViewHolder> mHolders = new ArrayList<ViewHolder>();
    private final int mTouchSlop;
    private float mLastTouch;
    private boolean mDragging;
    private int mScrollRange;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setWillNotDraw(false);
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        requestLayout();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerView = null;
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerView = this;
        }
        removeAllViews();
        mHolders.clear();
        populate();
    }

    public Adapter getAdapter() {
        return mAdapter;
    }

    public void addItemDecoration(ItemDecoration decor) {
        mItemDecorations.add(decor);
        requestLayout();
    }

    public void addOnItemTouchListener(OnItemTouchListener listener) {
        mOnItemTouchListeners.add(listener);
    }

    public ViewHolder getChildViewHolder(View child) {
        return ((LayoutParams) child.getLayoutParams()).mViewHolder;
    }

    public View findChildViewUnder(float x, float y) {
        x += getScrollX();
        y += getScrollY();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x <= child.getRight() && y >= child.getTop() && y <= child.getBottom()) {
                return child;
            }
        }
        return null;
    }

    /** Binds every item again: into the rows there are, into new rows for added items; rows past the end go. */
    @SuppressWarnings("unchecked")
    void populate() {
        int count = mAdapter == null ? 0 : mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            if (i == mHolders.size()) {
                // The view type is always 0 here; the library passes getItemViewType(position),
                // which this stub's Adapter lacks.
                ViewHolder holder = mAdapter.onCreateViewHolder(this, 0);
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                LayoutParams params = lp instanceof LayoutParams ? (LayoutParams) lp
                        : lp != null ? new LayoutParams(lp) : generateDefaultLayoutParams();
                params.mViewHolder = holder;
                addView(holder.itemView, params);
                mHolders.add(holder);
            }
            mHolders.get(i).mPosition = i;
            mAdapter.onBindViewHolder(mHolders.get(i), i);
        }
        while (mHolders.size() > count) {
            removeView(mHolders.remove(mHolders.size() - 1).itemView);
        }
        requestLayout();
        invalidate();
    }

    private boolean isVertical() {
        // With no layout manager at all, rows are still stacked vertically here; the library's
        // RecyclerView lays out no children without one.
        return !(mLayout instanceof LinearLayoutManager) || ((LinearLayoutManager) mLayout).mOrientation == LinearLayoutManager.VERTICAL;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int padW = getPaddingLeft() + getPaddingRight();
        int padH = getPaddingTop() + getPaddingBottom();
        int length = 0;
        int breadth = 0;
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect d = lp.mDecorInsets;
            d.set(0, 0, 0, 0);
            for (ItemDecoration decor : mItemDecorations) {
                Rect r = new Rect();
                decor.getItemOffsets(r, child, this, mState);
                d.set(d.left + r.left, d.top + r.top, d.right + r.right, d.bottom + r.bottom);
            }
            int usedW = lp.leftMargin + lp.rightMargin + d.left + d.right;
            int usedH = lp.topMargin + lp.bottomMargin + d.top + d.bottom;
            if (vertical) {
                child.measure(getChildMeasureSpec(widthSpec, padW + usedW, lp.width), unspecified);
                length += child.getMeasuredHeight() + usedH;
                breadth = Math.max(breadth, child.getMeasuredWidth() + usedW);
            } else {
                child.measure(unspecified, getChildMeasureSpec(heightSpec, padH + usedH, lp.height));
                length += child.getMeasuredWidth() + usedW;
                breadth = Math.max(breadth, child.getMeasuredHeight() + usedH);
            }
        }
        setMeasuredDimension(resolveSize((vertical ? breadth : length) + padW, widthSpec),
                resolveSize((vertical ? length : breadth) + padH, heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        boolean vertical = isVertical();
        int pos = vertical ? getPaddingTop() : getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            Rect d = lp.mDecorInsets;
            int left = vertical ? getPaddingLeft() + lp.leftMargin + d.left : pos + lp.leftMargin + d.left;
            int top = vertical ? pos + lp.topMargin + d.top : getPaddingTop() + lp.topMargin + d.top;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            pos = vertical ? child.getBottom() + lp.bottomMargin + d.bottom : child.getRight() + lp.rightMargin + d.right;
        }
        mScrollRange = Math.max(0, vertical ? pos + getPaddingBottom() - getHeight() : pos + getPaddingRight() - getWidth());
        scrollBy(0, 0);
    }

    @Override
    public void scrollBy(int x, int y) {
        if (isVertical()) {
            scrollTo(0, Math.max(0, Math.min(mScrollRange, getScrollY() + y)));
        } else {
            scrollTo(Math.max(0, Math.min(mScrollRange, getScrollX() + x)), 0);
        }
    }

    @Override
    public void onDraw(Canvas c) {
        super.onDraw(c);
        for (ItemDecoration decor : mItemDecorations) {
            decor.onDraw(c, this, mState);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener = null;
        }
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            if (listener.onInterceptTouchEvent(this, e) && action != MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = listener;
                return true;
            }
        }
        return drag(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        int action = e.getActionMasked();
        if (mActiveOnItemTouchListener != null && action != MotionEvent.ACTION_DOWN) {
            mActiveOnItemTouchListener.onTouchEvent(this, e);
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mActiveOnItemTouchListener = null;
            }
            return true;
        }
        // The listeners saw ACTION_DOWN in onInterceptTouchEvent already.
        if (action != MotionEvent.ACTION_DOWN) {
            for (OnItemTouchListener listener : mOnItemTouchListeners) {
                if (listener.onInterceptTouchEvent(this, e)) {
                    mActiveOnItemTouchListener = listener;
                    return true;
                }
            }
        }
        drag(e);
        return true;
    }

    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        for (OnItemTouchListener listener : mOnItemTouchListeners) {
            listener.onRequestDisallowInterceptTouchEvent(disallowIntercept);
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    /** Scrolls by the finger's movement once it has passed the touch slop; returns whether a drag is on. */
    private boolean drag(MotionEvent e) {
        float p = isVertical() ? e.getY() : e.getX();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastTouch = p;
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && mScrollRange > 0 && Math.abs(p - mLastTouch) > mTouchSlop) {
                    mDragging = true;
                }
                if (mDragging) {
                    int delta = (int) (mLastTouch - p);
                    scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
                    mLastTouch = p;
                }
                break;
            // Lifting the finger only ends the drag here, whereas the library's RecyclerView would
            // fling on with the release velocity.
            default:
                mDragging = false;
        }
        return mDragging;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        // The library takes default params from its layout manager, whose LinearLayoutManager uses
        // WRAP_CONTENT both ways, and throws when there is none; this stub fills the list's
        // breadth instead.
        return new LayoutParams(new ViewGroup.LayoutParams(isVertical() ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT,
                isVertical() ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT));
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }
}
