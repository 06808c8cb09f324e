/*
 * Team library panel: one radio button per team, a list of word groups for the selected team, and
 * a detail list of the phrases in a tapped group; tapping a phrase sends its content as a type 0
 * key event. Data arrives through a chain of MsgBus request and reply pairs: loadData sends
 * 400730, getTeamListInSuccess (400731) builds the team buttons and checks the first, checking a
 * button sends 400500 with that team's id, and getListSuccess (400501) fills the group list.
 * mListLayout and mDetailLayout are toggled so that one is shown at a time: onGroupSelected opens
 * the detail, and the back button or loadData returns to the list.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.ime.library.TeamWordAdapter;
import com.x62.sander.ime.library.TeamWordGroupAdapter;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.network.model.resp.TeamWordGroupResp;
import com.x62.sander.team.bean.TeamBean;
import com.x62.sander.team.bean.TeamWordGroup;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;

import java.util.ArrayList;
import java.util.List;

import sander.phrase.bean.QuickPhraseBean;

public class LibraryTeamKeyboardLayout extends BaseKeyboardLayout implements CompoundButton.OnCheckedChangeListener,
        TeamWordGroupAdapter.OnGroupSelectedListener, BaseRecyclerViewAdapter.OnItemClickListener<QuickPhraseBean> {

    private LinearLayout mListLayout, mDetailLayout;
    private RadioGroup rgTeamLibrary;
    private TeamWordGroupAdapter groupAdapter;
    private TeamWordAdapter wordAdapter;

    /**
     * Teams from the last reply; each radio button's Integer tag indexes into this list.
     */
    private List<TeamBean> teams;

    public LibraryTeamKeyboardLayout(Context context) {
        super(context);
    }

    public LibraryTeamKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public LibraryTeamKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_library_team;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mListLayout = (LinearLayout) findViewById(R.id.ListLayout);
        mDetailLayout = (LinearLayout) findViewById(R.id.DetailLayout);
        findViewById(R.id.WordDetailBack).setOnClickListener(this);
        rgTeamLibrary = (RadioGroup) findViewById(R.id.rgTeamLibrary);

        RecyclerView mWordGroup = (RecyclerView) findViewById(R.id.WordGroup);
        mWordGroup.setLayoutManager(new LinearLayoutManager(getContext()));
        groupAdapter = new TeamWordGroupAdapter(getContext());
        groupAdapter.setOnGroupSelectedListener(this);
        mWordGroup.setAdapter(groupAdapter);

        RecyclerView mWordDetail = (RecyclerView) findViewById(R.id.WordDetail);
        mWordDetail.setLayoutManager(new LinearLayoutManager(getContext()));
        wordAdapter = new TeamWordAdapter(getContext());
        wordAdapter.setOnItemClickListener(this);
        mWordDetail.setAdapter(wordAdapter);

        // Loading also runs at attach time, not only when the parent shows the panel, but it still
        // sends nothing unless the panel is not GONE and the user is logged in.
        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the detail back button is handled here; it restores the group list without
        // requesting data again.
        switch (v.getId()) {
            case R.id.WordDetailBack:
                mListLayout.setVisibility(View.VISIBLE);
                mDetailLayout.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void loadData() {
        boolean isLogin = Cache.getInstance().read("isLogin", false);
        if (getVisibility() != View.GONE && isLogin) {
            // Each load resets the panel to the group list, so a reopened panel does not stay on
            // an earlier group's detail.
            mListLayout.setVisibility(View.VISIBLE);
            mDetailLayout.setVisibility(View.GONE);

            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400730;
            event.t = new String[]{"1", "100"};
            MsgBus.send(event);
        }
    }

    @MsgReceiver(id = 400731)
    void getTeamListInSuccess(MsgEvent<TeamInMainResp> event) {
        // Old buttons are removed before rebuilding. An empty team list leaves none, and the len
        // check below then skips checking a first button.
        rgTeamLibrary.removeAllViews();
        teams = event.t.groupInfo;
        LayoutInflater inflater = LayoutInflater.from(getContext());

        int len = teams.size();
        for (int i = 0; i < len; i++) {
            TeamBean bean = teams.get(i);
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_library_personal_radiobutton, this, false);
            button.setText(bean.groupName);
            button.setTag(i);
            button.setOnCheckedChangeListener(this);
            rgTeamLibrary.addView(button);
        }

        if(len > 0) {
            ((RadioButton) rgTeamLibrary.getChildAt(0)).setChecked(true);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            Integer index = (Integer) buttonView.getTag();
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400500;
            // The team id is turned into a string by concatenation and sent with two fixed string
            // arguments.
            event.t = new String[]{teams.get(index).id + "", "100", "1"};
            MsgBus.send(event);
        }
    }

    @MsgReceiver(id = 400501)
    void getListSuccess(MsgEvent<TeamWordGroupResp> event) {
        groupAdapter.setData(event.t.data);
    }

    @Override
    public void onGroupSelected(int position, TeamWordGroup group) {
        mListLayout.setVisibility(View.GONE);
        mDetailLayout.setVisibility(View.VISIBLE);
        // Each group entry's content is copied into a new QuickPhraseBean, the item type the word
        // adapter and onItemClick use.
        List<QuickPhraseBean> list = new ArrayList<>();
        group.list.size();
        for (int i = 0; i < group.list.size(); i++) {
            QuickPhraseBean bean = new QuickPhraseBean();
            bean.content = group.list.get(i).content;
            list.add(bean);
        }
        wordAdapter.setData(list);
    }

    @Override
    public void onItemClick(View view, int position, QuickPhraseBean bean) {
        SanDerKeyEvent event = new SanDerKeyEvent();
        event.type = 0;
        // The phrase content becomes the event value; the parent layout passes type 0 events
        // upward.
        event.value = bean.content;
        onKeyEventListener.onKeyEvent(event);
    }
}
