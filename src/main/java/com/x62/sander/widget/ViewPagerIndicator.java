/*
 * Fills this LinearLayout with one mark per page and keeps the selected state on the mark of the
 * current page by listening to a ViewPager. Marks are created by setIndicatorLength, so
 * setIndicatorLayout must come before it to take effect. No mark is selected until setCurrentIndex
 * is called or the pager reports a page selection.
 */
package com.x62.sander.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of page marks under a ViewPager, one per page; the mark of the current page is selected
 * and follows the pager. Marks come from an indicator layout when one is set, else small dots.
 */
public class ViewPagerIndicator extends LinearLayout implements ViewPager.OnPageChangeListener {
    /**
     * 0 means no layout was set, so generated dots are used.
     */
    private int indicatorLayout;

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager) {
        // Removing before adding keeps a repeated call from registering this listener twice on the
        // same pager.
        viewPager.removeOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(this);
    }

    public void setIndicatorLayout(int layoutId) {
        indicatorLayout = layoutId;
    }

    public void setIndicatorLength(int length) {
        // Existing marks are dropped first, so a new page count rebuilds the row, and the
        // selection is lost until the next setCurrentIndex.
        removeAllViews();
        for (int i = 0; i < length; i++) {
            addView(indicatorLayout != 0
                    ? LayoutInflater.from(getContext()).inflate(indicatorLayout, this, false) : dot());
        }
    }

    public void setCurrentIndex(int index) {
        // An index outside 0..childCount-1 leaves every mark unselected.
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
    }

    private View dot() {
        // A dot is 6 dp square with half that as margin on each side, so at density 2.0 it is 12
        // px wide, 6 px margins, and neighbouring dots are 24 px apart centre to centre.
        int size = (int) (6 * getResources().getDisplayMetrics().density);
        LayoutParams params = new LayoutParams(size, size);
        params.setMargins(size / 2, size / 2, size / 2, size / 2);
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        // The colour state list fills a selected dot dark grey and any other light grey; the empty
        // state set matches everything, so it must come after the selected one.
        shape.setColor(new ColorStateList(new int[][]{{android.R.attr.state_selected}, {}},
                new int[]{0xFF666666, 0xFFCCCCCC}));
        View dot = new View(getContext());
        dot.setLayoutParams(params);
        dot.setBackground(shape);
        return dot;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only page selection moves the mark; scroll offsets and scroll state changes are ignored.
        setCurrentIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
