/*
 * Serves as the base for custom LinearLayout views whose content comes from a layout resource
 * named by the subclass's OldLayoutBind annotation. Every constructor stores the context and runs
 * init. init inflates that layout, adds it as the only child, fills annotated fields through
 * ViewBind and then calls the initView hook. initData runs on each attach to a window, and toast
 * reuses one lazily created Toast.
 */
package com.x62.sander.layout;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import commons.annotations.OldLayoutBind;
import commons.utils.ViewBind;

public class BaseLayout extends LinearLayout implements View.OnClickListener {
    protected Context mContext;
    private Toast    mToast;

    public BaseLayout(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public BaseLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    /**
     * ViewBind.bind must run before initView so subclass overrides see their bound fields. This
     * runs inside the superclass constructor, so a subclass field given an initializer would be
     * reset after binding.
     */
    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing false and then calling addView keeps layout params generated against this parent
        // without attaching twice.
        View view = inflater.inflate(getLayoutId(), this, false);
        addView(view);
        ViewBind.bind(this, view);
        initView();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        initData();
    }

    /**
     * When the class has no OldLayoutBind annotation the result is 0, which is not a valid layout
     * resource, so inflate in init fails.
     */
    public int getLayoutId() {
        int layoutId = 0;
        OldLayoutBind layoutBind = this.getClass().getAnnotation(OldLayoutBind.class);
        if (layoutBind != null) {
            layoutId = layoutBind.id();
        }
        return layoutId;
    }

    @Override
    public void onClick(View v) {

    }

    public void initView() {

    }

    public void initData() {

    }

    /**
     * Only one Toast is ever created, and setText replaces its text, so rapid calls update a
     * single toast instead of queueing several.
     */
    public void toast(String text) {
        if (mToast == null) {
            mToast = Toast.makeText(mContext, "", Toast.LENGTH_SHORT);
        }
        mToast.setText(text);
        mToast.show();
    }
}
