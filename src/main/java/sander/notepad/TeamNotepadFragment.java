/*
 * Shows the notes of each team the user belongs to, one radio button per team, and lets the user
 * manage the notes of their own team. On start it reads the user's own team id from the cache and
 * then requests the team list. When the team list arrives, one radio button is built per team and
 * the first one is checked, which sets currentTeamIndex and loads that team's notes. Only when the
 * current team's id equals groupId does the fragment show Edit and Create, open notes on tap, and
 * allow selecting and deleting notes. The text of mEdit doubles as the edit-mode flag that
 * onClick, onCheckedChanged and onItemClick all read.
 */
package sander.notepad;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.network.model.resp.NotepadResp;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.team.bean.TeamBean;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.base.BaseBean;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.List;

import sander.base.SanDerFragment;

/**
 * 团队记事本
 */
@LayoutBind(R.layout.activity_team_notepad)
public class TeamNotepadFragment extends SanDerFragment
    implements CompoundButton.OnCheckedChangeListener, BaseRecyclerViewAdapter.OnItemClickListener<PersonalNotepadBean> {

  @ViewBind.Bind(id = R.id.v_status_bar)
  private View vStatusBar;
  @ViewBind.Bind(id = R.id.TeamNotepad)
  private RecyclerView mTeamNotepad;
  @ViewBind.Bind(id = R.id.Edit)
  private TextView mEdit;
  @ViewBind.Bind(id = R.id.CreateTeamNotepad)
  private TextView mCreateTeamNotepad;
  @ViewBind.Bind(id = R.id.rgTeamNotepad)
  private RadioGroup rgTeamNotepad;
  @ViewBind.Bind(id = R.id.CreateLayout)
  private LinearLayout mCreateLayout;
  @ViewBind.Bind(id = R.id.DeleteLayout)
  private RelativeLayout mDeleteLayout;
  @ViewBind.Bind(id = R.id.SelectedAll)
  private CheckBox mSelectedAll;

  private NotepadAdapter adapter;
  /**
   * Filled by getTeamListSuccess; currentTeamIndex is an index into this list and the create, edit
   * and reload paths read through it.
   */
  private List<TeamBean> teamData;

  /**
   * Kept as a String so that it can be compared with team ids turned into strings by appending "".
   */
  private String groupId;

  /**
   * 当前的团队index
   */
  private int currentTeamIndex = 0;

  @Override
  protected void initView() {
    super.initView();
    // Sizes the placeholder view to the system status bar height, so the layout starts below the
    // status bar.
    vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
    mTeamNotepad.setLayoutManager(new LinearLayoutManager(mContext));
    adapter = new NotepadAdapter(mContext);
    adapter.setOnItemClickListener(this);
    mTeamNotepad.setAdapter(adapter);

    mSelectedAll.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Reacts only to the user's own taps, so the setChecked(false) calls that reset edit mode
        // do not also clear or set the adapter's selection.
        if (buttonView.isPressed()){
          adapter.setSelectAll(isChecked);
        }
      }
    });

    // groupId is set only when the cached status is "2". Otherwise (also when no status is cached
    // yet) it stays null, which blocks create, edit and opening notes.
    String base64 = Cache.getInstance().read("MyTeam", "{}");
    MyTeamStatus myTeamStatus = BaseBean.base64ToObject(base64, MyTeamStatus.class);
    if (myTeamStatus.myGroupInfo != null && "2".equals(myTeamStatus.myGroupInfo.status)) {
      groupId = myTeamStatus.myGroupInfo.groupId + "";
    }

    // Loading of notes starts only after the team list arrives, because it needs a team id from
    // teamData.
    loadTeam();
  }

  /**
   * Sends a four-string request whose last element is the team id; its result reaches the 400571
   * and 400572 receivers.
   */
  private void loadData(String id) {
    showLoading();
    MsgEvent<String[]> event = new MsgEvent<>();
    event.id = 400570;
    event.t = new String[]{"100", "1", "2", id};
    MsgBus.send(event);
  }

  private void loadTeam() {
    showLoading();
    MsgEvent<String[]> event = new MsgEvent<>();
    event.id = 400600;
    event.t = new String[]{"1", "100"};
    MsgBus.send(event);
  }

  @Override
  public void onClick(View v) {
    super.onClick(v);
    switch (v.getId()) {
      case R.id.CreateTeamNotepad:
        if (TextUtils.isEmpty(groupId)) {
          toast("请先创建团队");
          return;
        }
        // When another team is the current one, the tap does nothing and shows no message.
        if (groupId.equals(teamData.get(currentTeamIndex).id + "")) {
          Bundle bundle = new Bundle();
          bundle.putString("groupId", groupId);
          open(TeamNotepadEditFragment.class, bundle);
        }
        break;
      case R.id.Edit:
        if (teamData.size() > 0 && (teamData.get(currentTeamIndex).id + "").equals(groupId)) {
          adapter.toggle();
          // The label decides the direction of the toggle. "edit" means edit mode is off, so it
          // switches to the delete bar; otherwise it goes back to the create bar.
          if (mEdit.getText().equals(ResUtils.getString(R.string.edit))) {
            mEdit.setText(R.string.cancel);
            mCreateLayout.setVisibility(View.GONE);
            mDeleteLayout.setVisibility(View.VISIBLE);
          } else {
            mEdit.setText(R.string.edit);
            mCreateLayout.setVisibility(View.VISIBLE);
            mDeleteLayout.setVisibility(View.GONE);
            // Leaving edit mode clears the adapter's selection and unchecks select-all, so no
            // marks carry over into the next edit session.
            adapter.reset();
            mSelectedAll.setChecked(false);
          }
        }
        break;
      case R.id.Delete:
        // delete() runs only when the user confirms in the dialog.
        AskDialog dialog = new AskDialog(mContext);
        dialog.setContent("确定删除吗？");
        dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
          @Override
          public void onConfirm() {
            super.onConfirm();
            delete();
          }
        });
        dialog.show();
        break;
    }
  }

  @MsgReceiver(id = 400571)
  void getNotepadListSuccess(MsgEvent<NotepadResp> event) {
    // Replies with type "1" return before hideLoading and setData, so the shown list is kept as it
    // is.
    if ("1".equals(event.t.type)) {
      return;
    }
    hideLoading();
    adapter.setData(event.t.data);
  }

  @MsgReceiver(id = 400572)
  void getNotepadListFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }

  @MsgReceiver(id = 400601)
  void getTeamListSuccess(MsgEvent<TeamInMainResp> event) {
    hideLoading();
    // Each radio button's tag holds its list index; onCheckedChanged reads it back as
    // currentTeamIndex. For example, three teams give buttons tagged 0, 1 and 2.
    teamData = event.t.groupInfo;
    LayoutInflater inflater = LayoutInflater.from(mContext);
    final int len = teamData.size();
    RadioButton rb;
    for (int i = 0; i < len; i++) {
      rb = (RadioButton) inflater.inflate(R.layout.item_personal_notepad_radiobutton, rgTeamNotepad, false);
      rb.setText(teamData.get(i).groupName);
      rb.setTag(i);
      rb.setOnCheckedChangeListener(this);
      rgTeamNotepad.addView(rb);
    }
    // Checking the first button fires onCheckedChanged, which selects index 0 and loads that
    // team's notes; an empty list leaves no team selected.
    if (teamData.size() > 0) {
      ((RadioButton) rgTeamNotepad.getChildAt(0)).setChecked(true);
    }
  }

  @MsgReceiver(id = 400602)
  void getTeamListFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }

  @MsgReceiver(id = 100014)
  void onDataChange(MsgEvent<PersonalNotepadBean> event) {
    // Reloads the notes of whichever team is currently selected.
    loadData(teamData.get(currentTeamIndex).id + "");
  }

  @MsgReceiver(id = 400591)
  void deleteNotepad(MsgEvent<String> event) {
    // Puts the screen back into normal mode, matching the "cancel" branch of the Edit button,
    // before it reloads the current team's notes.
    adapter.reset();
    mSelectedAll.setChecked(false);
    mEdit.setText(R.string.edit);
    mCreateLayout.setVisibility(View.VISIBLE);
    mDeleteLayout.setVisibility(View.GONE);
    toast("删除成功");
    loadData(teamData.get(currentTeamIndex).id + "");
  }

  @MsgReceiver(id = 400592)
  void deleteNotepadFail(MsgEvent<String> event) {
    hideLoading();
    toast(event.t);
  }

  /**
   * Turns the selected Long ids into strings for the request; for example, a selection of 12 and 7
   * becomes {"12", "7"}.
   */
  private void delete() {
    List<Long> selected = adapter.getSelected();
    String[] ids = new String[selected.size()];
    for (int i = 0, size = selected.size(); i < size; i++) {
      ids[i] = selected.get(i) + "";
    }
    showLoading();
    MsgEvent<String[]> event = new MsgEvent<>();
    event.id = 400590;
    event.t = ids;
    MsgBus.send(event);
  }

  @Override
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    // A radio group fires once for the button that is unchecked and once for the one that is
    // checked; only the checked call does anything.
    if (isChecked) {
      // Switching teams leaves edit mode through the Edit button, while the own team is still
      // the current one.
      if (mEdit.getText().equals(ResUtils.getString(R.string.cancel))) {
        onClick(mEdit);
      }
      currentTeamIndex = (int) buttonView.getTag();
      loadData(teamData.get(currentTeamIndex).id + "");
      // Edit and Create stay visible only for the user's own team; for any other team the list can
      // only be read.
      if ((teamData.get(currentTeamIndex).id + "").equals(groupId)) {
        mEdit.setVisibility(View.VISIBLE);
        mCreateTeamNotepad.setVisibility(View.VISIBLE);
      } else {
        mEdit.setVisibility(View.GONE);
        mCreateTeamNotepad.setVisibility(View.GONE);
      }
    }
  }

  @Override
  public void onItemClick(View view, int position, PersonalNotepadBean bean) {
    // In edit mode a tap only changes the selection, and a note opens for editing only when it
    // belongs to the user's own team.
    if (!mEdit.getText().equals(ResUtils.getString(R.string.cancel))) {
      if ((teamData.get(currentTeamIndex).id + "").equals(groupId)) {
        Bundle bundle = new Bundle();
        bundle.putString("id", bean.id + "");
        bundle.putString("content", bean.content);
        open(TeamNotepadEditFragment.class, bundle);
      }
    }
  }
}
