/*
 * Hosts four library panels and a product-detail panel inside one keyboard view, switches among
 * them with a tab strip, and passes their key events upward. onAttachedToWindow finds each child
 * panel, tags it, makes this view its key-event listener, collects it in list and registers four
 * panels with MsgBus. Tab selections and child events both go through show, which makes the panel
 * whose tag matches visible, hides the others and by default asks it to loadData. currPosition
 * remembers the chosen tab across visibility changes, and initTabs rebuilds the tab labels each
 * time the view becomes visible.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.widget.SanDerTabLayout;

import commons.msgbus.MsgBus;
import commons.utils.Cache;
import commons.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class LibraryKeyboardLayout extends BaseKeyboardLayout
        implements BaseKeyboardLayout.OnKeyEventListener, SanDerTabLayout.OnTabSelectedListener {

    private LibraryPersonalKeyboardLayout libraryPersonalKeyboardLayout;
    private LibraryTeamProductKeyboardLayout libraryTeamProductKeyboardLayout;
    private LibraryTeamKeyboardLayout libraryTeamKeyboardLayout;
    private LibraryClipboardKeyboardLayout libraryClipboardKeyboardLayout;
    private LibraryTeamProductDetailKeyboardLayout libraryTeamProductDetailKeyboardLayout;

    private SanDerTabLayout mTab;

    /**
     * Panels in the order added; show walks this list matching tags, so a panel missing from it is
     * never shown or hidden by show.
     */
    private List<BaseKeyboardLayout> list = new ArrayList<>();
    /**
     * Index of the selected tab, used both for the tab strip and for the tags array in
     * onTabSelected; 3 is valid only while the clipboard tab exists.
     */
    private int currPosition = 0;

    public LibraryKeyboardLayout(Context context) {
        super(context);
    }

    public LibraryKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_library;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Clearing first stops a repeated attach from adding each panel again, which would make
        // show visit it twice and call loadData twice.
        list.clear();

        libraryPersonalKeyboardLayout = (LibraryPersonalKeyboardLayout) findViewById(R.id.lpkl);
        libraryPersonalKeyboardLayout.setTag("Personal");
        libraryPersonalKeyboardLayout.setOnKeyEventListener(this);
        list.add(libraryPersonalKeyboardLayout);

        libraryTeamProductKeyboardLayout = (LibraryTeamProductKeyboardLayout) findViewById(R.id.ltpkl);
        libraryTeamProductKeyboardLayout.setTag("Product");
        libraryTeamProductKeyboardLayout.setOnKeyEventListener(this);
        list.add(libraryTeamProductKeyboardLayout);

        libraryTeamKeyboardLayout = (LibraryTeamKeyboardLayout) findViewById(R.id.ltkl);
        libraryTeamKeyboardLayout.setTag("Team");
        libraryTeamKeyboardLayout.setOnKeyEventListener(this);
        list.add(libraryTeamKeyboardLayout);

        libraryClipboardKeyboardLayout = (LibraryClipboardKeyboardLayout) findViewById(R.id.lckl);
        libraryClipboardKeyboardLayout.setTag("Clipboard");
        libraryClipboardKeyboardLayout.setOnKeyEventListener(this);
        list.add(libraryClipboardKeyboardLayout);

        libraryTeamProductDetailKeyboardLayout = (LibraryTeamProductDetailKeyboardLayout) findViewById(R.id.ltpdkl);
        libraryTeamProductDetailKeyboardLayout.setTag("ProductDetail");
        libraryTeamProductDetailKeyboardLayout.setOnKeyEventListener(this);
        list.add(libraryTeamProductDetailKeyboardLayout);
        libraryTeamProductKeyboardLayout.setLayout(libraryTeamProductDetailKeyboardLayout);

        // Only these four panels are registered, so their @MsgReceiver methods can receive
        // replies; the clipboard panel is not registered here.
        MsgBus.register(libraryPersonalKeyboardLayout);
        MsgBus.register(libraryTeamProductKeyboardLayout);
        MsgBus.register(libraryTeamProductDetailKeyboardLayout);
        MsgBus.register(libraryTeamKeyboardLayout);


        mTab = (SanDerTabLayout) findViewById(R.id.Tab);
        mTab.setOnTabSelectedListener(this);
    }

    private void initTabs() {
        List<String> texts = new ArrayList<String>();
        texts.add(ResUtils.getString(R.string.personal));
        texts.add(ResUtils.getString(R.string.MainSearch_Product));
        texts.add(ResUtils.getString(R.string.team));
        // The clipboard tab is added only when the cached flag is set. If it is hidden while
        // currPosition is 3, for example after the flag is turned off, the position falls back to
        // 0 so the selection stays within the three remaining labels.
        boolean showClipboard = Cache.getInstance().read("showClipboard", false);
        if (showClipboard) {
            texts.add(ResUtils.getString(R.string.clipboard));
        } else if (currPosition == 3) {
            currPosition = 0;
        }
        mTab.setTabText(texts);
        mTab.setCurrentSelected(currPosition);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Tabs are rebuilt only when the view becomes visible, so a change to the clipboard flag
        // shows up the next time the keyboard is opened.
        if (visibility == View.VISIBLE) {
            initTabs();
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Both tags are handled only when an outer listener is set. "LibraryBack" sends a type 16
        // event up. "ProductDetailBack" returns to the product panel without reloading it, so its
        // current list is kept.
        if (onKeyEventListener != null) {
            if ("LibraryBack".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 16;
                onKeyEventListener.onKeyEvent(event);
            } else if ("ProductDetailBack".equals(v.getTag())) {
                show("Product", false);
            }
        }
    }

    public void show(String tag) {
        show(tag, true);
    }

    /**
     * tag must not be null. The matching panel is set VISIBLE before loadData runs, which matters
     * because the panels' loadData skips its request while the panel is GONE.
     */
    public void show(String tag, boolean isLoad) {
        for (BaseKeyboardLayout layout : list) {
            if (tag.equals(layout.getTag())) {
                layout.setVisibility(View.VISIBLE);
                if (isLoad)
                    layout.loadData();
            } else {
                layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onKeyEvent(SanDerKeyEvent event) {
        // Types 0 (text) and 6 (image path) from child panels are passed up unchanged, 18 opens
        // the product detail panel and 19 shows the team panel; any other type is dropped.
        switch (event.type) {
            case 0:
            case 6:
                if (onKeyEventListener != null) {
                    onKeyEventListener.onKeyEvent(event);
                }
                break;
            case 18:
                show("ProductDetail");
                break;
            case 19:
                show("Team");
                break;
        }
    }

    @Override
    public void onTabSelected(int position) {
        currPosition = position;
        // The order here must match the label order in initTabs; position 3 is only reachable when
        // the clipboard tab was added.
        String[] tags = new String[]{"Personal", "Product", "Team", "Clipboard"};
        show(tags[position]);
    }
}
