/*
 * An item touch listener that feeds the RecyclerView's touch events into a GestureDetector. Single
 * taps and long presses become callbacks carrying the ViewHolder under the finger and its adapter
 * position. Touches on empty space produce no callback. Subclasses implement both callbacks.
 */
package com.zaltano.framework.view.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * RecyclerView的条目点击、长按
 */
public abstract class OnRecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    private RecyclerView recyclerView;
    private GestureDetector gestureDetector;

    public OnRecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        gestureDetector = new GestureDetector(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = findChild(e);
                if (child != null) {
                    RecyclerView.ViewHolder holder = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                    // getAdapterPosition can be NO_POSITION (-1) while the adapter is updating,
                    // and it is passed on unchanged.
                    onItemClick(holder, holder.getAdapterPosition());
                }
                // The detector's result is ignored by the interceptor below, so returning true
                // here does not consume the tap.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = findChild(e);
                if (child != null) {
                    RecyclerView.ViewHolder holder = OnRecyclerItemClickListener.this.recyclerView.getChildViewHolder(child);
                    onItemLongClick(holder, holder.getAdapterPosition());
                }
            }
        });
    }

    private View findChild(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Never intercepts, so item views still get their touches and scrolling is unaffected; the
        // detector only observes.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(RecyclerView.ViewHolder holder, int position);

    public abstract void onItemLongClick(RecyclerView.ViewHolder holder, int position);
}
