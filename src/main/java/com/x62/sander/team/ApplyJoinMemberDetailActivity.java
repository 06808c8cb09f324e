/*
 * Shows one join applicant and lets the reviewer pass or refuse them. The JoinTeamUserBean and
 * groupId arrive in the intent; the avatar and nickname are shown from the bean at once. Full
 * details are requested by userId (400290) and filled in by the 400291 handler. A remarks name set
 * through a 100011 event is kept and sent with the decision. Either decision succeeding sends
 * 100022, which makes ApplyJoinListActivity reload, and then closes this screen.
 */
package com.x62.sander.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import sander.bean.JoinTeamUserBean;
import sander.bean.UserBean;

@OldLayoutBind(id = R.layout.activity_apply_join_member_detail)
public class ApplyJoinMemberDetailActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.NickName)
    private TextView mNickName;
    @ViewBind.Bind(id = R.id.memberPhoto)
    private ImageView mMemberPhoto;
    @ViewBind.Bind(id = R.id.memberName)
    private TextView mMemberName;
    @ViewBind.Bind(id = R.id.memberPhoneNumber)
    private TextView mMemberPhoneNumber;
    @ViewBind.Bind(id = R.id.memberWeiXinNumber)
    private TextView mMemberWeiXinNumber;
    @ViewBind.Bind(id = R.id.memberJoinTime)
    private TextView mMemberJoinTime;
    @ViewBind.Bind(id = R.id.memberRegion)
    private TextView mMemberRegion;
    @ViewBind.Bind(id = R.id.memberOnlineDuration)
    private TextView mMemberOnlineDuration;
    @ViewBind.Bind(id = R.id.remarksName)
    private TextView mRemarksName;

    private JoinTeamUserBean bean;

    private String groupId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The "bean" extra must be present; every later step reads from it without a null check.
        bean = (JoinTeamUserBean) getIntent().getSerializableExtra("bean");
        groupId = getIntent().getStringExtra("groupId");

        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        Glide.with(SanDerApplication.getContext())
                .load(bean.headPicture)
                .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .into(mMemberPhoto);

        mRemarksName.setText(bean.nickname);
        // mRemarksName starts as the nickname, but the value sent on submit is the separate
        // remarksName field, not this text.
        mNickName.setText(ResUtils.getString(R.string.MemberDetail_NickName, bean.nickname));

        showLoading();
        MsgEvent<String> event = new MsgEvent<>();
        event.id = 400290;
        // Details are looked up by the applicant's userId; the reply is 400291 on success or
        // 400292 on failure.
        event.t = bean.userId;
        MsgBus.send(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Pass:
                submit(1);
                break;
            case R.id.Refuse:
                submit(0);
                break;
            case R.id.itemModifyRemarks:
                // No extras are passed, and nothing is read back from this intent. The remarks
                // value reaches this screen only through a 100011 event.
                Intent intent = new Intent(this, TeamMemberModifyRemarksActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Stays null until a 100011 event arrives, so a decision made without editing remarks sends
     * null as the third array entry.
     */
    private String remarksName;

    private void submit(int type) {
        // The handler for 400300 or 400310 expects this array order: groupId, userId, remarksName.
        String[] arr = new String[]{groupId, bean.userId, remarksName};
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400310;
        // Type 1 means pass and switches the id to 400300; any other value keeps the refuse id
        // 400310.
        if (type == 1) msgEvent.id = 400300;
        msgEvent.t = arr;
        MsgBus.send(msgEvent);
    }

    @MsgReceiver(id = 400301)
    void joinTeamPassSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("操作成功");
        // 100022 tells ApplyJoinListActivity to reload and to send 100021 later.
        MsgBus.send(100022);
        finish();
    }

    @MsgReceiver(id = 400302)
    void joinTeamPassFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400311)
    void joinTeamRefuseSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("操作成功");
        MsgBus.send(100022);
        finish();
    }

    @MsgReceiver(id = 400312)
    void joinTeamRefuseFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400291)
    void getJoinTeamUserDetailSuccess(MsgEvent<UserBean> event) {
        hideLoading();

        // This local UserBean hides the JoinTeamUserBean field of the same name inside this
        // method.
        UserBean bean = event.t;

        mMemberName.setText(bean.name);
        mMemberPhoneNumber.setText(bean.phone);
        mMemberWeiXinNumber.setText(bean.wechar);
        mMemberRegion.setText(bean.area);

        // For example, onLineNum "30" becomes "30min". A null value would build "nullmin", and
        // both null and empty are replaced with "0min" on the next line.
        String onLineNum = bean.onLineNum + "min";
        if (TextUtils.isEmpty(bean.onLineNum)) onLineNum = "0min";
        mMemberOnlineDuration.setText(onLineNum);
    }

    @MsgReceiver(id = 400292)
    void getJoinTeamUserDetailFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 100011)
    void onModifyRemarksName(MsgEvent<String> event) {
        remarksName = event.t;
        mRemarksName.setText(remarksName);
    }
}
