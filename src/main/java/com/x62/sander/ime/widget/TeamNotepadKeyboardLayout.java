/*
 * Shows the notepad entries of the user's teams, one team at a time, and lets the user insert,
 * create or delete entries. loadData requests the team list (message 400740), and
 * getTeamListSuccess builds one radio button per team and checks the first. That check reaches
 * onCheckedChanged, which calls loadData(id) to request that team's notes (message 400570) and
 * shows the edit controls only when the id equals groupId. Deletion sends the selected ids
 * (message 400750) and reloads the current team on reply 400751. Tapping a note passes its content
 * outward as a type-0 key event.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import app.SanDerActivity;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.network.model.resp.NotepadResp;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.team.bean.TeamBean;
import com.x62.sander.widget.AskDialog;

import commons.base.BaseBean;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.ResUtils;

import java.util.List;

import sander.notepad.NotepadAdapter;
import sander.notepad.PersonalNotepadBean;
import sander.notepad.TeamNotepadEditFragment;

public class TeamNotepadKeyboardLayout extends BaseKeyboardLayout implements CompoundButton.OnCheckedChangeListener,BaseRecyclerViewAdapter.OnItemClickListener<PersonalNotepadBean> {
    private RadioGroup rgTeamNotepad;
    private NotepadAdapter adapter;
    private List<TeamBean> teamData;
    /**
     * Index in teamData of the checked team, taken from the button's tag in onCheckedChanged.
     */
    private int currentTeamIndex = 0;
    /**
     * Set by loadData() when the cached group status is "2", else "". loadData(id) compares it
     * with each team id to decide whether the edit controls show.
     */
    private String groupId = "";
    private TextView mEdit;
    private TextView tvCreateOrDel;

    public TeamNotepadKeyboardLayout(Context context) {
        super(context);
    }

    public TeamNotepadKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public TeamNotepadKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_team_notepad;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        tvCreateOrDel = (TextView) findViewById(R.id.CreateOrDel);
        rgTeamNotepad = (RadioGroup) findViewById(R.id.rgTeamNotepad);
        RecyclerView mTeamNotepad = (RecyclerView) findViewById(R.id.TeamNotepad);
        mEdit = (TextView) findViewById(R.id.tvTeamNotepadAction);
        mTeamNotepad.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new NotepadAdapter(getContext());
        mTeamNotepad.setAdapter(adapter);
        adapter.setKeyboard(true);
        adapter.setOnItemClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (onKeyEventListener != null) {
            // The back tag sends type 27, which returns the keyboard to the IME panels.
            if ("TeamNotepadBack".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 27;
                onKeyEventListener.onKeyEvent(event);
            } else if ("TeamNotepadAction".equals(v.getTag())) {
                // The action button's text also records the mode. Comparing it with the edit
                // string decides which way to switch, and the create/delete label switches with
                // it.
                adapter.toggle();
                TextView textView = (TextView) v;
                if (textView.getText().equals(ResUtils.getString(R.string.edit))) {
                    textView.setText(ResUtils.getString(R.string.cancel));
                    tvCreateOrDel.setText(ResUtils.getString(R.string.delete));
                } else {
                    textView.setText(ResUtils.getString(R.string.edit));
                    tvCreateOrDel.setText(ResUtils.getString(R.string.create));
                }
            } else if ("CreateOrDel".equals(v.getTag())) {
                TextView textView = (TextView) v;
                // The create label opens SanDerActivity with TeamNotepadEditFragment and the
                // groupId bundle. FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context
                // that is not an Activity. Type 21 then returns the keyboard to the IME panels.
                if (textView.getText().equals(ResUtils.getString(R.string.create))) {
                    Bundle bundle = new Bundle();
                    bundle.putString("groupId",groupId);
                    Intent intent = new Intent(getContext(), SanDerActivity.class);
                    intent.putExtra("clazz", TeamNotepadEditFragment.class);
                    intent.putExtra("PageParams",bundle);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                    SanDerKeyEvent event = new SanDerKeyEvent();
                    event.type = 21;
                    onKeyEventListener.onKeyEvent(event);
                } else {
                    List<Long> selected = adapter.getSelected();
                    // With nothing selected, only a toast appears and no dialog is shown.
                    if (selected.size() < 1) {
                        toast("请选择");
                    } else {
                        AskDialog dialog = new AskDialog(getContext());
                        dialog.setContent("确定删除吗？");
                        dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                            @Override
                            public void onConfirm() {
                                // Deletion runs only after the dialog has been confirmed.
                                delete();
                            }
                        });
                        dialog.show();
                    }
                }
            }
        }
    }

    private void delete() {
        // The selection is read again at confirm time and converted to strings. For example, [12,
        // 7] becomes {"12", "7"}.
        List<Long> selected = adapter.getSelected();
        String[] ids = new String[selected.size()];
        for (int i = 0, len = selected.size(); i < len; i++) {
            ids[i] = selected.get(i) + "";
        }
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400750;
        event.t = ids;
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400751)
    void deleteNotepad(MsgEvent<String> event) {
        // After a delete succeeds, edit mode ends, both labels reset, and the current team's notes
        // are requested again.
        adapter.reset();
        toast("删除成功");
        mEdit.setText(ResUtils.getString(R.string.edit));
        tvCreateOrDel.setText(ResUtils.getString(R.string.create));
        loadData(teamData.get(currentTeamIndex).id + "");
    }

    @Override
    public void loadData() {
        // Nothing is requested while this view is GONE. Each showing reads the user's own group
        // from the cached team status, for the edit and create controls.
        if (getVisibility() != View.GONE) {
            Cache cache = Cache.getInstance();
            String base64 = cache.read("MyTeam", "{}");
            MyTeamStatus myTeamStatus = BaseBean.base64ToObject(base64,MyTeamStatus.class);
            // The cached flag and the decoded status are read on each showing, so a change in
            // login or team status is picked up without reattaching.
            groupId = cache.read("isLogin", false) && myTeamStatus.myGroupInfo != null
                    && "2".equals(myTeamStatus.myGroupInfo.status)
                    ? myTeamStatus.myGroupInfo.groupId + "" : "";
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400740;
            event.t = new String[]{"1", "100"};
            // This request is answered through getTeamListSuccess or getTeamListFail.
            MsgBus.send(event);
        }
    }

    private void loadData(String id) {
        // While groupId is empty, the edit and create controls are hidden for every team id that
        // is not empty.
        if (groupId.equals(id)) {
            mEdit.setVisibility(View.VISIBLE);
            tvCreateOrDel.setVisibility(View.VISIBLE);
        } else {
            mEdit.setVisibility(View.GONE);
            tvCreateOrDel.setVisibility(View.GONE);
        }
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400570;
        // The payload carries three fixed values followed by the team id, as strings.
        event.t = new String[]{"100", "1", "2", id};
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400741)
    void getTeamListSuccess(MsgEvent<TeamInMainResp> event) {
        teamData = event.t.groupInfo;
        // The buttons are rebuilt on each reply. Each tag holds the index that onCheckedChanged
        // uses to look up teamData.
        rgTeamNotepad.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0, len = teamData.size(); i < len; i++) {
            RadioButton button = (RadioButton) inflater.inflate(R.layout.item_personal_notepad_radiobutton, rgTeamNotepad, false);
            button.setText(teamData.get(i).groupName);
            button.setTag(i);
            button.setOnCheckedChangeListener(this);
            rgTeamNotepad.addView(button);
        }
        // Checking the first button triggers onCheckedChanged and thus loads the first team's
        // notes. An empty team list leaves the note list unchanged.
        if (teamData.size() > 0) {
            RadioButton button = (RadioButton) rgTeamNotepad.getChildAt(0);
            button.setChecked(true);
        }
    }

    @MsgReceiver(id = 400742)
    void getTeamListFail(MsgEvent<String> event) {
        toast(event.t);
    }

    @MsgReceiver(id = 400571)
    void getNotepadListSuccess(MsgEvent<NotepadResp> event) {
        adapter.setData(event.t.data);
    }

    @MsgReceiver(id = 400572)
    void getNotepadListFail(MsgEvent<String> event) {
        toast(event.t);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // Unchecked callbacks are skipped, so switching teams causes exactly one load.
            currentTeamIndex = (int) buttonView.getTag();
            loadData(teamData.get(currentTeamIndex).id + "");
        }
    }

    @Override
    public void onItemClick(View view, int position, PersonalNotepadBean bean) {
        SanDerKeyEvent event = new SanDerKeyEvent();
        // SanDerKeyboardLayout forwards type 0 to its outer listener, with the note content as the
        // value. Message 400840 then carries the current team's id.
        event.type = 0;
        event.value = bean.content;
        onKeyEventListener.onKeyEvent(event);
        MsgEvent<String> readEvent = new MsgEvent<>();
        readEvent.id = 400840;
        readEvent.t = teamData.get(currentTeamIndex).id + "";
        MsgBus.send(readEvent);
    }
}
