/*
 * Collects an application to create a team: the creator's name, phone and WeChat number, the team
 * name, a cover image and an introduction. The contact fields are prefilled from the session user.
 * The single CreateTeamReq is filled step by step. The cover comes back from ImagePickActivity as
 * a 100012 event. Submit validates the form and sends the local image path for upload as 400100. A
 * 400101 success swaps in the uploaded value and sends the whole request as 400110. Events 400111
 * and 400112 end the flow, and 400102 reports a failed upload.
 */
package com.x62.sander.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.network.model.req.CreateTeamReq;

import commons.annotations.OldLayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.io.File;
import java.util.List;

import sander.bean.UserBean;
import sander.mine.UserInfoSession;

@OldLayoutBind(id = R.layout.activity_team_create)
public class ApplyCreateTeamActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.CreatorName)
    private EditText mCreatorName;
    @ViewBind.Bind(id = R.id.PhoneNumber)
    private EditText mPhoneNumber;
    @ViewBind.Bind(id = R.id.WeXinNumber)
    private EditText mWeXinNumber;
    @ViewBind.Bind(id = R.id.TeamName)
    private EditText mTeamName;
    @ViewBind.Bind(id = R.id.TeamImage)
    private ImageView mTeamImage;
    @ViewBind.Bind(id = R.id.IntroductionTeam)
    private EditText mIntroductionTeam;

    private UserBean user;
    private CreateTeamReq req;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs a logged-in session: the user is read straight away with no null check.
        user = UserInfoSession.getInstance().getUser();
        mCreatorName.setText(user.name);
        mPhoneNumber.setText(user.phone);
        mWeXinNumber.setText(user.wechar);

        // This one request object is shared between onPhotoSelected, which sets groupLogo, the
        // submit branch, which sets the text fields, and onTeamImageUploadSuccess.
        req = new CreateTeamReq();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.TeamImageLayout:
                Intent intent = new Intent(this, ImagePickActivity.class);
                // Limits the picker to one image and names 100012 as the reply event, which
                // onPhotoSelected receives.
                intent.putExtra("max", 1);
                intent.putExtra("msgEventId", 100012);
                startActivity(intent);
                break;
            case R.id.createTeamSubmit:
                // Fields are checked in screen order, and the first empty one stops the submit
                // with a toast. Fields already checked stay written into req.
                req.agentName = mCreatorName.getText().toString().trim();
                if (TextUtils.isEmpty(req.agentName)) {
                    toast("请输入姓名");
                    break;
                }
                req.agentPhone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(req.agentPhone)) {
                    toast("请输入联系方式");
                    break;
                }
                req.agentWechat = mWeXinNumber.getText().toString().trim();
                if (TextUtils.isEmpty(req.agentWechat)) {
                    toast("请输入微信号");
                    break;
                }
                req.groupName = mTeamName.getText().toString().trim();
                if (TextUtils.isEmpty(req.groupName)) {
                    toast("请输入团队名称");
                    break;
                }
                // groupLogo has no input field; it is set only by onPhotoSelected, so this check
                // means a cover must have been picked.
                if (TextUtils.isEmpty(req.groupLogo)) {
                    toast("请选择团队封面");
                    break;
                }
                req.groupIntroduce = mIntroductionTeam.getText().toString().trim();
                if (TextUtils.isEmpty(req.groupIntroduce)) {
                    toast("请输入团队介绍");
                    break;
                }
                // The loading indicator stays up through both the upload and the create call. It
                // is hidden only by the failure handlers or the final success handler.
                showLoading();
                MsgEvent<String> event = new MsgEvent<>();
                event.id = 400100;
                // At this point groupLogo is the local file path from the picker; the upload step
                // replaces it.
                event.t = req.groupLogo;
                MsgBus.send(event);
                break;
        }
    }

    @MsgReceiver(id = 100012)
    public void onPhotoSelected(MsgEvent<List<String>> event) {
        // Only the first returned path is used, which matches the max of 1 passed to the picker.
        // The path is also wrapped in a File to preview it in mTeamImage.
        req.groupLogo = event.t.get(0);
        ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
        options.obj = this;
        options.file = new File(req.groupLogo);
        options.iv = mTeamImage;
        ImageLoaderWrapper.load(options);
    }

    @MsgReceiver(id = 400101)
    public void onTeamImageUploadSuccess(MsgEvent<String> event) {
        // Replaces the local path with the value returned by the upload, so the create request
        // carries that value instead of the file path.
        req.groupLogo = event.t;
        MsgEvent<CreateTeamReq> msgEvent = new MsgEvent<>();
        msgEvent.id = 400110;
        msgEvent.t = req;
        MsgBus.send(msgEvent);
    }

    @MsgReceiver(id = 400102)
    public void onTeamImageUploadFail(MsgEvent<String> event) {
        hideLoading();
        toast("团队封面上传失败");
    }

    @MsgReceiver(id = 400111)
    public void onCreateTeamImageSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("创建团队成功，正在等待审核");
        // Sends the bare event 100013 with no payload so that listeners can react to the new
        // application before this screen closes.
        MsgBus.send(100013);
        finish();
    }

    @MsgReceiver(id = 400112)
    public void onCreateTeamImageUploadFail(MsgEvent<String> event) {
        hideLoading();
        // The failure payload is shown to the user as is.
        toast(event.t);
    }
}
