/*
 * List screen for personal notes, with a normal mode and a multi-select delete mode. It requests
 * up to 100 notes through 400570 on start, after a 100014 change event and after a delete, and
 * fills NotepadAdapter from the 400571 reply. The Edit button's label serves as the mode flag. In
 * normal mode it reads "edit" and tapping an item opens PersonalNotepadEditFragment. In select
 * mode it reads "cancel", and the delete bar and the select-all checkbox drive deletion through
 * 400590.
 */
package sander.notepad;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.NotepadResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_personal_notepad)
public class PersonalNotepadFragment extends SanDerFragment implements BaseRecyclerViewAdapter.OnItemClickListener<PersonalNotepadBean>,
        CompoundButton.OnCheckedChangeListener {

    @ViewBind.Bind(id = R.id.PersonalNotepad)
    private RecyclerView mPersonalNotepad;
    @ViewBind.Bind(id = R.id.NoteCount)
    private TextView mNoteCount;
    @ViewBind.Bind(id = R.id.CreateLayout)
    private RelativeLayout mCreateLayout;
    @ViewBind.Bind(id = R.id.DeleteLayout)
    private RelativeLayout mDeleteLayout;
    @ViewBind.Bind(id = R.id.Edit)
    private TextView mEdit;
    @ViewBind.Bind(id = R.id.SelectedAll)
    private CheckBox mSelectedAll;

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    private NotepadAdapter adapter;
    private List<PersonalNotepadBean> data = new ArrayList<>();

    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());

        mPersonalNotepad.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new NotepadAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mPersonalNotepad.setAdapter(adapter);

        mSelectedAll.setOnCheckedChangeListener(this);//全选、全不选

        // Shows a count of 0 until the first list reply arrives.
        mNoteCount.setText(ResUtils.getString(R.string.PersonalNotepad_NoteCount, 0));

        loadData();
    }

    //一次性请求第一页的最多100条个人记事
    private void loadData(){
        showLoading();
        MsgEvent<String[]> msg = new MsgEvent<>();
        msg.id = 400570;
        // The elements are page size, page number and type; type "1" means NotepadModel adds no
        // group id.
        msg.t = new String[]{"100", "1", "1"};
        MsgBus.send(msg);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.CreateNotepad:
                open(PersonalNotepadEditFragment.class);
                break;
            case R.id.Edit:
                // adapter.toggle is called on every tap, before the label decides which way the
                // screen switches.
                adapter.toggle();
                //0:点击编辑，则显示checkbox
                //1:点击取消，则隐藏checkbox
                if (mEdit.getText().equals(ResUtils.getString(R.string.edit))) {
                    mEdit.setText(R.string.cancel);
                    mCreateLayout.setVisibility(View.GONE);
                    mDeleteLayout.setVisibility(View.VISIBLE);
                } else {
                    mEdit.setText(R.string.edit);
                    mCreateLayout.setVisibility(View.VISIBLE);
                    mDeleteLayout.setVisibility(View.GONE);
                    //恢复成初始状态
                    adapter.reset();
                    mSelectedAll.setChecked(false);
                }
                break;
            case R.id.Delete:
                AskDialog dialog = new AskDialog(mContext);
                dialog.setContent("确定删除吗？");
                dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                    @Override
                    public void onConfirm() {
                        // delete runs only from the dialog's confirm action.
                        PersonalNotepadFragment.this.delete();
                    }
                });
                dialog.show();
                break;
        }
    }

    //在编辑或在新建时会收到
    @MsgReceiver(id = 100014)
    void onDataChange(MsgEvent<String> msg){
        // Both edit screens send this after a successful save.
        loadData();
    }

    /*
     * 400571 : 获取记事本列表 请求 成功
     */
    @MsgReceiver(id = 400571)
    void getNotepadListSuccess(MsgEvent<NotepadResp> msg) {
        // NotepadModel also replies on 400571 for team lists, so results of type "2" are ignored
        // here and do not hide this screen's loading indicator.
        if ("2".equals(msg.t.type)) {
            return;
        }
        hideLoading();
        adapter.setData(msg.t.data);
        // The count is the number of notes in this reply.
        mNoteCount.setText(ResUtils.getString(R.string.PersonalNotepad_NoteCount, msg.t.data.size()));
    }

    /*
     * 400572 : 获取记事本列表 请求 错误
     */
    @MsgReceiver(id = 400572)
    void getNotepadListFail(MsgEvent<String> msg){
        hideLoading();
        toast(msg.t);
    }

    /*
     * 400591 : 删除记事本 请求 成功
     */
    @MsgReceiver(id = 400591)
    void deleteNotepad(MsgEvent<String> msg){
        // Restores normal mode the same way the Cancel branch of onClick does, then reloads.
        // hideLoading is not called here, so the loading shown by delete() stays until the list
        // reply hides it.
        adapter.reset();
        mSelectedAll.setChecked(false);
        mEdit.setText(R.string.edit);
        mCreateLayout.setVisibility(View.VISIBLE);
        mDeleteLayout.setVisibility(View.GONE);
        toast("删除成功");
        loadData();
    }

    /*
     * 400592 : 删除记事本 请求 错误
     */
    @MsgReceiver(id = 400592)
    void deleteNotepadFail(MsgEvent<String> msg){
        hideLoading();
        toast(msg.t);
    }

    @Override
    public void onItemClick(View view, int position, PersonalNotepadBean item) {
        if (!mEdit.getText().equals(ResUtils.getString(R.string.cancel))) { //如果是编辑状态，不作点击操作
            Bundle bundle = new Bundle();
            // Passing both id and content opens PersonalNotepadEditFragment in edit mode with the
            // text filled in.
            bundle.putString("id", "" + item.id);
            bundle.putString("content", item.content);
            open(PersonalNotepadEditFragment.class, bundle);
        }
    }

    //删除选中记事本
    private void delete() {
        List<Long> selected = adapter.getSelected();
        // The ids become strings because the delete event carries a String[]. An empty selection
        // still sends an empty array.
        String[] ids = new String[selected.size()];
        for (int i = 0, length = selected.size(); i < length; i++) {
            ids[i] = selected.get(i) + "";
        }
        showLoading();
        MsgEvent<String[]> msg = new MsgEvent<>();
        msg.id = 400590;
        msg.t = ids;
        MsgBus.send(msg);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // isPressed filters out changes made in code, such as setChecked(false) on reset, so only
        // a user tap selects or clears every row.
        if (buttonView.isPressed()) {
            adapter.setSelectAll(isChecked);
        }
    }

}
