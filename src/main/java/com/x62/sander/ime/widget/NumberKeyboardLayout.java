package com.x62.sander.ime.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.x62.sander.R;

/**
 * Number keyboard: its digit and sign keys type their label, the others are the base keys (Del,
 * Back, Space, NewLine) that BaseKeyboardLayout handles.
 */
public class NumberKeyboardLayout extends BaseKeyboardLayout {

    public NumberKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_number_default;
    }
}
