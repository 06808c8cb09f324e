/*
 * Lists a team's members: onCreate requests the team detail for the intent's groupId on the
 * message bus, and initMemberData turns the returned AgentUser list into MemberBeans for the
 * adapter. The members field is kept in the same order as the adapter's data, which lets
 * onItemClick map a row position back to a userId when opening TeamMemberDetailActivity. The
 * select button's label follows the adapter's selection count through onOnMemberSelectChanged.
 */
package com.x62.sander.team;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.member.MemberBean;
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
public class TeamMemberActivity extends SanDerBaseActivity implements TeamMemberAdapter.OnMemberSelectChangedListener, BaseRecyclerViewAdapter.OnItemClickListener<MemberBean> {

    @ViewBind.Bind(id = R.id.tvTitle)
    private TextView mTitle;
    @ViewBind.Bind(id = R.id.TeamMemberList)
    private RecyclerView mTeamMemberList;
    @ViewBind.Bind(id = R.id.TeamMemberSelect)
    private TextView mTeamMemberSelect;
    private TeamMemberAdapter adapter;
    private boolean mReadOnly;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTeamMemberList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new TeamMemberAdapter(this);
        adapter.setOnMemberSelectChangedListener(this);
        adapter.setOnItemClickListener(this);
        mTeamMemberList.setAdapter(adapter);
        // When "ReadOnly" is true the select button is hidden, so selection mode cannot be
        // entered.
        mReadOnly = getIntent().getBooleanExtra("ReadOnly", false);
        if (mReadOnly)
            mTeamMemberSelect.setVisibility(View.GONE);
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400230;
        msgEvent.t = new String[]{getIntent().getStringExtra("groupId")};
        MsgBus.send(msgEvent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.TeamMemberSelect:
                // Toggles selection mode only while the label reads TeamMember_Select. Once
                // onOnMemberSelectChanged has switched the label to TeamMember_Remove, clicks pass
                // through with no effect.
                if (mTeamMemberSelect.getText().equals(ResUtils.getString(R.string.TeamMember_Select)))
                    adapter.toggle();
                break;
        }
    }

    /**
     * Holds the rows in the same order as the adapter. It is empty before the first response and
     * replaced as a whole on each detail response.
     */
    private List<TeamDetailResp.AgentUser> members = new ArrayList<>();

    @MsgReceiver(id = 400231)
    void initMemberData(MsgEvent<TeamDetailResp> resp) {
        // A null agentUser becomes an empty list, so the title then shows a count of 0 and
        // onItemClick has no rows to index.
        members = resp.t.agentUser != null ? resp.t.agentUser : new ArrayList<TeamDetailResp.AgentUser>();
        List<MemberBean> memberData = new ArrayList<>();
        for (TeamDetailResp.AgentUser user : members) {
            MemberBean bean = new MemberBean();
            bean.name = user.name;
            bean.photo = user.headPicture;
            memberData.add(bean);
        }
        mTitle.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, memberData.size()));
        adapter.setData(memberData);
    }

    @Override
    public void onOnMemberSelectChanged(int count) {
        int id = R.string.TeamMember_Select;
        // Any count above zero, such as 1 or 5, shows the remove label, and 0 restores the select
        // label.
        if (count > 0)
            id = R.string.TeamMember_Remove;
        mTeamMemberSelect.setText(id);
    }

    @Override
    public void onItemClick(View view, int position, MemberBean memberBean) {
        Intent intent = new Intent(this, TeamMemberDetailActivity.class);
        intent.putExtra("userId", members.get(position).userId);
        intent.putExtra("groupId", getIntent().getStringExtra("groupId"));
        startActivity(intent);
    }
}
