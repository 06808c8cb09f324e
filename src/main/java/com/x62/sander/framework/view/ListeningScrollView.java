/*
 * Extends ScrollView so that each scroll change also goes to one optional listener, which is
 * handed only the new vertical offset.
 */
package com.x62.sander.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView that reports its vertical scroll offset on every scroll change.
 */
public class ListeningScrollView extends ScrollView {

    public interface ScrollYListener {
        void onScrollChanged(int scrollY);
    }

    private ScrollYListener scrollYListener;

    public ListeningScrollView(Context context) {
        super(context);
    }

    public ListeningScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces any earlier listener; null stops the reports.
     */
    public void setScrollYViewListener(ScrollYListener listener) {
        scrollYListener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // t is the new top offset, already applied by super; the horizontal values are dropped.
        if (scrollYListener != null) {
            scrollYListener.onScrollChanged(t);
        }
    }
}
