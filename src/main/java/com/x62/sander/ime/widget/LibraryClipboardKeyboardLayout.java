/*
 * Shows the stored clipboard history in a list and types the chosen entry. Each time the view is
 * attached, it wires the list to the adapter and its click handler and then reloads through
 * loadData. loadData can be called again from outside, but it queries only while the view is not
 * GONE.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.library.ClipboardBean;
import com.x62.sander.ime.library.ClipboardListAdapter;
import com.x62.sander.ime.utils.ClipboardUtils;

/**
 * Library tab of the clipboard history, newest first. Tapping an entry types it (type 0).
 */
public class LibraryClipboardKeyboardLayout extends BaseKeyboardLayout {
    /**
     * Built when the view is constructed, so loadData and the click handler share it even before
     * the list is wired.
     */
    private ClipboardListAdapter adapter = new ClipboardListAdapter(getContext());

    public LibraryClipboardKeyboardLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_library_clipboard;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The list is looked up and wired on every attach, so a detached and reattached view gets
        // its listener again.
        ListView lvClipboard = (ListView) findViewById(R.id.lvClipboard);
        lvClipboard.setAdapter(adapter);
        lvClipboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 0;
                event.value = ((ClipboardBean) adapter.getItem(position)).content;
                // The entry's text is passed to the listener held by BaseKeyboardLayout as a type
                // 0 event.
                onKeyEventListener.onKeyEvent(event);
            }
        });
        loadData();
    }

    /**
     * Reloads the history while this tab shows.
     */
    @Override
    public void loadData() {
        // A GONE tab skips the query; an INVISIBLE one still reloads.
        if (getVisibility() != GONE) {
            adapter.setData(ClipboardUtils.getClipboardList());
        }
    }
}
