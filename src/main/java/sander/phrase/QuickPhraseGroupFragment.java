/*
 * The main quick-phrase screen, which lists groups and their phrases in a RecyclerView. It
 * requests the list on start and again whenever 100026 arrives, the event that the create, edit
 * and delete forms broadcast after a change. Adapter callbacks open those forms with arguments
 * that choose their mode: "lexiconId" for a new phrase, "id" with "lexiconName" to edit a group,
 * and "id" with "content" to edit a phrase.
 */
package sander.phrase;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.QuickPhraseResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.phrase.adapter.QuickPhraseGroupAdapter;
import sander.phrase.bean.QuickPhraseBean;
import sander.phrase.bean.QuickPhraseGroupBean;

/**
 * 快捷短语主列表页面
 */
@LayoutBind(R.layout.activity_quick_phrase_group)
public class QuickPhraseGroupFragment extends SanDerFragment
    implements QuickPhraseGroupAdapter.OnQuickPhraseOperationListener {

  @ViewBind.Bind(id = R.id.v_status_bar)
  private View vStatusBar;
  @ViewBind.Bind(id = R.id.QuickPhraseGroup)
  private RecyclerView mQuickPhraseGroup;

  private QuickPhraseGroupAdapter adapter;

  @Override
  protected void initView() {
    super.initView();
    // Sizes the placeholder view to the system status bar height.
    vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    mQuickPhraseGroup.setLayoutManager(new LinearLayoutManager(mContext));
    adapter = new QuickPhraseGroupAdapter(mContext);
    adapter.setOnQuickPhraseOperationListener(this);
    mQuickPhraseGroup.setAdapter(adapter);

    loadData();
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.QuickPhraseGroupCreate:
        // Opens the group form without arguments, so it starts in create mode.
        open(QuickPhraseGroupCreateFragment.class);
        break;
    }
  }

  /**
   * Each request shows loading, which the 400461 and 400462 receivers hide again.
   */
  private void loadData() {
    showLoading();
    MsgEvent<String[]> event = new MsgEvent<>();
    event.id = 400460;
    event.t = new String[]{"100", "1"};
    MsgBus.send(event);
  }

  @Override
  public void onAdd(QuickPhraseGroupBean bean) {
    Bundle bundle = new Bundle();
    bundle.putString("from", "list");
    bundle.putString("lexiconId", bean.id);
    open(QuickPhraseCreateOrEditFragment.class, bundle);
  }

  @Override
  public void onEdit(QuickPhraseGroupBean bean) {
    Bundle bundle = new Bundle();
    bundle.putString("id", bean.id);
    bundle.putString("lexiconName", bean.lexiconName);
    open(QuickPhraseGroupCreateFragment.class, bundle);
  }

  @Override
  public void onQuickPhraseItemClick(QuickPhraseBean bean) {
    Bundle bundle = new Bundle();
    bundle.putString("from", "list");
    bundle.putString("id", bean.id);
    bundle.putString("content", bean.content);
    open(QuickPhraseCreateOrEditFragment.class, bundle);
  }

  @MsgReceiver(id = 400461)
  void getQuickPhraseListSuccess(MsgEvent<QuickPhraseResp> event) {
    hideLoading();
    adapter.setData(event.t.data);
  }

  @MsgReceiver(id = 400462)
  void getQuickPhraseListFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }

  /**
   * Sent by the phrase and group forms after a successful change, so the list shows their results.
   */
  @MsgReceiver(id = 100026)
  void onDataChange(MsgEvent<String> event) {
    loadData();
  }
}
