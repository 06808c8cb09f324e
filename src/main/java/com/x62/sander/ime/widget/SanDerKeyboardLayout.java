/*
 * Hosts the keyboard's panels and switches among them, keeping one panel group visible at a time
 * in response to key events. onAttachedToWindow looks up the title bar, the body and six feature
 * panels, makes this view their key-event listener, collects them in list and registers five of
 * them with MsgBus. onKeyEvent then routes each event by its type: some go to the outer listener
 * set through setOnKeyEventListener, some go to the body or the title bar, and the rest call show
 * to swap panels. When this view is shown it reloads the skin image, and when it is hidden it
 * restores the body's saved pinyin layout.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.utils.SkinUtils;

import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.utils.Cache;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SanDerKeyboardLayout extends LinearLayout implements BaseKeyboardLayout.OnKeyEventListener {
    /**
     * Receives the event types this layout passes outward. It stays null until
     * setOnKeyEventListener is called, and until then those events are dropped.
     */
    protected BaseKeyboardLayout.OnKeyEventListener onKeyEventListener;
    private ImageView ivSkin;
    private KeyboardBodyManager keyboardBody;
    private KeyboardTitleBarManager keyboardTitleBar;
    private EmojiKeyboardLayout emojiKeyboardLayout;
    private LibraryKeyboardLayout libraryKeyboardLayout;
    private PersonalNotepadKeyboardLayout personalNotepadKeyboardLayout;
    private SuggestResultKeyboardLayout suggestResultKeyboardLayout;
    private CalculatorKeyboardLayout calculatorKeyboardLayout;
    private TeamNotepadKeyboardLayout teamNotepadKeyboardLayout;

    /**
     * Holds every view that show hides before it reveals one group. It is filled in
     * onAttachedToWindow, so show has nothing to hide before attach.
     */
    private List<View> list = new ArrayList<>();

    public SanDerKeyboardLayout(Context context) {
        super(context);
    }

    public SanDerKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SanDerKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each lookup expects the inflated hierarchy to contain the id. If one is missing, the
        // following cast or listener call throws.
        ivSkin = (ImageView) findViewById(R.id.ivSkin);
        View keyboard = findViewById(R.id.llBaseKeyboard);
        // The title bar and the body are searched inside llBaseKeyboard, while the other panels
        // are searched from this view.
        keyboardTitleBar = (KeyboardTitleBarManager) keyboard.findViewById(R.id.ktbm);
        keyboardTitleBar.setOnKeyEventListener(this);
        list.add(keyboardTitleBar);
        keyboardBody = (KeyboardBodyManager) keyboard.findViewById(R.id.klm);
        keyboardBody.setOnKeyEventListener(this);
        list.add(keyboardBody);
        emojiKeyboardLayout = (EmojiKeyboardLayout) findViewById(R.id.emojiKeyboard);
        emojiKeyboardLayout.setOnKeyEventListener(this);
        // These tags match the case labels in show, but show picks the view through its own switch
        // and never reads the tags.
        emojiKeyboardLayout.setTag("Emoji");
        list.add(emojiKeyboardLayout);
        libraryKeyboardLayout = (LibraryKeyboardLayout) findViewById(R.id.lkl);
        libraryKeyboardLayout.setOnKeyEventListener(this);
        libraryKeyboardLayout.setTag("Library");
        list.add(libraryKeyboardLayout);
        personalNotepadKeyboardLayout = (PersonalNotepadKeyboardLayout) findViewById(R.id.personalNotepad);
        personalNotepadKeyboardLayout.setOnKeyEventListener(this);
        personalNotepadKeyboardLayout.setTag("PersonalNotepad");
        list.add(personalNotepadKeyboardLayout);
        suggestResultKeyboardLayout = (SuggestResultKeyboardLayout) findViewById(R.id.klSuggestResult);
        suggestResultKeyboardLayout.setOnKeyEventListener(this);
        suggestResultKeyboardLayout.setTag("SuggestResult");
        list.add(suggestResultKeyboardLayout);
        calculatorKeyboardLayout = (CalculatorKeyboardLayout) findViewById(R.id.klCalculator);
        calculatorKeyboardLayout.setOnKeyEventListener(this);
        calculatorKeyboardLayout.setTag("Calculator");
        list.add(calculatorKeyboardLayout);
        teamNotepadKeyboardLayout = (TeamNotepadKeyboardLayout) findViewById(R.id.klTeamNotepad);
        teamNotepadKeyboardLayout.setOnKeyEventListener(this);
        teamNotepadKeyboardLayout.setTag("TeamNotepad");
        list.add(teamNotepadKeyboardLayout);
        // Registration lets these five panels receive MsgBus messages through their receiver
        // methods. The emoji, library and calculator panels are not registered here.
        MsgBus.register(personalNotepadKeyboardLayout);
        MsgBus.register(teamNotepadKeyboardLayout);
        MsgBus.register(suggestResultKeyboardLayout);
        MsgBus.register(keyboardTitleBar);
        MsgBus.register(keyboardBody);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Becoming visible reloads the skin and sends message 400830 with no payload. Any other
        // visibility resets the body through initShow.
        if (visibility == View.VISIBLE) {
            initSkin();
            MsgBus.send(400830);
        } else {
            initShow();
        }
    }

    public void initShow() {
        // Reads the cached pinyin layout name, falling back to "PinA" when none is stored, and
        // passes it to the body's own show, not to this class's show.
        String tag = Cache.getInstance().read("PinYinKeyboardType", "PinA");
        keyboardBody.show(tag);
    }

    private void show(String tag) {
        // Hiding everything first means at most one group is visible afterwards. For example,
        // show("Emoji") hides the title bar and the body and leaves only the emoji panel. A tag
        // that matches no case leaves every view hidden.
        for (View view : list) {
            view.setVisibility(View.GONE);
        }
        switch (tag) {
            case "IME":
                keyboardTitleBar.setVisibility(View.VISIBLE);
                keyboardBody.setVisibility(View.VISIBLE);
                break;
            case "Emoji":
                emojiKeyboardLayout.setVisibility(View.VISIBLE);
                break;
            case "Library":
                libraryKeyboardLayout.setVisibility(View.VISIBLE);
                break;
            case "PersonalNotepad":
                personalNotepadKeyboardLayout.setVisibility(View.VISIBLE);
                // Both notepad panels reload their data each time they are switched to.
                personalNotepadKeyboardLayout.loadData();
                break;
            case "SuggestResult":
                suggestResultKeyboardLayout.setVisibility(View.VISIBLE);
                break;
            case "Calculator":
                calculatorKeyboardLayout.setVisibility(View.VISIBLE);
                break;
            case "TeamNotepad":
                teamNotepadKeyboardLayout.setVisibility(View.VISIBLE);
                teamNotepadKeyboardLayout.loadData();
                break;
        }
    }

    private void initSkin() {
        // A null or empty skin path leaves ivSkin as it is. Otherwise ImageLoaderWrapper loads the
        // file into ivSkin, using this view's context.
        String skinPath = SkinUtils.getSkin();
        if (!TextUtils.isEmpty(skinPath)) {
            ImageLoaderWrapper.Options<Context> options = new ImageLoaderWrapper.Options<>();
            options.obj = getContext();
            options.file = new File(skinPath);
            options.iv = ivSkin;
            ImageLoaderWrapper.load(options);
        }
    }

    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        // Event types fall into four groups: those forwarded outward, those passed to the body,
        // those passed to the title bar, and panel switches. Any type not listed here is ignored.
        switch (event.type) {
            // forwarded to the outer listener
            case 0:
            case 1:
            case 3:
            case 5:
            case 6:
            case 31:
                if (onKeyEventListener != null) {
                    onKeyEventListener.onKeyEvent(event);
                }
                break;
            // Types 4, 34 and 35 go to the body without changing which panel is visible.
            case 4:
            case 34:
            case 35:
                keyboardBody.onKeyEvent(event);
                break;
            case 13:
                show("Emoji");
                break;
            case 14:
                show("IME");
                break;
            case 15:
                show("Library");
                break;
            // Types 16, 21, 23, 25 and 27 return to the IME group and then call onIMEHide, which
            // calls show("IME") again before resetting the body and the title bar.
            case 16:
                show("IME");
                onIMEHide();
                break;
            case 20:
                show("PersonalNotepad");
                break;
            case 21:
                show("IME");
                onIMEHide();
                break;
            case 22:
                show("SuggestResult");
                break;
            case 23:
                show("IME");
                onIMEHide();
                break;
            case 24:
                show("Calculator");
                break;
            case 25:
                show("IME");
                onIMEHide();
                break;
            case 26:
                show("TeamNotepad");
                break;
            case 27:
                show("IME");
                onIMEHide();
                break;
            case 8:
            case 10:
            case 11:
            case 28:
            case 29:
            case 36:
            case 37:
            case 38:
            case 39:
                keyboardTitleBar.onKeyEvent(event);
                break;
            // Type 9 also goes to the title bar. The skin is then reloaded so that a new skin path
            // appears at once.
            case 9:
                keyboardTitleBar.onKeyEvent(event);
                initSkin();
                break;
            // Type 7 only asks the body to show its "AllSetting" page. The visible panel group is
            // left as it is.
            case 7:
                keyboardBody.show("AllSetting");
                break;
        }
    }

    public void setOnKeyEventListener(BaseKeyboardLayout.OnKeyEventListener onKeyEventListener) {
        this.onKeyEventListener = onKeyEventListener;
    }

    public void onIMEShow() {

    }

    /**
     * Returns to the IME group and lets the body and the title bar reset themselves. The null
     * checks skip either of them that onAttachedToWindow has not yet assigned.
     */
    public void onIMEHide() {
        show("IME");
        if (keyboardBody != null) {
            keyboardBody.onIMEHide();
        }
        if (keyboardTitleBar != null) {
            keyboardTitleBar.onIMEHide();
        }
    }
}
