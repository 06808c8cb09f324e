/*
 * Screen for writing a team note; it works like the personal editor but also carries a groupId
 * argument. With no "id" argument it creates a type "2" note for that group through 400560. With
 * an id it edits the note through 400580, and that request carries no group. Replies on
 * 400561/400562 and 400581/400582 hide loading; success also broadcasts 100014 and closes the host
 * activity.
 */
package sander.notepad;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.CreateOrEditNotepadResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_team_notepad_edit)
public class TeamNotepadEditFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.NotepadContent)
    private EditText mNotepadContent;
    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    //如果是编辑记事本的话才需要
    private String id;
    /**
     * groupId is read from the arguments and used only when creating, where NotepadModel needs it
     * as the third element for type "2".
     */
    private String groupId;

    @Override
    protected void initData() {
        super.initData();

        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            groupId = bundle.getString("groupId");
            if (!TextUtils.isEmpty(id)) {
                mTitle.setText(R.string.TeamNotepad_EditTeamNotepad);

                //光标移到内容末尾
                String content = bundle.getString("content", "");
                mNotepadContent.setText(content);
                mNotepadContent.setSelection(content.length());
            }
            vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.EditTeamNotepadDone) {
            String content = mNotepadContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                toast("请输入记事本内容");
            } else {
                showLoading();
                MsgEvent<String[]> msg = new MsgEvent<>();
                if (TextUtils.isEmpty(id)) { //新建
                    msg.id = 400560;
                    // A null groupId still gives a three-element array, so NotepadModel reads
                    // index 2 without error and sets a null group id on the request.
                    msg.t = new String[]{content, "2", groupId};
                } else {  //修改
                    msg.id = 400580;
                    // Editing sends only the content and id, so groupId is not used in this
                    // branch.
                    msg.t = new String[]{content, id};
                }
                MsgBus.send(msg);
            }
        }
    }

    /*
     * 400561: 创建记事本请求成功
     */
    @MsgReceiver(id = 400561)
    void createNotepadSuccess(MsgEvent<CreateOrEditNotepadResp> msg) {
        hideLoading();
        toast("新建成功");
        // Broadcasts 100014, the same change event the personal editor sends, before closing.
        MsgBus.send(100014);
        mContext.finish();
    }

    /*
     * 400562: 创建记事本请求失败
     */
    @MsgReceiver(id = 400562)
    void createNotepadFail(MsgEvent<String> msg) {
        // A failure leaves the screen open with its text intact.
        hideLoading();
        toast(msg.t);
    }

    /*
     * 400581 : 编辑记事本请求成功
     */
    @MsgReceiver(id = 400581)
    void editNotepadSuccess(MsgEvent<CreateOrEditNotepadResp> msg) {
        hideLoading();
        toast("编辑成功");
        MsgBus.send(100014);
        mContext.finish();
    }

    /*
     * 400582 : 编辑记事本请求失败
     */
    @MsgReceiver(id = 400582)
    void editNotepadFail(MsgEvent<String> msg) {
        hideLoading();
        toast(msg.t);
    }

}
