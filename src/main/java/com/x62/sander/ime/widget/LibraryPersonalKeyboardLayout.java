/*
 * Shows the user's personal quick-phrase groups as radio buttons and the selected group's phrases
 * in a list; tapping a phrase sends its text as a type 0 key event. loadData sends a MsgBus
 * request (id 400680) when the panel is visible and the user is logged in. The reply arrives at
 * getQuickPhraseListSuccess (id 400681), which stores the groups, rebuilds one radio button per
 * group tagged with its index, and checks the first. Checking a button triggers onCheckedChanged,
 * which loads that group's phrases into the adapter, so data must already be set before any button
 * is checked.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.library.PersonalPhraseListAdapter;
import com.x62.sander.network.model.resp.QuickPhraseResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;

import java.util.List;

import sander.phrase.bean.QuickPhraseGroupBean;

public class LibraryPersonalKeyboardLayout extends BaseKeyboardLayout implements CompoundButton.OnCheckedChangeListener {

    private ListView lvPersonalLibrary;
    private RadioGroup rgPersonalLibrary;
    private PersonalPhraseListAdapter adapter;

    /**
     * Groups from the last non-empty reply; each radio button's Integer tag indexes into this
     * list.
     */
    private List<QuickPhraseGroupBean> data;

    public LibraryPersonalKeyboardLayout(Context context) {
        super(context);
    }

    public LibraryPersonalKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryPersonalKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_library_personal;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        lvPersonalLibrary = (ListView) findViewById(R.id.lvPersonalLibrary);
        rgPersonalLibrary = (RadioGroup) findViewById(R.id.rgPersonalLibrary);
        adapter = new PersonalPhraseListAdapter(getContext());
        lvPersonalLibrary.setAdapter(adapter);
        lvPersonalLibrary.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The phrase text is read from the row view itself, so each list row must be a
                // TextView.
                if (LibraryPersonalKeyboardLayout.this.onKeyEventListener != null) {
                    SanDerKeyEvent event = new SanDerKeyEvent();
                    event.type = 0;
                    event.value = ((TextView) view).getText().toString();
                    LibraryPersonalKeyboardLayout.this.onKeyEventListener.onKeyEvent(event);
                }
            }
        });
    }

    @Override
    public void loadData() {
        boolean isLogin = Cache.getInstance().read("isLogin", false);
        // No request is sent while the panel is GONE or when the cached login flag is false.
        if (getVisibility() != View.GONE && isLogin) {
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400680;
            event.t = new String[]{"100", "1"};
            MsgBus.send(event);
        }
    }

    @MsgReceiver(id = 400681)
    void getQuickPhraseListSuccess(MsgEvent<QuickPhraseResp> event) {
        List<QuickPhraseGroupBean> newData = event.t.data;
        // An empty reply leaves the previous groups and buttons in place instead of clearing them.
        if (newData.size() > 0) {
            data = newData;
            rgPersonalLibrary.removeAllViews();
            LayoutInflater inflater = LayoutInflater.from(getContext());

            // After the loop the first button is checked, which runs onCheckedChanged and fills
            // the list with group 0's phrases.
            int len = data.size();
            for (int i = 0; i < len; i++) {
                QuickPhraseGroupBean bean = data.get(i);
                RadioButton button = (RadioButton) inflater.inflate(R.layout.item_library_personal_radiobutton, this, false);
                button.setText(bean.lexiconName);
                button.setTag(i);
                button.setOnCheckedChangeListener(this);
                rgPersonalLibrary.addView(button);
            }

            ((RadioButton) rgPersonalLibrary.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // When the selection moves, the old button reports unchecked and the new one checked; only
        // the checked one updates the adapter, so the list shows exactly one group.
        if (isChecked) {
            Integer index = (Integer) buttonView.getTag();
            adapter.setData(data.get(index).lexiconDatail);
        }
    }
}
