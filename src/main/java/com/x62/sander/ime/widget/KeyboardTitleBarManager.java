/*
 * Switches among three title bars above the keyboard and relays key events between them and one
 * outer listener, based on each event's numeric type. The three bars are found after the view
 * attaches to a window, and each reports its events back through this class's onKeyEvent.
 * Depending on type, an event is forwarded outward, handed to whichever candidate bar is visible,
 * or used to change which bar shows. onIMEHide puts every bar back to its start state and emits a
 * type-35 event.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;

public class KeyboardTitleBarManager extends LinearLayout implements BaseKeyboardLayout.OnKeyEventListener {

    /**
     * Shown whenever neither candidate bar is active; onIMEHide and types 12 and 30 make it
     * visible again.
     */
    private KeyboardTitleBarInit keyboardTitleBarInit;
    private KeyboardTitleBarPinYinAllCandidate keyboardTitleBarPinYinAllCandidate; // 26键输入法

    private KeyboardTitleBarPinYinNineCandidate keyboardTitleBarPinYinNineCandidate; // 九宫格输入法

    /**
     * The outer receiver; most branches null-check it, so it may be left unset.
     */
    private BaseKeyboardLayout.OnKeyEventListener onKeyEventListener;

    public KeyboardTitleBarManager(Context context) {
        super(context);
        init();
    }

    public KeyboardTitleBarManager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardTitleBarManager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflated with attachToRoot false and then added by hand, so the layout's root sits as
        // one child inside this LinearLayout.
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.view_keyboard_title_bar_manager, this, false);
        this.addView(rootView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The bars are looked up only after attachment, so onKeyEvent and onIMEHide must not run
        // before this or the fields are still null.
        keyboardTitleBarInit = findViewById(R.id.ktbi);
        keyboardTitleBarInit.setOnKeyEventListener(this);

        keyboardTitleBarPinYinAllCandidate = findViewById(R.id.ktbpyac);
        keyboardTitleBarPinYinAllCandidate.setOnKeyEventListener(this);

        keyboardTitleBarPinYinNineCandidate = findViewById(R.id.pinYinNineCandidate);
        keyboardTitleBarPinYinNineCandidate.setOnKeyEventListener(this);
    }

    public void setOnKeyEventListener(BaseKeyboardLayout.OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }

    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        switch (event.type) {
            // Type 0 takes the same forward-only path as the types listed below.
            case 0:
                if (onKeyEventListener != null) {
                    onKeyEventListener.onKeyEvent(event);
                }
                break;
            case 1:
            case 4:
            case 7:
            case 13:
            case 15:
            case 24:
            case 31:
            case 34:
            case 35:
                if (onKeyEventListener != null) {
                    onKeyEventListener.onKeyEvent(event);
                }
                break;
            // The listener gets the type-35 event from onIMEHide first, then this type-3 event.
            case 3:
                onIMEHide();
                if (onKeyEventListener != null) {
                    onKeyEventListener.onKeyEvent(event);
                }
                break;
            // Only the start bar reacts to these two types; nothing goes outward.
            case 8:
            case 9:
                keyboardTitleBarInit.onPinYinKeyboardSelected();
                break;

            // Only one bar shows at a time: the full candidate bar is made visible before it
            // receives the event.
            case 10:
                keyboardTitleBarInit.setVisibility(GONE);
                keyboardTitleBarPinYinNineCandidate.setVisibility(GONE);
                keyboardTitleBarPinYinAllCandidate.setVisibility(VISIBLE);
                keyboardTitleBarPinYinAllCandidate.onKeyEvent(event);
                break;
            // When the full candidate bar is hidden, the listener gets a new type-3 event, not
            // this one.
            case 11:
                if (keyboardTitleBarPinYinAllCandidate.getVisibility() == VISIBLE) {
                    keyboardTitleBarPinYinAllCandidate.onKeyEvent(event);
                } else {
                    // Candidate bar not shown: pass a type-3 event on instead
                    SanDerKeyEvent pinYinEvent = new SanDerKeyEvent();
                    pinYinEvent.type = 3;
                    onKeyEventListener.onKeyEvent(pinYinEvent);
                }
                break;
            // Unlike onIMEHide, this leaves the nine-key bar's visibility and contents as they
            // are.
            case 12:
                keyboardTitleBarInit.setVisibility(VISIBLE);
                keyboardTitleBarPinYinAllCandidate.setVisibility(GONE);
                break;

            // Same switch as type 10, but aimed at the nine-key candidate bar.
            case 28:
                keyboardTitleBarInit.setVisibility(GONE);
                keyboardTitleBarPinYinAllCandidate.setVisibility(GONE);
                keyboardTitleBarPinYinNineCandidate.setVisibility(VISIBLE);
                keyboardTitleBarPinYinNineCandidate.onKeyEvent(event);
                break;
            // Both types go to the nine-key bar only while it is showing.
            case 29:
            case 37:
                if (keyboardTitleBarPinYinNineCandidate.getVisibility() == VISIBLE) {
                    keyboardTitleBarPinYinNineCandidate.onKeyEvent(event);
                } else {
                    // Candidate bar not shown: pass a type-3 event on instead
                    SanDerKeyEvent pinYinEvent = new SanDerKeyEvent();
                    pinYinEvent.type = 3;
                    onKeyEventListener.onKeyEvent(pinYinEvent);
                }
                break;
            // Undoes type 28's switch without calling reset on the nine-key bar.
            case 30:
                keyboardTitleBarInit.setVisibility(VISIBLE);
                keyboardTitleBarPinYinNineCandidate.setVisibility(GONE);
                break;

            // Resets the bars; the listener sees only the type-35 event that onIMEHide sends.
            case 32:
                onIMEHide();
                break;
            case 33:
                onIMEHide();
                if (onKeyEventListener != null) {
                    // The caller's own event object is changed to type 0 before forwarding, so the
                    // sender sees the changed type afterwards.
                    event.type = 0;
                    onKeyEventListener.onKeyEvent(event);
                }
                break;

            // isFromNine picks which candidate bar shows and receives the event; for example,
            // false shows and feeds the full bar and hides the nine-key bar.
            case 36:
                keyboardTitleBarInit.setVisibility(GONE);
                if (event.isFromNine) {
                    keyboardTitleBarPinYinNineCandidate.setVisibility(VISIBLE);
                    keyboardTitleBarPinYinAllCandidate.setVisibility(GONE);
                    keyboardTitleBarPinYinNineCandidate.onKeyEvent(event);
                } else {
                    keyboardTitleBarPinYinNineCandidate.setVisibility(GONE);
                    keyboardTitleBarPinYinAllCandidate.setVisibility(VISIBLE);
                    keyboardTitleBarPinYinAllCandidate.onKeyEvent(event);
                }
                break;

            // Dropped with no fallback when the full bar is hidden, unlike type 11.
            case 38:
                if (keyboardTitleBarPinYinAllCandidate.getVisibility() == VISIBLE) {
                    keyboardTitleBarPinYinAllCandidate.onKeyEvent(event);
                }
                break;
            case 39:
                if (keyboardTitleBarPinYinNineCandidate.getVisibility() == VISIBLE) {
                    keyboardTitleBarPinYinNineCandidate.onKeyEvent(event);
                }
                break;
            // Types not listed, such as 2, are ignored.
            default:
                break;
        }
    }

    /**
     * Also called from outside; besides hiding, both candidate bars are reset so stale candidates
     * do not reappear.
     */
    public void onIMEHide() {
        keyboardTitleBarInit.setVisibility(VISIBLE);
        keyboardTitleBarPinYinAllCandidate.setVisibility(GONE);
        keyboardTitleBarPinYinAllCandidate.reset();
        keyboardTitleBarPinYinNineCandidate.setVisibility(GONE);
        keyboardTitleBarPinYinNineCandidate.reset();

        SanDerKeyEvent event = new SanDerKeyEvent();
        event.type = 35;
        // No null check here, so the listener must be set before this runs, including on types 3,
        // 32 and 33.
        onKeyEventListener.onKeyEvent(event);
    }
}
