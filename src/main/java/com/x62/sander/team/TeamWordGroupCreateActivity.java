/*
 * Screen for creating, renaming or deleting a team word group. It talks to the network layer only
 * through MsgBus events. onCreate reads the "groupId", "id" and "title" intent extras, and a
 * non-empty id switches the screen into edit mode. Save and delete clicks show the loading
 * indicator and send request events (400510, 400530). TeamWordModel answers with result events,
 * and the receiver methods here handle them. Every result hides the indicator, and a success also
 * broadcasts 100027 and closes the screen.
 */
package com.x62.sander.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.CreateOrEditTeamWordGroupResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

@OldLayoutBind(id = R.layout.activity_quick_phrase_group_create)
public class TeamWordGroupCreateActivity extends SanDerBaseActivity {
    @ViewBind.Bind(id = R.id.LexiconName)
    private EditText mLexiconName;

    @ViewBind.Bind(id = R.id.QuickPhraseGroupDelete)
    private TextView mQuickPhraseGroupDelete;

    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;
    /**
     * Parent id, sent as the third element of the request only when creating.
     */
    private String groupId;
    /**
     * Empty or null in create mode. When set, it marks edit mode and is the id sent for both edit
     * and delete.
     */
    private String id;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        groupId = getIntent().getStringExtra("groupId");
        id = getIntent().getStringExtra("id");
        // Sizes the spacer view to the system status bar so the title sits below it.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(this);

        // A non-empty id means an existing group is being edited
        if (!TextUtils.isEmpty(id)) {
            mTitle.setText(R.string.QuickPhrase_GroupEdit);
            mQuickPhraseGroupDelete.setVisibility(View.VISIBLE);
            String title = getIntent().getStringExtra("title");
            mLexiconName.setText(title);
            // Puts the cursor after the prefilled name instead of at its start.
            mLexiconName.setSelection(title.length());
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Save:
                // Trimmed first, so a name of only spaces fails the emptiness check below and
                // nothing is sent.
                String title = mLexiconName.getText().toString().trim();
                if (TextUtils.isEmpty(title)) {
                    toast("分组名称不能为空");
                    return;
                }

                // Stays visible until the 400511 or 400512 receiver hides it.
                showLoading();
                MsgEvent<String[]> createAgentMessage = new MsgEvent<>();
                createAgentMessage.id = 400510;
                // "0" creates a group under groupId, "1" edits the group with id
                createAgentMessage.t = new String[]{"0", title, groupId};
                if (!TextUtils.isEmpty(id)) {
                    createAgentMessage.t = new String[]{"1", title, id};
                }
                // Picked up by TeamWordModel.createOrEditTeamWordGroup, which reads element 0 as
                // the mode.
                MsgBus.send(createAgentMessage);
                break;
            case R.id.QuickPhraseGroupDelete:
                AskDialog askDialog = new AskDialog(this);
                askDialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                    @Override
                    public void onConfirm() {
                        TeamWordGroupCreateActivity.this.showLoading();
                        MsgEvent<String> msgEvent = new MsgEvent<>();
                        msgEvent.id = 400530;
                        // The delete button is made visible only in edit mode, so this id is the
                        // group being edited.
                        msgEvent.t = TeamWordGroupCreateActivity.this.id;
                        MsgBus.send(msgEvent);
                    }
                });
                askDialog.setContent("确定要删除此分组？");
                askDialog.show();
                break;
        }
    }


    /**
     * The toast text uses the same non-empty-id test as onCreate to tell an edit from a create.
     * Event 100027 is sent before finish so that other listeners hear of the change.
     */
    @MsgReceiver(id = 400511)
    void createOrEditQuickPhraseGroupSuccess(MsgEvent<CreateOrEditTeamWordGroupResp> event) {
        hideLoading();
        String msg = "新建分组成功";
        if (!TextUtils.isEmpty(id)) {
            msg = "编辑分组成功";
        }
        toast(msg);
        MsgBus.send(100027);
        finish();
    }

    /**
     * event.t holds the failure text, which falls back to the default message set in
     * TeamWordModel.
     */
    @MsgReceiver(id = 400512)
    void createOrEditQuickPhraseGroupFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400531)
    void deleteTeamWordGroupSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("删除成功");
        MsgBus.send(100027);
        finish();
    }

    @MsgReceiver(id = 400532)
    void deleteTeamWordGroupFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }
}
