/*
 * Screen for writing a personal note. An "id" argument switches it from create mode to edit mode
 * and fills in the text. On Done it shows loading and posts a create event (400560, type "1") or
 * an edit event (400580) to NotepadModel, then waits for the matching reply. On success it
 * broadcasts 100014 so the list reloads and then closes the host activity; on failure it only
 * hides loading and shows the message.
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

@LayoutBind(R.layout.activity_personal_notepad_edit)
public class PersonalNotepadEditFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.NotepadContent)
    private EditText mNotepadContent;
    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    private String id;

    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        Bundle bundle = getArguments();
        if (bundle != null) {
            id = bundle.getString("id");
            // A missing or empty id means create mode, which keeps the layout's default title and
            // an empty text field.
            if (!TextUtils.isEmpty(id)) {
                mTitle.setText(R.string.PersonalNotepad_EditPersonalNotepad);

                //光标移到内容末尾
                String content = bundle.getString("content", "");
                mNotepadContent.setText(content);
                mNotepadContent.setSelection(content.length());
            }
        }

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.EditPersonalNotepadDone) {
            // The trimmed text is both checked and sent, so input made only of whitespace is
            // rejected.
            String content = mNotepadContent.getText().toString().trim();
            if (TextUtils.isEmpty(content)) {
                toast("请输入记事本内容");
            } else {
                showLoading();
                MsgEvent<String[]> msg = new MsgEvent<>();
                if (TextUtils.isEmpty(id)) {
                    msg.id = 400560;
                    // Personal notes use type "1", so NotepadModel sets no group id and a
                    // two-element array is enough.
                    msg.t = new String[]{content, "1"};
                } else {
                    msg.id = 400580;
                    // The note id is sent as a string; NotepadModel parses it with Long.parseLong.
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
        // 100014 makes PersonalNotepadFragment reload its list before this screen closes.
        MsgBus.send(100014);
        mContext.finish();
    }

    /*
     * 400562: 创建记事本请求失败
     */
    @MsgReceiver(id = 400562)
    void createNotepadFail(MsgEvent<String> msg) {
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
