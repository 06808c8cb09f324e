/*
 * Grid that watches its own scrolling and calls the listener set through setOnLoadListener when a
 * scroll ends with the last item on screen.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * Grid of candidates that asks its OnLoadListener for more once scrolling stops at the last item.
 */
public class MyGridView extends GridView implements AbsListView.OnScrollListener {
    private OnLoadListener onLoadListener;

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself; a later setOnScrollListener call would replace it and stop the load
        // calls.
        setOnScrollListener(this);
    }

    public void setOnLoadListener(OnLoadListener onLoadListener) {
        this.onLoadListener = onLoadListener;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Fires only when scrolling stops, a listener is set, and the last adapter item is
        // visible.
        if (scrollState == SCROLL_STATE_IDLE && onLoadListener != null
                && getLastVisiblePosition() == getCount() - 1) {
            onLoadListener.onLoad();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
