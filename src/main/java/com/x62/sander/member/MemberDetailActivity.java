/*
 * Shows one team member's profile. onCreate hides the modify-remarks row in read-only mode, shows
 * a loading state and posts message 400290 with the userId extra. Reply 400291 fills the photo and
 * text fields from a UserBean, and 400292 shows the error as a toast; both end the loading state.
 * Message 100011 replaces the remarks name, and tapping the remarks row opens
 * TeamMemberModifyRemarksActivity.
 */
package com.x62.sander.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.team.TeamMemberModifyRemarksActivity;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import sander.bean.UserBean;

@OldLayoutBind(id = R.layout.activity_member_detail)
public class MemberDetailActivity extends SanDerBaseActivity {

    //初始化控件
    @ViewBind.Bind(id = R.id.memberPhoto)
    private ImageView mMemberPhoto;
    @ViewBind.Bind(id = R.id.NickName)
    private TextView mNickName;
    @ViewBind.Bind(id = R.id.memberName)
    private TextView mMemberName;
    @ViewBind.Bind(id = R.id.memberPhoneNumber)
    private TextView mMemberPhoneNumber;
    @ViewBind.Bind(id = R.id.memberWeiXinNumber)
    private TextView mMemberWeiXinNumber;
    @ViewBind.Bind(id = R.id.memberRegion)
    private TextView mMemberRegion;
    @ViewBind.Bind(id = R.id.memberJoinTime)
    private TextView mMemberJoinTime;
    @ViewBind.Bind(id = R.id.memberOnlineDuration)
    private TextView mMemberOnlineDuration;
    @ViewBind.Bind(id = R.id.remarksName)
    private TextView mRemarksName;
    @ViewBind.Bind(id = R.id.itemModifyRemarks)
    private LinearLayout mItemModifyRemarks;
    private boolean mReadOnly;
    private UserBean bean;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ReadOnly defaults to false when the extra is absent.
        mReadOnly = getIntent().getBooleanExtra("ReadOnly",false);
        if (mReadOnly) {
            mItemModifyRemarks.setVisibility(View.GONE);
        }
        // getStringExtra returns null if the extra is absent or was stored with another type, and
        // that null is then sent as the request payload.
        String userId = getIntent().getStringExtra("userId");
        // Loading is shown before the request is sent; each of the success and failure receivers
        // hides it again.
        showLoading();
        MsgEvent<String> msgEvent = new MsgEvent<>();
        msgEvent.id = 400290;
        msgEvent.t = userId;
        MsgBus.send(msgEvent);

    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Only the modify-remarks row is handled here; other ids fall through after the superclass
        // has seen the click.
        switch (v.getId()) {
            case R.id.itemModifyRemarks:
                open(TeamMemberModifyRemarksActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Message 100011 overwrites the remarks text. A later 400291 reply would reset it to
     * bean.name.
     */
    @MsgReceiver(id = 100011)
    void onModifyRemarksName(MsgEvent<String> msgEvent) {
        mRemarksName.setText(msgEvent.t);
    }

    @MsgReceiver(id = 400291)
    void getTeamUserDetailSuccess(MsgEvent<UserBean> msgEvent) {
        hideLoading();
        bean = msgEvent.t;
        DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // The avatar is circle-cropped and fades in over 300 ms. No placeholder is set, so the
        // view keeps its layout image until the load finishes.
        Glide.with(SanDerApplication.getContext())
                .load(bean.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .into(mMemberPhoto);
        // The remarks field starts as the member's name until a 100011 message replaces it.
        mRemarksName.setText(bean.name);
        // The nickname goes through the MemberDetail_NickName format string, and the view is made
        // visible only once data arrives.
        mNickName.setText(ResUtils.getString(R.string.MemberDetail_NickName, bean.nickname));
        mNickName.setVisibility(View.VISIBLE);
        mMemberName.setText(bean.name);
        mMemberPhoneNumber.setText(bean.phone);
        mMemberWeiXinNumber.setText(bean.wechar);
        mMemberRegion.setText(bean.area);
        // Online time is getOnLineNum() followed by "min". If the raw onLineNum string is null or
        // empty, the text is "0min" whatever getOnLineNum returns.
        String onLineTime = bean.getOnLineNum()+"min";
        if(TextUtils.isEmpty(bean.onLineNum)){
            onLineTime = "0min";
        }
        mMemberOnlineDuration.setText(onLineTime);
    }

    @MsgReceiver(id = 400292)
    void getTeamUserDetailFail(MsgEvent<String> msgEvent) {
        // The failure payload is shown directly as the toast text.
        hideLoading();
        toast(msgEvent.t);
    }
}
