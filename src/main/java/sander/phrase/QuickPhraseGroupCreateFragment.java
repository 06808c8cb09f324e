/*
 * A form that creates a quick-phrase group or renames an existing one; a non-empty "id" argument
 * selects edit mode. Edit mode sets the edit title, shows the delete button and fills in the
 * current group name. Saving sends one event whose array length tells create from edit, and
 * deleting asks for confirmation first. Both success receivers broadcast 100026 so that the group
 * list reloads, then close the screen.
 */
package sander.phrase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.CreateOrEditQuickPhraseGroupResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

/**
 * 编辑/新建快捷短语分组(ID不为空为编辑，否则为新建)
 */
@LayoutBind(R.layout.activity_quick_phrase_group_create)
public class QuickPhraseGroupCreateFragment extends SanDerFragment {

  @ViewBind.Bind(id = R.id.tvTitle)
  private TextView mTitle;
  @ViewBind.Bind(id = R.id.LexiconName)
  private EditText mLexiconName;
  @ViewBind.Bind(id = R.id.QuickPhraseGroupDelete)
  private TextView mQuickPhraseGroupDelete;

  private String id;

  @Override
  protected void initView() {
    super.initView();
    Bundle bundle = getArguments();
    if (bundle != null) {
      id = bundle.getString("id");
      if (!TextUtils.isEmpty(id)) {
        mTitle.setText(R.string.QuickPhrase_GroupEdit);
        mQuickPhraseGroupDelete.setVisibility(View.VISIBLE);
        String lexiconName = bundle.getString("lexiconName", "");
        mLexiconName.setText(lexiconName);
        // Moves the cursor to the end of the prefilled name.
        mLexiconName.setSelection(lexiconName.length());
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.Save:
        // A name made only of spaces trims to empty and is rejected before any request is sent.
        String name = mLexiconName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
          toast("分组名称不能为空");
          return;
        }
        showLoading();
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400450;
        // The same event is used for both modes: {name} creates a group and {name, id} renames
        // group id, so only the array length differs.
        msgEvent.t = new String[]{name};
        if (!TextUtils.isEmpty(id)) {
          msgEvent.t = new String[]{name, id};
        }
        MsgBus.send(msgEvent);
        break;
      case R.id.QuickPhraseGroupDelete:
        AskDialog dialog = new AskDialog(mContext);
        dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
          @Override
          public void onConfirm() {
            // Runs only after the user confirms; it sends the group id alone.
            showLoading();
            MsgEvent<String> event = new MsgEvent<>();
            event.id = 400470;
            event.t = id;
            MsgBus.send(event);
          }
        });
        dialog.setContent("确定要删除此分组？");

        dialog.show();
        break;
    }
  }

  @MsgReceiver(id = 400451)
  void createOrEditQuickPhraseGroupSuccess(MsgEvent<CreateOrEditQuickPhraseGroupResp> event) {
    hideLoading();
    String content = "新建分组成功";
    if (!TextUtils.isEmpty(id)) {
      content = "编辑分组成功";
    }
    toast(content);

    // Always asks the list to reload, unlike the phrase form, which does so only when "from" is
    // "list".
    MsgBus.send(100026);
    mContext.finish();
  }

  @MsgReceiver(id = 400452)
  void createOrEditQuickPhraseGroupFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }

  @MsgReceiver(id = 400471)
  void deleteQuickPhraseGroupSuccess(MsgEvent<String> event) {
    hideLoading();
    toast("删除成功");
    MsgBus.send(100026);
    mContext.finish();
  }

  @MsgReceiver(id = 400472)
  void deleteQuickPhraseGroupFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }
}
