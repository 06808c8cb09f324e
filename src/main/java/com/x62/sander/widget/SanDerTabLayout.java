/*
 * A horizontal row of radio-button tabs built from a list of labels. Each child is an inflated tab
 * item whose button carries its own index as a tag. Checking any button unchecks all the others
 * and reports its index to the registered listener, so the buttons behave as one group without a
 * RadioGroup. setTabText must run first, because the other methods read tabSize and fetch children
 * by index.
 */
package com.x62.sander.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.x62.sander.R;

import java.util.List;

/**
 * Tab容器
 *
 * */
public class SanDerTabLayout extends LinearLayout implements CompoundButton.OnCheckedChangeListener{
    private OnTabSelectedListener listener;
    /**
     * The number of tabs made by the last setTabText call. Every index loop is bounded by it, and
     * it stays 0 until that call.
     */
    private int tabSize;
    
    public SanDerTabLayout(Context context) {
        super(context);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public SanDerTabLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    public SanDerTabLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(LinearLayout.HORIZONTAL);
    }
    
    public void setTabText(List<String> texts) {
        // Each call replaces all existing tabs, so calling it again with new labels rebuilds the
        // row from scratch.
        this.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        tabSize = texts.size();
        for(int i = 0; i < tabSize; i++) {
            View view = inflater.inflate(R.layout.item_sander_tab, this, false);
            RadioButton button = view.findViewById(R.id.tabButton);
            // onCheckedChanged reads this tag back to learn which tab was chosen.
            button.setTag(Integer.valueOf(i));
            button.setText(texts.get(i));
            button.setOnCheckedChangeListener(this);
            this.addView(view);
        }
    }

    /**
     * Checking the matching button fires onCheckedChanged, which notifies the listener. A negative
     * index passes the guard and unchecks every tab without notifying anyone.
     */
    public void setCurrentSelected(int index) {
        if(index < tabSize) {
            for(int i = 0; i < tabSize; i++) {
                RadioButton button = getChildAt(i).findViewById(R.id.tabButton);
                button.setChecked(i == index);
            }
        }
    }

    public void setTabPointShow(int index, boolean isShow) {
        if(index < tabSize) {
            for(int i = 0; i < tabSize; i++) {
                // Only the child at index is changed. An index at or above tabSize does nothing.
                if(i == index) {
                    View tabPoint = getChildAt(i).findViewById(R.id.tabPoint);
                    tabPoint.setVisibility(isShow ? VISIBLE : GONE);
                    return;
                }
            }
        }
    }

    public void setTabNumber(int index, int num) {
        if(index < tabSize) {
            for(int i = 0; i < tabSize; i++) {
                if(i == index) {
                    TextView tabNumber = getChildAt(i).findViewById(R.id.tabNumber);
                    // For the badge, 3 shows "3", 12 shows "9+", and 0 or any negative count hides
                    // it.
                    if(num > 0) {
                        if(num > 9) {
                            tabNumber.setText("9+");
                        }
                        else {
                            tabNumber.setText(num + "");
                        }
                        tabNumber.setVisibility(VISIBLE);
                    }
                    else {
                        tabNumber.setVisibility(GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking events are ignored, so the setChecked(false) calls below cannot trigger a
        // second notification.
        if(isChecked) {
            Object tag = buttonView.getTag();
            if(tag instanceof Integer) {
                int index = (Integer) buttonView.getTag();
                for(int i = 0; i < tabSize; i++) {
                    RadioButton button = getChildAt(i).findViewById(R.id.tabButton);
                    if(i != index) {
                        button.setChecked(false);
                    }
                }
                // This runs once for each newly checked tab, whether it was tapped or set through
                // setCurrentSelected. Re-checking a tab that is already checked fires no event.
                if (listener != null) {
                    listener.onTabSelected(index);
                }
            }
        }
    }

    public interface OnTabSelectedListener {
        void onTabSelected(int tabIndex);
    }
    
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        this.listener = listener;
    }
}
