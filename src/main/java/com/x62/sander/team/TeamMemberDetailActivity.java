/*
 * Shows one team member's profile and lets the viewer delete that member from the team. onCreate
 * requests the user detail for the intent's userId, getTeamUserDetailSuccess fills the views, and
 * the delete dialog sends groupId and userId together, both taken from the intent. The remark name
 * is edited in TeamMemberModifyRemarksActivity, which returns the text through event 100011.
 * onModifyRemarksName only updates the label here and sends nothing further.
 */
package com.x62.sander.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.widget.AskDialog;
import com.x62.sander.widget.RoundImageView;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import sander.bean.UserBean;
import sander.mine.UserInfoSession;

@OldLayoutBind(id = R.layout.activity_team_member_detail)
public class TeamMemberDetailActivity extends SanDerBaseActivity {
    @ViewBind.Bind(id = R.id.memberPhoto)
    private RoundImageView mMemberPhoto;
    @ViewBind.Bind(id = R.id.remarksName)
    private TextView mRemarksName;
    @ViewBind.Bind(id = R.id.Delete)
    private TextView mDelete;
    @ViewBind.Bind(id = R.id.NickName)
    private TextView mNickName;
    @ViewBind.Bind(id = R.id.WeiXinNumber)
    private TextView mWeiXinNumber;
    @ViewBind.Bind(id = R.id.memberRegion)
    private TextView mMemberRegion;
    @ViewBind.Bind(id = R.id.memberOnlineDuration)
    private TextView mMemberOnlineDuration;
    @ViewBind.Bind(id = R.id.memberJoinTime)
    private TextView mMemberJoinTime;
    /**
     * userId and groupId come only from the intent extras set by TeamMemberActivity.onItemClick.
     */
    private String userId;
    /**
     * The last profile received, which stays null until the detail response arrives.
     */
    private UserBean bean;
    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("userId");
        groupId = getIntent().getStringExtra("groupId");
        showLoading();
        MsgEvent<String> event = new MsgEvent<>();
        event.id = 400290;
        event.t = userId;
        MsgBus.send(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.itemModifyRemarks:
                // Opened without extras. The new remark comes back through event 100011, not as an
                // activity result.
                Intent intent = new Intent(this, TeamMemberModifyRemarksActivity.class);
                startActivity(intent);
                break;
            case R.id.Delete:
                // A new dialog is built on every click. Confirming sends the group id first and
                // the user id second.
                AskDialog dialog = new AskDialog(this);
                dialog.setContent("确定要删除该成员吗?");
                dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                    @Override
                    public void onConfirm() {
                        showLoading();
                        MsgEvent<String[]> event = new MsgEvent<>();
                        event.id = 400400;
                        event.t = new String[]{groupId, userId};
                        MsgBus.send(event);
                    }
                });
                dialog.show();
                break;
        }
    }

    @MsgReceiver(id = 100011)
    // 修改成员备注
    void onModifyRemarksName(MsgEvent<String> event) {
        mRemarksName.setText(event.t);
    }

    @MsgReceiver(id = 400291)
    void getTeamUserDetailSuccess(MsgEvent<UserBean> event) {
        hideLoading();
        bean = event.t;
        // The delete button appears only when the member is not the logged-in user, so the viewer
        // is never offered to delete themselves.
        if (!bean.id.equals(UserInfoSession.getInstance().getUser().id)) {
            mDelete.setVisibility(View.VISIBLE);
        }
        mMemberPhoto.setImageUrl(bean.headPicture);
        // The remark label shows the member's name until a remark is entered.
        mRemarksName.setText(bean.name);
        mNickName.setText(ResUtils.getString(R.string.MemberDetail_NickName, bean.nickname));
        mNickName.setVisibility(View.VISIBLE);
        mWeiXinNumber.setText(bean.wechar);
        mMemberRegion.setText(bean.area);
        String onLineNum = bean.getOnLineNum() + "min";
        // An empty raw onLineNum string overrides getOnLineNum() and shows "0min". Otherwise, if
        // getOnLineNum() yields 12, the label reads "12min".
        if (TextUtils.isEmpty(bean.onLineNum))
            onLineNum = "0min";
        mMemberOnlineDuration.setText(onLineNum);
    }

    @MsgReceiver(id = 400292)
    void getTeamUserDetailFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400401)
    // 删除成员成功
    void removeMemberSuccess(MsgEvent<String[]> event) {
        hideLoading();
        toast("删除成功");
        // Sends the same payload-less 100021 event that EditTeamInfoActivity sends after saving,
        // then closes.
        MsgBus.send(100021);
        finish();
    }

    @MsgReceiver(id = 400402)
    // 删除成员失败
    void removeMemberFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }
}
