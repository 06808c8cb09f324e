/*
 * A form that creates a quick phrase or edits an existing one; a non-empty "id" argument puts it
 * into edit mode. In edit mode the title changes, the delete button shows and the content box is
 * filled in; in create mode the new phrase goes under the "lexiconId" group. Confirm and delete
 * each send one event, and their success receivers close the screen. After deleting, and after
 * creating or editing when "from" is "list", they broadcast 100026 so that the group list reloads.
 */
package sander.phrase;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.CreateOrEditQuickPhraseResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

/**
 * 编辑/新建快捷短语(ID不为空为编辑，否则为新建)
 */
@LayoutBind(R.layout.activity_quick_phrase_create_or_edit)
public class QuickPhraseCreateOrEditFragment extends SanDerFragment {

  @ViewBind.Bind(id = R.id.tvTitle)
  private TextView mTitle;
  @ViewBind.Bind(id = R.id.QuickPhraseContent)
  private EditText mQuickPhraseContent;
  @ViewBind.Bind(id = R.id.QuickPhraseDelete)
  private TextView mQuickPhraseDelete;

  private String lexiconId;
  private String id;
  /**
   * When arguments exist this is replaced by the "from" argument, which can be null; only the
   * value "list" triggers the refresh broadcast after saving.
   */
  private String from = "detail";

  @Override
  protected void initView() {
    super.initView();
    Bundle bundle = getArguments();
    if (bundle != null) {
      from = bundle.getString("from");
      lexiconId = bundle.getString("lexiconId");
      id = bundle.getString("id");
      if (!TextUtils.isEmpty(id)) {
        mTitle.setText(R.string.QuickPhraseCreate_Title_Edit);
        mQuickPhraseDelete.setVisibility(View.VISIBLE);
        String content = bundle.getString("content", "");
        mQuickPhraseContent.setText(content);
        // Puts the cursor after the prefilled text, so typing continues at the end.
        mQuickPhraseContent.setSelection(content.length());
      }
    }
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.Confirm:
        // The content is trimmed, so text made only of spaces counts as empty and is rejected.
        String content = mQuickPhraseContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
          toast("快捷短语内容不能为空");
          return;
        }
        showLoading();
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400480;
        // Create and edit use the same event, and the first element tells them apart: {"0", text,
        // lexiconId} creates a phrase and {"1", text, id} edits one.
        event.t = new String[]{"0", content, lexiconId};
        if (!TextUtils.isEmpty(id)) {
          event.t = new String[]{"1", content, id};
        }
        MsgBus.send(event);
        break;
      case R.id.QuickPhraseDelete:
        AskDialog dialog = new AskDialog(mContext);
        dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
          @Override
          public void onConfirm() {
            // Runs only after the user confirms; it sends the phrase id alone.
            showLoading();
            MsgEvent<String> event = new MsgEvent<>();
            event.id = 400490;
            event.t = id;
            MsgBus.send(event);
          }
        });
        dialog.setContent("确定要删除此快捷短语吗？");
        dialog.show();
        break;
    }
  }

  @MsgReceiver(id = 400481)
  void createOrEditQuickPhraseSuccess(MsgEvent<CreateOrEditQuickPhraseResp> event) {
    hideLoading();
    String content = "新建快捷短语成功";
    if (!TextUtils.isEmpty(id)) {
      content = "编辑快捷短语成功";
    }
    toast(content);
    // The list screen listens for 100026 and reloads its data; opened from anywhere else, the
    // screen just closes.
    if ("list".equals(from)) {
      MsgBus.send(100026);
    }
    // Closes the host activity, which returns to the screen that opened this form.
    mContext.finish();
  }

  @MsgReceiver(id = 400482)
  void createOrEditQuickPhraseFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }

  @MsgReceiver(id = 400491)
  void deleteQuickPhraseSuccess(MsgEvent<String> event) {
    hideLoading();
    toast("删除成功");
    // Unlike the save path, deletion always broadcasts the refresh event, whatever "from" holds.
    MsgBus.send(100026);
    mContext.finish();
  }

  @MsgReceiver(id = 400492)
  void deleteQuickPhraseFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }
}
