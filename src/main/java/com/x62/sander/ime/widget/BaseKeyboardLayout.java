/*
 * Base class for the keyboard panels, which turns taps on tagged child views into SanDerKeyEvents
 * for a single listener. Every constructor runs init, which inflates the layout that getLayoutId
 * returns, builds a preview popup and applies skin transparency. On attach it runs ViewBind and
 * adds long-press delete on an llDel child. Skin alpha is applied again each time the view becomes
 * visible. getLayoutId is called during construction, before any subclass field is set, so
 * overrides must not depend on instance fields.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.x62.sander.R;
import com.x62.sander.framework.view.CommonPopupWindow;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.utils.SkinUtils;

import commons.annotations.OldLayoutBind;
import commons.utils.ViewBind;
import commons.widget.utils.LongClickHelper;

/**
 * Base Keyboard of SanDer
 */

public class BaseKeyboardLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Receives every key event, and is null until setOnKeyEventListener is called; onClick sends
     * nothing while it is null.
     */
    protected OnKeyEventListener onKeyEventListener;

    /**
     * When true, the "Number" and "Punctuation" keys send an extra type-39 event before their own
     * event.
     */
    public boolean isFromNine = false;

    private Paint mPaint;

    /**
     * 预览弹窗
     */
    private CommonPopupWindow mPreviewPopup;
    private CommonPopupWindow.LayoutGravity layoutGravity;

    public BaseKeyboardLayout(Context context) {
        super(context);
        // init runs in each constructor, so the layout exists as soon as the object is
        // constructed.
        init();
    }

    public BaseKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BaseKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater from = LayoutInflater.from(getContext());
        // Inflating with this as parent but without attaching resolves the root's layout params
        // against this LinearLayout, and addView then attaches it; a layout id of 0 cannot be
        // inflated, so subclasses need the annotation or an override.
        View view = from.inflate(getLayoutId(), this, false);
        addView(view);

        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        View popLayout = layoutInflater.inflate(R.layout.view_pop, null);

        // The popup is created once per keyboard instance; its initView and initEvent add no
        // behaviour.
        mPreviewPopup = new CommonPopupWindow(getContext(), R.layout.view_pop, 80, -2) {

            @Override
            protected void initView() {
                View view = getContentView();
            }

            @Override
            protected void initEvent() {

            }

        };
        layoutGravity = new CommonPopupWindow.LayoutGravity(288);

        initSkin();
    }

    private void initSkin() {
        boolean isSpecial = false;
        // The listed panels are excluded from skin transparency, so initSkin never changes their
        // alpha.
        isSpecial = isSpecial || this instanceof EmojiKeyboardLayout;
        isSpecial = isSpecial || this instanceof LibraryKeyboardLayout;
        isSpecial = isSpecial || this instanceof LibraryPersonalKeyboardLayout;
        isSpecial = isSpecial || this instanceof LibraryTeamProductKeyboardLayout;
        isSpecial = isSpecial || this instanceof LibraryTeamKeyboardLayout;
        isSpecial = isSpecial || this instanceof LibraryClipboardKeyboardLayout;
        isSpecial = isSpecial || this instanceof LibraryTeamProductDetailKeyboardLayout;
        isSpecial = isSpecial || this instanceof PersonalNotepadKeyboardLayout;
        isSpecial = isSpecial || this instanceof SuggestResultKeyboardLayout;
        isSpecial = isSpecial || this instanceof CalculatorKeyboardLayout;
        isSpecial = isSpecial || this instanceof TeamNotepadKeyboardLayout;

        // Any non-empty skin path counts as a skin: with one, these panels are drawn at 0.7 alpha;
        // with none, they are fully opaque.
        if (!isSpecial) { // 设置了皮肤时，透明度调到0.7
            String skinPath = SkinUtils.getSkin();
            boolean hasSkin = !TextUtils.isEmpty(skinPath);
            if (hasSkin) {
                setAlpha(0.7f);
            } else {
                setAlpha(1f);
            }
        }

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Runs on every attach, before the llDel lookup.
        ViewBind.bind(this, this);

        // Only layouts that contain llDel get long-press delete; the others skip this step.
        View view = this.findViewById(R.id.llDel);
        if (view != null) {
            LongClickHelper longClickHelper = new LongClickHelper();
            longClickHelper.setView(view, new Runnable() {
                @Override
                public void run() {
                    onDelete();
                }
            });
        }
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);

        // The skin can change while the keyboard is hidden, so it is read again each time the view
        // becomes visible.
        if (visibility == VISIBLE) {
            initSkin();
        }

    }

    public void setOnKeyEventListener(OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }

    public int getLayoutId() {
        // With no OldLayoutBind on the runtime class the result is 0, so subclasses without the
        // annotation must override this method.
        OldLayoutBind annotation = getClass().getAnnotation(OldLayoutBind.class);
        int layoutId = 0;
        if (annotation != null) {
            layoutId = annotation.id();
        }
        return layoutId;
    }

    @Override
    public void onClick(View view) {
        // Tags are compared with equals, so only String tags that exactly match one of these names
        // do anything; any other tag is ignored.
        if (view.getTag() != null && onKeyEventListener != null) {
            if ("Text".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 0;
                // A view tagged "Text" must be a TextView, because its displayed text is sent as
                // the value.
                keyEvent.value = ((TextView) view).getText().toString();
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Space".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 0;
                keyEvent.value = " ";
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("NewLine".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 0;
                keyEvent.value = "\n";
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Close".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 1;
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Number".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                // A new object is made after the type-39 event, so the event already sent is not
                // changed when the type-2 "Num" event is built.
                if (isFromNine) {
                    keyEvent.type = 39;
                    onKeyEventListener.onKeyEvent(keyEvent);
                    keyEvent = new SanDerKeyEvent();
                }
                keyEvent.type = 2;
                keyEvent.value = "Num";
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Del".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 3;
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Back".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 4;
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Punctuation".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                if (isFromNine) {
                    keyEvent.type = 39;
                    onKeyEventListener.onKeyEvent(keyEvent);
                    keyEvent = new SanDerKeyEvent();
                }
                keyEvent.type = 2;
                keyEvent.value = "Pun";
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("Image".equals(view.getTag())) {
                SanDerKeyEvent keyEvent = new SanDerKeyEvent();
                keyEvent.type = 6;
                keyEvent.value = "/storage/emulated/0/123.jpg";
                onKeyEventListener.onKeyEvent(keyEvent);
            } else if ("IMEChange".equals(view.getTag())) {
                // Opens the system keyboard picker directly and sends no event to the listener.
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showInputMethodPicker();
            }

        }
    }

    /**
     * Sends the same type-3 event as a tap on a "Del" tag, and is called repeatedly from the
     * long-press helper on llDel.
     */
    public void onDelete() {
        SanDerKeyEvent keyEvent = new SanDerKeyEvent();
        keyEvent.type = 3;
        onKeyEventListener.onKeyEvent(keyEvent);
    }

    /**
     * Does nothing in this class; subclasses may override it.
     */
    public void loadData() {
    }

    public interface OnKeyEventListener {
        void onKeyEvent(SanDerKeyEvent event);
    }

    private Toast mToast;

    /**
     * One Toast is kept and reused, so each call updates that instance's text instead of creating
     * another Toast.
     */
    public void toast(String msg) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        mToast.setText(msg);
        mToast.show();
    }

    public void toast(int msg) {
        if (mToast == null) {
            mToast = Toast.makeText(getContext(), "", Toast.LENGTH_SHORT);
        }
        // The int overload takes a string resource id, not a number to display.
        mToast.setText(msg);
        mToast.show();
    }


}
