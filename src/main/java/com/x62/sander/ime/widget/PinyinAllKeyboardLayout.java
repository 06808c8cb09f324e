/*
 * Turns taps on the full pinyin keyboard into key events for the listener, choosing the event by
 * the tapped view's tag. Letter keys send type 10 with their label, and the separator key sends
 * type 10 with an apostrophe. The delete key and onDelete both send type 11, and the switch key
 * sends type 2 with "EnL". Taps on untagged or unknown views send nothing.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.ime.adapter.PinYinFirstChoiceAdapter;
import com.x62.sander.ime.bean.SanDerKeyEvent;

/**
 * Pinyin All default keyboard layout.
 */

public class PinyinAllKeyboardLayout extends BaseKeyboardLayout {

    private PinYinFirstChoiceAdapter adapter;

    public PinyinAllKeyboardLayout(Context context) {
        super(context);
    }

    public PinyinAllKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PinyinAllKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_pinyin_all_default;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Taps are dropped when no listener is set.
        if(onKeyEventListener == null) {
            return;
        }

        if ("PinYinAll".equals(v.getTag())) {
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 10;
            // The value is whatever the key's label reads; for example, a key labelled "a" sends
            // "a". Views with this tag must be TextViews for the cast to hold.
            event.value = ((TextView) v).getText().toString();
            onKeyEventListener.onKeyEvent(event);
        } else if ("KeyChange".equals(v.getTag())) {
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 2;
            event.value = "EnL";
            onKeyEventListener.onKeyEvent(event);
        } else if("PinAllDel".equals(v.getTag())) {
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 11;
            onKeyEventListener.onKeyEvent(event);
        } else if("Participle".equals(v.getTag())){
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 10;
            // The separator uses the same type 10 as a letter key, with an apostrophe as its
            // value.
            event.value = "\'";
            onKeyEventListener.onKeyEvent(event);
        }
    }

    @Override
    public void onDelete() {
        SanDerKeyEvent event = new SanDerKeyEvent();
        event.type = 11;
        onKeyEventListener.onKeyEvent(event);
    }
}
