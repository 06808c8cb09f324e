/*
 * Screen for creating or editing a team phrase. If the intent carries an "id", it opens in edit
 * mode with the existing content and a visible delete button; otherwise it opens in create mode.
 * Confirm posts 400540, and delete posts 400550 after an AskDialog confirmation. The reply
 * handlers hide the loading indicator and show a toast, and on success they finish the screen.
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
import com.x62.sander.network.model.resp.CreateOrEditTeamWordResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

@OldLayoutBind(id = R.layout.activity_quick_phrase_create_or_edit)
public class TeamWordCreateOrEditActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;
    @ViewBind.Bind(id = R.id.QuickPhraseContent)
    private EditText mQuickPhraseContent;
    @ViewBind.Bind(id = R.id.QuickPhraseDelete)
    private TextView mQuickPhraseDelete;

    private String id;
    private String termId;
    private String groupId;
    /**
     * Overwritten in onCreate by the "from" extra, which may leave it null; only the value "list"
     * changes behavior.
     */
    private String from = "detail";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTitle.setText(R.string.MyTeamWord_Create);

        from = getIntent().getStringExtra("from");
        termId = getIntent().getStringExtra("termId");
        groupId = getIntent().getStringExtra("groupId");

        id = getIntent().getStringExtra("id");
        // Edit mode requires a "content" extra, because a null content would throw at
        // content.length().
        if (!TextUtils.isEmpty(id)) {
            mTitle.setText(R.string.MyTeamWord_Edit);
            mQuickPhraseDelete.setVisibility(View.VISIBLE);

            String content = getIntent().getStringExtra("content");
            mQuickPhraseContent.setText(content);
            // Places the cursor after the existing text.
            mQuickPhraseContent.setSelection(content.length());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Confirm:
                // Trimmed, so input made only of whitespace counts as empty and is rejected before
                // any request is sent.
                String content = mQuickPhraseContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    toast("话术内容不能为空");
                    return;
                }
                showLoading();
                MsgEvent<String[]> event = new MsgEvent<>();
                event.id = 400540;
                // The create payload is ["0", content, termId, groupId]; the edit payload replaces
                // it with ["1", content, id]. The first element tells the receiver which operation
                // to run.
                event.t = new String[]{"0", content, termId, groupId};
                if (!TextUtils.isEmpty(id)) {
                    event.t = new String[]{"1", content, id};
                }
                MsgBus.send(event);
                break;
            case R.id.QuickPhraseDelete:
                AskDialog dialog = new AskDialog(this);
                dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        MsgEvent<String> event = new MsgEvent<>();
                        event.id = 400550;
                        // Refers to the outer field by name because the listener is an inner
                        // class. The delete button is shown only in edit mode, where id is set.
                        event.t = TeamWordCreateOrEditActivity.this.id;
                        MsgBus.send(event);
                    }
                });
                dialog.setContent("确定要删除此话术吗？");
                dialog.show();
                break;
        }
    }

    @MsgReceiver(id = 400541)
    void createOrEditTeamWordSuccess(MsgEvent<CreateOrEditTeamWordResp> event) {
        hideLoading();
        String text = "新建话术成功";
        // Uses the same id check as onCreate to choose between the create and edit wording.
        if (!TextUtils.isEmpty(id)) {
            text = "编辑话术成功";
        }
        toast(text);
        // Only a save started from the list posts 100027, while a successful delete always posts
        // it.
        if ("list".equals(from)) {
            MsgBus.send(100027);
        }
        finish();
    }

    @MsgReceiver(id = 400542)
    void createOrEditTeamWordFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400551)
    void deleteTeamWordSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("删除成功");
        MsgBus.send(100027);
        finish();
    }

    @MsgReceiver(id = 400552)
    void deleteTeamWordFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

}
