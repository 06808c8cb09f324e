/*
 * Lists the user's notepad entries in a RecyclerView and works in two modes. In normal mode,
 * tapping an entry types its content. In edit mode, entries are selected for deletion or opened
 * for editing. The mode is held only in label text: the action label reads edit or cancel, and
 * tvCreateOrDel reads create or delete, which the click handlers compare against string resources.
 * Data moves over the message bus: loadData sends 400570, the 400571 handler refills the list,
 * delete sends 400590 with the selected ids, and the 400591 or 400592 handlers finish or report
 * the deletion.
 */
package com.x62.sander.ime.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.SanDerActivity;

import com.x62.sander.R;
import com.x62.sander.ime.bean.SanDerKeyEvent;
import com.x62.sander.network.model.resp.NotepadResp;
import com.x62.sander.widget.AskDialog;

import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

import sander.notepad.NotepadAdapter;
import sander.notepad.PersonalNotepadBean;
import sander.notepad.PersonalNotepadEditFragment;

public class PersonalNotepadKeyboardLayout extends BaseKeyboardLayout implements BaseRecyclerViewAdapter.OnItemClickListener<PersonalNotepadBean> {
    private NotepadAdapter adapter;
    /**
     * One list instance is handed to the adapter, then cleared and refilled on each list reply
     * rather than replaced.
     */
    private List<PersonalNotepadBean> data = new ArrayList<>();
    /**
     * Its text is the mode flag: create in normal mode, delete in edit mode.
     */
    private TextView tvCreateOrDel;
    /**
     * Action label that flips between edit and cancel; the delete-success and edit-open paths set
     * it back to edit.
     */
    private TextView mAction;

    public PersonalNotepadKeyboardLayout(Context context) {
        super(context);
    }

    public PersonalNotepadKeyboardLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public PersonalNotepadKeyboardLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_keyboard_personal_notepad;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        tvCreateOrDel = (TextView) findViewById(R.id.CreateOrDel);
        mAction = (TextView) findViewById(R.id.tvPersonalNotepadAction);

        RecyclerView mPersonalNotepad = (RecyclerView) findViewById(R.id.PersonalNotepad);
        mPersonalNotepad.setLayoutManager(new LinearLayoutManager(getContext()));
        // A fresh adapter is built and bound on every attach, followed by a list request.
        adapter = new NotepadAdapter(getContext());
        adapter.setOnItemClickListener(this);
        adapter.setKeyboard(true);
        mPersonalNotepad.setAdapter(adapter);

        loadData();
    }

    @Override
    public void loadData() {
        // The same gate as elsewhere: nothing is requested when logged out or when the view is
        // GONE.
        boolean isLogin = Cache.getInstance().read("isLogin", false);
        if (getVisibility() != GONE && isLogin) {
            MsgEvent<String[]> event = new MsgEvent<>();
            event.id = 400570;
            event.t = new String[]{"100", "1", "1"};
            MsgBus.send(event);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Without a key listener, every branch is skipped, including mode toggling and deletion.
        if (onKeyEventListener != null) {
            if ("PersonalNotepadBack".equals(v.getTag())) {
                SanDerKeyEvent event = new SanDerKeyEvent();
                event.type = 21;
                onKeyEventListener.onKeyEvent(event);
            } else if ("PersonalNotepadAction".equals(v.getTag())) {
                // Toggles the adapter, then flips both labels by comparing the current text with
                // the edit string; for example, edit becomes cancel and create becomes delete, and
                // the reverse on the next tap.
                adapter.toggle();
                TextView tvPersonalNotepadAction = (TextView) v;
                if (tvPersonalNotepadAction.getText().equals(ResUtils.getString(R.string
                        .edit))) {
                    tvPersonalNotepadAction.setText(ResUtils.getString(R.string.cancel));
                    tvCreateOrDel.setText(ResUtils.getString(R.string.delete));
                } else {
                    tvPersonalNotepadAction.setText(ResUtils.getString(R.string.edit));
                    tvCreateOrDel.setText(ResUtils.getString(R.string.create));
                }
            } else if ("CreateOrDel".equals(v.getTag())) {
                // This local shadows the field of the same name and is read only for the
                // create-or-delete decision.
                TextView tvCreateOrDel = (TextView) v;
                if (tvCreateOrDel.getText().equals(ResUtils.getString(R.string.create))) {
                    Intent intent = new Intent(getContext(), SanDerActivity.class);
                    intent.putExtra("clazz", PersonalNotepadEditFragment.class);
                    // The edit page is started from this view's context with
                    // FLAG_ACTIVITY_NEW_TASK; the type 21 event that follows is the same one the
                    // back tag sends.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);

                    SanDerKeyEvent event = new SanDerKeyEvent();
                    event.type = 21;
                    onKeyEventListener.onKeyEvent(event);
                } else {
                    List<Long> ids = adapter.getSelected();
                    // With nothing selected, a toast is shown and no dialog opens.
                    if (ids.size() < 1) {
                        toast("请选择");
                        return;
                    }
                    AskDialog dialog = new AskDialog(getContext());
                    dialog.setContent("确定删除吗？");
                    // Deletion runs only on confirm, and delete reads the selection again at that
                    // moment.
                    dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                        @Override
                        public void onConfirm() {
                            delete();
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @MsgReceiver(id = 400571)
    void getNotepadListSuccess(MsgEvent<NotepadResp> event) {
        data.clear();
        data.addAll(event.t.data);
        adapter.setData(data);
    }

    private void delete() {
        List<Long> ids = adapter.getSelected();
        // Each Long id becomes its decimal string; for example, ids [12, 7] are sent as {"12",
        // "7"} in message 400590.
        String[] longs = new String[ids.size()];
        int len = ids.size();
        for (int i = 0; i < len; i++) {
            longs[i] = ids.get(i) + "";
        }
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400590;
        event.t = longs;
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400591)
    void deleteNotepad(MsgEvent<String> event) {
        // On success, this calls adapter.reset, puts both labels back to normal mode and reloads
        // the list through loadData.
        adapter.reset();
        toast("删除成功");
        mAction.setText(ResUtils.getString(R.string.edit));
        tvCreateOrDel.setText(ResUtils.getString(R.string.create));
        loadData();
    }

    @MsgReceiver(id = 400592)
    void deleteNotepadFail(MsgEvent<String> event) {
        // The failure payload is shown as-is; the labels and the selection stay in edit mode.
        toast(event.t);
    }

    @Override
    public void onItemClick(View view, int position, PersonalNotepadBean bean) {
        // Edit mode is recognised by tvCreateOrDel reading delete. The tap then opens the entry
        // for editing, with its id and content in a PageParams bundle, and returns the adapter and
        // labels to normal mode.
        if (ResUtils.getString(R.string.delete).equals(tvCreateOrDel.getText().toString())) {
            Bundle params = new Bundle();
            params.putString("id", bean.id + "");
            params.putString("content", bean.content);
            Intent intent = new Intent(getContext(), SanDerActivity.class);
            intent.putExtra("clazz", PersonalNotepadEditFragment.class);
            intent.putExtra("PageParams", params);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getContext().startActivity(intent);
            adapter.toggle();
            mAction.setText(ResUtils.getString(R.string.edit));
            tvCreateOrDel.setText(ResUtils.getString(R.string.create));
        } else {
            // In normal mode, a type 0 event carries the entry's content to the listener.
            SanDerKeyEvent event = new SanDerKeyEvent();
            event.type = 0;
            event.value = bean.content;
            onKeyEventListener.onKeyEvent(event);
        }
    }
}
