/*
 * Lists the members of a team. onCreate wires the RecyclerView and adapter, then posts message
 * 400120 carrying the group id as a one-element String array. The reply, 400121, lands in
 * initMemberData, which maps each AgentUser to a MemberBean for the adapter and sets the title
 * count. Tapping a member opens MemberDetailActivity with that member's userId and the group id.
 */
package com.x62.sander.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.network.model.resp.TeamDetailResp;
import com.x62.sander.team.adapter.TeamMemberAdapter;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

@OldLayoutBind(id = R.layout.activity_team_member)
public class MemberActivity extends SanDerBaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener<MemberBean> {
    @ViewBind.Bind(id = R.id.tvTitle)
    private   TextView          mTitle;
    @ViewBind.Bind(id = R.id.TeamMemberSelect)
    private   TextView          mTeamMemberSelect;
    @ViewBind.Bind(id = R.id.TeamMemberList)
    private   RecyclerView      mTeamMemberList;
    private   List<TeamDetailResp.AgentUser> members = new ArrayList<>();
    private   TeamMemberAdapter adapter;
    private   boolean           mReadOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeamMemberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMemberAdapter(this);
        adapter.setOnItemClickListener(this);
        mTeamMemberList.setAdapter(adapter);

        // ReadOnly defaults to false. When true, only the member-select control is hidden; the
        // list and item taps still work.
        mReadOnly = getIntent().getBooleanExtra("ReadOnly", false);
        if (mReadOnly) {
            mTeamMemberSelect.setVisibility(View.GONE);
        }
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400120;
        // A missing groupId extra becomes -1, so the request carries "-1".
        msgEvent.t = new String[]{getIntent().getLongExtra("groupId", -1) + ""};
        MsgBus.send(msgEvent);
    }

    @MsgReceiver(id = 400121)
    void initMemberData(MsgEvent<TeamDetailResp> resp) {
        // A null agentUser list becomes empty and the title shows a count of 0. A null resp.t
        // throws NullPointerException. The list is kept in a field so onItemClick can look up
        // userId.
        members = resp.t.agentUser != null ? resp.t.agentUser : new ArrayList<TeamDetailResp.AgentUser>();
        List<MemberBean> memberData = new ArrayList<>();
        for (TeamDetailResp.AgentUser user : members) {
            MemberBean bean = new MemberBean();
            bean.name = user.name;
            bean.photo = user.headPicture;
            memberData.add(bean);
        }
        // The member count fills the TeamDetail_TeamMember format string; for three agent users it
        // is 3.
        mTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, memberData.size()));
        adapter.setData(memberData);
    }

    @Override
    public void onItemClick(View view, int position, MemberBean memberBean) {
        Intent intent = new Intent(this, MemberDetailActivity.class);
        // memberData is built one entry per user in list order, so an adapter position indexes the
        // same user in members.
        intent.putExtra("userId", members.get(position).userId);
        // The group id is passed on as a String, although this activity itself reads it with
        // getLongExtra.
        intent.putExtra("groupId", getIntent().getLongExtra("groupId", -1) + "");
        startActivity(intent);
    }
}
