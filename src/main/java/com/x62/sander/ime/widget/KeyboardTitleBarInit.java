/*
 * Turns taps on this title bar, a settings toggle and a cursor drag into SanDerKeyEvents for the
 * inherited onKeyEventListener. Views are wired in onAttachedToWindow, which also registers the
 * bar with MsgBus; onDetachedFromWindow unregisters it, and while registered the bar shows a note
 * count badge from message 400831. The settings checkbox is reset whenever the bar is hidden or a
 * pinyin keyboard is chosen.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.widget.utils.DownAndUpHelper;

public class KeyboardTitleBarInit extends BaseKeyboardLayout {
    private LinearLayout mItemLayout;
    private LinearLayout mMoveLayout;
    private TextView mRedPoint;
    private CheckBox cbAllSetting;

    public KeyboardTitleBarInit(Context context) {
        super(context);
    }

    public KeyboardTitleBarInit(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardTitleBarInit(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_ime_title_bar_init;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mRedPoint = findViewById(R.id.tv_num);
        mItemLayout = (LinearLayout) findViewById(R.id.ItemLayout);
        mMoveLayout = (LinearLayout) findViewById(R.id.MoveLayout);
        ImageView mCursor = (ImageView) findViewById(R.id.Cursor);
        cbAllSetting = findViewById(R.id.cbAllSetting);
        // Only user presses emit events: type 7 when checked, and type 4 when unchecked, which
        // KeyboardBodyManager treats as a return to the last main keyboard. The setChecked(false)
        // calls in onVisibilityChanged and onPinYinKeyboardSelected are not presses, so they reset
        // the box without sending anything.
        cbAllSetting.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isPressed()) {
                    SanDerKeyEvent event = new SanDerKeyEvent();
                    event.type = 4;
                    if (isChecked) {
                        event.type = 7;
                    }
                    onKeyEventListener.onKeyEvent(event);
                }
            }
        });
        DownAndUpHelper downAndUpHelper = new DownAndUpHelper();
        // Pressing the cursor handle swaps the item row for the move row until release; each left
        // or right drag step sends type 31 with value left or right.
        downAndUpHelper.setView(mCursor, new DownAndUpHelper.OnDownOrUpListener() {
            @Override
            public void onDown() {
                mItemLayout.setVisibility(View.GONE);
                mMoveLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onUp() {
                mItemLayout.setVisibility(View.VISIBLE);
                mMoveLayout.setVisibility(View.GONE);
            }

            @Override
            public void onLeftMove() {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 31;
                event.value = "left";
                onKeyEventListener.onKeyEvent(event);
            }

            @Override
            public void onRightMove() {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 31;
                event.value = "right";
                onKeyEventListener.onKeyEvent(event);
            }
        });
        //注册消息总线
        MsgBus.register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        MsgBus.unregister(this);
    }

    /**
     * 获取笔记数量成功
     */
    @MsgReceiver(id = 400831)
    void getNotepadNumSuccess(MsgEvent<Integer> event) {
        // Badge rule: zero or less hides it, 1 to 9 shows the number, and anything larger shows
        // 9+; for example, 12 gives 9+.
        if (event.t > 0) {
            mRedPoint.setVisibility(VISIBLE);
            if (event.t > 9) {
                mRedPoint.setText("9+");
            } else {
                mRedPoint.setText("" + String.valueOf(event.t));
            }
        } else {
            mRedPoint.setVisibility(GONE);
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Unchecks the settings box whenever the bar becomes gone, so it is never still checked
        // when shown again.
        if (View.GONE == visibility) {
            cbAllSetting.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        // After the base class handles the click, routes it by the clicked view's tag: IMEClose
        // sends type 1, EnterEmoji 13, Library 15 and Calculator 24; any other tag, or a null
        // listener, sends nothing.
        super.onClick(v);
        if (onKeyEventListener != null) {
            if ("IMEClose".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 1;
                onKeyEventListener.onKeyEvent(event);
            } else if ("EnterEmoji".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 13;
                onKeyEventListener.onKeyEvent(event);
            } else if ("Library".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 15;
                onKeyEventListener.onKeyEvent(event);
            } else if ("Calculator".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 24;
                onKeyEventListener.onKeyEvent(event);
            }
        }
    }

    public void onPinYinKeyboardSelected() {
        // Not a user press, so the checkbox listener sends no type 4 event.
        cbAllSetting.setChecked(false);
    }
}
