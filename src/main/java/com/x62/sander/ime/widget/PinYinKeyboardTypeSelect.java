/*
 * Lets the user pick one of two pinyin keyboard styles. The choice is stored in Cache under
 * PIN_YIN_KEYBOARD_TYPE as "PinN" or "PinA", and the current style is marked by showing one of two
 * images. Clicking a style saves it, refreshes the marks and sends a type 8 key event with the
 * same value. The back view sends type 2 with "AllSetting". The images are looked up on attach,
 * which must happen before any click.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;

import commons.utils.Cache;

/**
 * A layout to select which keyboard style you want to use.
 */

public class PinYinKeyboardTypeSelect extends BaseKeyboardLayout {

    private ImageView ivPinYinNineSelected;
    private ImageView ivPinYinAllSelected;

    private Cache cache = Cache.getInstance();
    /**
     * The Cache key for the chosen style; being public, other code can read the same entry.
     */
    public static final String PIN_YIN_KEYBOARD_TYPE = "PinYinKeyboardType";

    public PinYinKeyboardTypeSelect(Context context) {
        super(context);
    }

    public PinYinKeyboardTypeSelect(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinYinKeyboardTypeSelect(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_pinyin_type_select;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ivPinYinNineSelected = (ImageView) findViewById(R.id.ivPinYinNineSelected);
        ivPinYinAllSelected = (ImageView) findViewById(R.id.ivPinYinAllSelected);

        initPinYinSelected();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        SanDerKeyEvent event = new SanDerKeyEvent();
        if(v.getId() == R.id.llPinYinNine) {
            event.type = 8;
            event.value = "PinN";
            // Saved before the refresh so that initPinYinSelected reads the new value; the same
            // order holds in the "PinA" branch.
            cache.save(PIN_YIN_KEYBOARD_TYPE, "PinN");
            initPinYinSelected();
            onKeyEventListener.onKeyEvent(event);
        } else if(v.getId() == R.id.llPinYinAll) {
            event.type = 8;
            event.value = "PinA";
            cache.save(PIN_YIN_KEYBOARD_TYPE, "PinA");
            initPinYinSelected();
            onKeyEventListener.onKeyEvent(event);
        } else if(v.getId() == R.id.llBack) {
            event.type = 2;
            event.value = "AllSetting";
            onKeyEventListener.onKeyEvent(event);
        }
    }

    /**
     * Hides both marks, then shows exactly one: "PinA" or no saved value shows the all mark, and
     * any other value, such as "PinN", shows the nine mark.
     */
    private void initPinYinSelected() {
        ivPinYinNineSelected.setVisibility(GONE);
        ivPinYinAllSelected.setVisibility(GONE);
        String type = cache.read(PIN_YIN_KEYBOARD_TYPE, "PinA");
        if("PinA".equals(type)) {
            ivPinYinAllSelected.setVisibility(VISIBLE);
        } else {
            ivPinYinNineSelected.setVisibility(VISIBLE);
        }
    }
}
