/*
 * Lets the user apply to join a team. It resolves the team's groupId, checks that the
 * self-introduction is not blank, and posts it with the group id as bus event 400270. It then
 * waits for reply events, finishing its Activity on 400271 or showing the message text on 400272.
 */
package sander.team;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

/**
 * 申请加入战队 页面
 */
@LayoutBind(R.layout.activity_apply_join_team)
public class ApplyJoinTeamFragment extends SanDerFragment {
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    @ViewBind.Bind(id = R.id.IntroduceSelf)
    private EditText mIntroduceSelf;

    private String groupId;


    @Override
    protected void initData() {
        super.initData();
        // Sizes the placeholder view to the system status bar height.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        Bundle bundle = getArguments();
        // Without fragment arguments the id comes from the host Activity's intent extra of the
        // same key; either way it may be null.
        if (bundle == null) {
            groupId = getActivity().getIntent().getStringExtra("groupId");
        } else {
            groupId = bundle.getString("groupId");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.JoinTeam:
                if (TextUtils.isEmpty(mIntroduceSelf.getText().toString().trim())) {
                    toast("请填写自我介绍信息");
                } else {
                    MsgEvent<String[]> event = new MsgEvent<>();
                    event.id = 400270;
                    // Fixed order: groupId first, trimmed introduction second.
                    String params[] = {
                            groupId,
                            mIntroduceSelf.getText().toString().trim(),
                    };
                    event.t = params;
                    MsgBus.send(event);
                }

                break;
        }
    }

    @MsgReceiver(id = 400271)
    void joinTeamSuccess(MsgEvent<String> event) {
        hideLoading();
        toast("申请成功，请等待审核");
        // Notifies other listeners with bus event 100025 before closing the host Activity.
        MsgBus.send(100025);
        mContext.finish();
    }

    @MsgReceiver(id = 400272)
    void joinTeamFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }
}
