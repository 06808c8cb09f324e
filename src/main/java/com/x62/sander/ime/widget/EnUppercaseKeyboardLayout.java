/*
 * Uppercase English keyboard panel, the mirror of the lowercase one. The case key asks the
 * listener for layout "EnL", and the keyboard-change key asks for the cached pinyin layout. Clicks
 * are ignored here when no listener is set.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;

import commons.utils.Cache;

public class EnUppercaseKeyboardLayout extends BaseKeyboardLayout{

    public EnUppercaseKeyboardLayout(Context context) {
        super(context);
    }

    public EnUppercaseKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public EnUppercaseKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_en_uppercase_default;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if(onKeyEventListener != null){
            if("EnChange".equals(v.getTag())){
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 2;
                event.value = "EnL";
                onKeyEventListener.onKeyEvent(event);
            } else if ("KeyChange".equals(v.getTag())) {
                Cache cache = Cache.getInstance();
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 2;
                // With nothing saved under "PinYinKeyboardType", the event falls back to "PinA",
                // the same default the lowercase keyboard uses.
                event.value = cache.read("PinYinKeyboardType", "PinA");
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }
}
