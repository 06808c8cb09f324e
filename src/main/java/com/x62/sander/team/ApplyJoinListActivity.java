/*
 * Shows the pending join applications for one group in a list. The groupId comes from the intent
 * and is sent as 400280; the result comes back as 400281 or 400282. Tapping a row opens
 * ApplyJoinMemberDetailActivity with that applicant and the groupId. When that screen reports a
 * pass or refusal (100022), the list is requested again. The screen also remembers the change so
 * that 100021 is sent when it is destroyed.
 */
package com.x62.sander.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.network.model.resp.JoinTeamListResp;
import com.x62.sander.team.adapter.ApplyJoinMemberAdapter;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.bean.JoinTeamUserBean;

@OldLayoutBind(id = R.layout.activity_apply_join_list)
public class ApplyJoinListActivity extends SanDerBaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener<JoinTeamUserBean> {

    @ViewBind.Bind(id = R.id.ApplyJoinList)
    private RecyclerView mApplyJoinList;

    private ApplyJoinMemberAdapter adapter;
    private String groupId;
    /**
     * Set once any application has been passed or refused on this screen. It decides whether
     * onDestroy sends 100021.
     */
    private boolean flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mApplyJoinList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ApplyJoinMemberAdapter(this);
        adapter.setOnItemClickListener(this);
        mApplyJoinList.setAdapter(adapter);

        // groupId is reused for the first load, for every reload and for each detail screen opened
        // from this list.
        groupId = getIntent().getStringExtra("groupId");

        showLoading();
        MsgEvent<String> event = new MsgEvent<>();
        event.id = 400280;
        event.t = groupId;
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400281)
    void getJoinTeamListSuccess(MsgEvent<JoinTeamListResp> event) {
        hideLoading();
        // Only the toAuditUser list from the response is shown.
        adapter.setData(event.t.toAuditUser);
    }

    @MsgReceiver(id = 400282)
    void getJoinTeamListFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 100022)
    void onPassOrRefuse(MsgEvent<String> event) {
        // The flag is only ever set to true, so one handled application is enough for 100021 to be
        // sent on exit.
        flag = true;
        showLoading();
        MsgEvent<String> msgEvent = new MsgEvent<>();
        msgEvent.id = 400280;
        msgEvent.t = groupId;
        MsgBus.send(msgEvent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 100021 is sent only if something changed, so leaving without acting sends nothing.
        if (flag) {
            MsgBus.send(100021);
        }
    }

    @Override
    public void onItemClick(View view, int position, JoinTeamUserBean bean) {
        Intent intent = new Intent(this, ApplyJoinMemberDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("groupId", groupId);
        startActivity(intent);
    }
}
