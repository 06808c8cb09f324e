package com.x62.sander.framework.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

/**
 * A PopupWindow showing a layout. Subclasses find their views in initView and wire them in
 * initEvent; both run once the layout is inflated.
 */
public abstract class CommonPopupWindow {
    private View contentView;
    private PopupWindow mInstance;

    public CommonPopupWindow(Context context, int layoutRes, int width, int height) {
        contentView = LayoutInflater.from(context).inflate(layoutRes, null, false);
        initView();
        initEvent();
        mInstance = new PopupWindow(contentView, width, height, true);
    }

    public View getContentView() {
        return contentView;
    }

    protected abstract void initView();

    protected abstract void initEvent();

    /**
     * Where the popup sits against its anchor, as Gravity flags.
     */
    public static class LayoutGravity {
        private int layoutGravity;

        public LayoutGravity(int gravity) {
            layoutGravity = gravity;
        }
    }
}
