/*
 * Edits a team's name, visibility flag, introduction, notice, logo and cover, starting from the
 * TeamDetailResp passed in the intent, and can also dissolve the team. Picking an image only
 * records a local path and shows a preview. The upload happens on submit and is chained through
 * message-bus events: the logo goes first via AliOss, then the cover, and submit() sends the
 * shared params array only after those steps succeed. Both the submit and dissolve paths show a
 * loading indicator, which the final success or failure receivers hide again.
 */
package com.x62.sander.team;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.network.AliOss;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.network.model.resp.TeamDetailResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.OldLayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.JsonUtils;
import commons.utils.ViewBind;

import java.io.File;
import java.util.List;

@OldLayoutBind(id = R.layout.activity_edit_team_info)
public class EditTeamInfoActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.iv_header)
    private ImageView ivHeader;
    @ViewBind.Bind(id = R.id.TeamName)
    private EditText mTeamName;
    @ViewBind.Bind(id = R.id.isHide)
    private CheckBox mIsHide;
    @ViewBind.Bind(id = R.id.IntroductionTeam)
    private EditText mIntroductionTeam;
    @ViewBind.Bind(id = R.id.et_notice)
    private EditText etNotice;
    @ViewBind.Bind(id = R.id.TeamImage)
    private ImageView mTeamImage;
    /**
     * Local file path of a newly picked cover. It is null until onCoverSelected runs, and once
     * set, the submit click uploads it before saving.
     */
    private String teamImage;
    /**
     * Local file path of a newly picked logo. When it is set, the submit click uploads it first,
     * and onTeamLogoUploadSuccess then continues the chain.
     */
    private String teamHeadImage;
    /**
     * URL of the logo the team already has. It is used only so that the logo check on submit
     * passes without picking a new image.
     */
    private String headPicUrl;

    /**
     * Request fields that submit() sends as one array: 0 name, 1 hide flag, 2 introduction, 3 team
     * id, 4 uploaded cover URL, 5 notice, 6 logo URL. Slot 4 stays null unless a cover upload
     * succeeded, and slot 6 keeps the current logo unless a new one is uploaded.
     */
    private String[] params = new String[7];
    private TeamDetailResp resp;
    private AskDialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the caller to pass a TeamDetailResp under "bean" with a non-null agent, because
        // every field below is read from it without null checks.
        resp = (TeamDetailResp) getIntent().getSerializableExtra("bean");
        mTeamName.setText(resp.agent.groupName);
        // The box is ticked when isHide is "0", and the submit branch writes "0" back when it is
        // ticked, so an unchanged box sends the same value it received.
        mIsHide.setChecked("0".equals(resp.agent.isHide));
        mIntroductionTeam.setText(resp.agent.groupIntroduce);
        Glide.with(this).load(resp.agent.background)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_error)
                        .centerCrop())
                .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                .into(mTeamImage);

        Glide.with(SanDerApplication.getContext())
                .load(resp.agent.groupLogo)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                .into(ivHeader);
        headPicUrl = resp.agent.groupLogo;
        // Preset so that a submit without a new logo resends the existing logo URL.
        params[6] = resp.agent.groupLogo;
        etNotice.setText(resp.agent.groupNotice);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.TeamImageLayout:
                Intent intent = new Intent(this, ImagePickActivity.class);
                // Both picker launches allow a single image. Each passes a msgEventId equal to the
                // @MsgReceiver id of onCoverSelected or onLogoSelected respectively.
                intent.putExtra("max", 1);
                intent.putExtra("msgEventId", 100012);
                startActivity(intent);
                break;
            case R.id.ll_team_head:
                Intent intent1 = new Intent(this, ImagePickActivity.class);
                intent1.putExtra("max", 1);
                intent1.putExtra("msgEventId", 1000121);
                startActivity(intent1);
                break;
            case R.id.TeamInfoEditSubmit:
                params[0] = mTeamName.getText().toString().trim();
                if (TextUtils.isEmpty(params[0])) {
                    toast("请输入团队名称");
                    return;
                }
                params[1] = mIsHide.isChecked() ? "0" : "1";
                params[2] = mIntroductionTeam.getText().toString().trim();
                if (TextUtils.isEmpty(params[2])) {
                    toast("请输入团队介绍");
                    return;
                }
                // Fails only when the team has no existing logo and none was picked. For example,
                // an empty groupLogo plus a freshly picked file still passes.
                if (TextUtils.isEmpty(headPicUrl) && TextUtils.isEmpty(teamHeadImage)) {
                    toast("请上传团队头像");
                    return;
                }
                // The notice is optional and, unlike the name and introduction, is neither trimmed
                // nor checked.
                params[5] = etNotice.getText().toString();
                showLoading();
                // At most one step starts here. A new logo takes priority, and its success
                // receiver later starts the cover step if teamImage is set, so the logo always
                // goes before the cover and submit runs last.
                if (!TextUtils.isEmpty(teamHeadImage)) {
                    // 先上传头像
                    AliOss.getInstance().upload(teamHeadImage, new int[]{400103, 400104});
                    return;
                }
                if (!TextUtils.isEmpty(teamImage)) {
                    // 再上传团队封面
                    MsgEvent<String> event = new MsgEvent<>();
                    event.id = 400100;
                    event.t = teamImage;
                    MsgBus.send(event);
                    return;
                }
                // 都没选择新图片
                submit();
                break;
            case R.id.tv_jieshan_team://解散团队
                // The dialog is built once and reused on later clicks. Its confirm button sends
                // the team id as a string.
                if (dialog == null) {
                    dialog = new AskDialog(mContext);
                    dialog.setContent("确定要解散团队吗?");
                    dialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                        @Override
                        public void onConfirm() {
                            showLoading();
                            MsgEvent<String> event = new MsgEvent<>();
                            event.id = 400420;
                            event.t = "" + resp.agent.id;
                            MsgBus.send(event);
                        }
                    });
                }
                dialog.show();
                break;

        }
    }

    private void submit() {
        // The team id is filled in here rather than on click, so every path into submit, including
        // the upload receivers, carries it.
        params[3] = "" + resp.agent.id;
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400240;
        event.t = params;
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400241)
    public void modifyTeamInfoSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("修改成功");
        // Sends event 100021 with no payload before closing. TeamMemberDetailActivity sends the
        // same id after removing a member.
        MsgBus.send(100021);
        finish();
    }

    @MsgReceiver(id = 400242)
    public void modifyTeamInfoFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400101)
    // 团队封面更新成功
    public void onTeamCoverUploadSuccess(MsgEvent<String> event) {
        // Stores the uploaded cover URL in slot 4 and ends the chain. The loading indicator stays
        // until the modify result arrives.
        params[4] = event.t;
        submit();
    }

    @MsgReceiver(id = 400102)
    // 团队封面更新失败
    public void onTeamCoverUploadFail(MsgEvent<String> event) {
        hideLoading();
        toast("团队封面上传失败");
    }

    @MsgReceiver(id = 400103)
    // 团队头像更新成功
    public void onTeamLogoUploadSuccess(MsgEvent<String> event) {
        // Stores the uploaded logo URL, then either submits at once or reuses this same event
        // object, relabelled 400100 and carrying the cover path, to start the cover step, just as
        // the cover-only branch in onClick does.
        params[6] = event.t;
        if (TextUtils.isEmpty(teamImage))
            submit();
        else {
            // 再上传团队封面
            event.id = 400100;
            event.t = teamImage;
            MsgBus.send(event);
        }
    }

    @MsgReceiver(id = 400104)
    // 团队头像更新失败
    public void onTeamLogoUploadFail(MsgEvent<String> event) {
        hideLoading();
        toast("团队头像上传失败");
    }

    @MsgReceiver(id = 100012)
    public void onCoverSelected(MsgEvent<List<String>> event) {
        // Only the first path is used, matching the max of 1 passed to the picker. The preview is
        // loaded from the local file, not from a URL.
        teamImage = event.t.get(0);
        ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
        options.obj = this;
        options.file = new File(teamImage);
        options.iv = mTeamImage;
        ImageLoaderWrapper.load(options);
    }

    @MsgReceiver(id = 1000121)
    public void onLogoSelected(MsgEvent<List<String>> event) {
        teamHeadImage = event.t.get(0);
        ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
        options.obj = this;
        options.file = new File(teamHeadImage);
        options.iv = ivHeader;
        ImageLoaderWrapper.load(options);
    }

    @MsgReceiver(id = 400232)
    // 获取团队详情失败
    void getTeamDetailFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400422)
    // 解散团队失败
    void dissolveTeamFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400421)
    // 解散团队成功
    void dissolveTeamSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("解散团队成功");
        // Caches a fixed MyTeamStatus, built from literal JSON with status "4" and an empty msg,
        // under "MyTeam" in base64 form. It then calls controller.postUpdataMainListener(0) before
        // closing.
        MyTeamStatus data = JsonUtils.s2o("{\"myGroupInfo\":{\"msg\":\"\",\"status\":\"4\"}}", MyTeamStatus.class);
        Cache cache = Cache.getInstance();
        cache.save("MyTeam", data.base64());
        controller.postUpdataMainListener(0);
        finish();
    }
}
