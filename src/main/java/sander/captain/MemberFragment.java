/*
 * Shows a team's header details and member list and keeps them current through MsgBus events.
 * initData sends two requests keyed by the inherited groupId, one for the team detail and one for
 * the pending join count, and the @MsgReceiver handlers fill the header, adapter and badge from
 * the replies. A pull, event 100021 and event 400904 re-request data. The fragment registers with
 * controller as an UpdataMainListener in initView, unregisters in onDestroy, and passes the join
 * count on to it.
 */
package sander.captain;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.member.adapter.MemberInMyTeamMemberTabAdapter;
import com.x62.sander.network.model.resp.TeamDetailResp;
import com.x62.sander.team.ApplyJoinListActivity;
import com.x62.sander.team.EditTeamInfoActivity;
import com.x62.sander.team.TeamMemberDetailActivity;
import com.x62.sander.widget.RoundImageView;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import widget.ContentLayout;

@LayoutBind(R.layout.layout_my_team_team_management)
public class MemberFragment extends BaseTabFragment implements BaseRecyclerViewAdapter.OnItemClickListener<TeamDetailResp.AgentUser> , UpdataMainListener {
    @ViewBind.Bind(id = R.id.srl)
    private SwipeRefreshLayout mSrl;
    @ViewBind.Bind(id = R.id.Content)
    private ContentLayout mContent;
    @ViewBind.Bind(id = R.id.TeamImage)
    private RoundImageView mTeamImage;
    @ViewBind.Bind(id = R.id.TeamName)
    private TextView mTeamName;
    @ViewBind.Bind(id = R.id.TeamIntroduce)
    private TextView mTeamIntroduce;
    @ViewBind.Bind(id = R.id.TeamSumDuration)
    private TextView mTeamSumDuration;
    @ViewBind.Bind(id = R.id.TeamAverageDuration)
    private TextView mTeamAverageDuration;
    @ViewBind.Bind(id = R.id.TeamMember)
    private TextView mTeamMember;
    @ViewBind.Bind(id = R.id.join_number)
    private TextView mJoinNumber;

    /**
     * Last team detail received, passed whole as the "bean" extra to EditTeamInfoActivity; it
     * stays null until the first success.
     */
    private TeamDetailResp resp;
    /**
     * Lets only the first initData show the loading overlay; later loads rely on the swipe spinner
     * or show nothing.
     */
    private boolean isFirst = true;

    private MemberInMyTeamMemberTabAdapter memberAdapter;

    @Override
    public void initView() {
        super.initView();
        mContent.setLayoutManager(new LinearLayoutManager(mContext));
        mContent.addHeader(R.layout.content_layout_my_team_member,this);

        memberAdapter = new MemberInMyTeamMemberTabAdapter(mContext);
        mContent.setAdapter(memberAdapter);
        memberAdapter.setOnItemClickListener(this);

        // Zero placeholders so the header reads sensibly before the first reply arrives.
        mTeamMember.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, 0));
        mTeamSumDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamSumDuration, 0));
        mTeamAverageDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamAverageDuration, 0));

        mSrl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light,
                android.R.color.holo_orange_light);
        mSrl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // A pull reruns initData, which re-requests both the detail and the join count; once
        // isFirst is false no loading overlay appears.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });

        // Paired with unRegistUpdataMainListener in onDestroy; while registered, updata receives
        // notifications from controller.
        controller.registUpdataMainListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        // hideLoading in both detail handlers closes the overlay opened here.
        if (isFirst) {
            showLoading();
            isFirst = false;
        }

        // request team detail
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400230;
        msgEvent.t = new String[]{groupId};
        MsgBus.send(msgEvent);


        // request number of pending join applications
        MsgEvent<String[]> me2 = new MsgEvent<>();
        me2.id = 400660;
        me2.t = new String[]{groupId};
        MsgBus.send(me2);
    }

    /**
     * Re-requests only the team detail, not the join count, when event 400904 arrives.
     */
    @MsgReceiver(id = 400904)
    void upDataTeamDetail(){
        MsgEvent<String[]> msgEvent = new MsgEvent<>();
        msgEvent.id = 400230;
        msgEvent.t = new String[]{groupId};
        MsgBus.send(msgEvent);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.Notice:
                Intent intent = new Intent(mContext, ApplyJoinListActivity.class);
                intent.putExtra("groupId",groupId);
                mContext.startActivity(intent);
                break;
            case R.id.TeamInfo:
                Intent intent2 = new Intent(mContext, EditTeamInfoActivity.class);
                intent2.putExtra("bean",resp);
                mContext.startActivity(intent2);
                break;
        }
    }

    /**
     * The parameter shadows the field, so this.resp is the stored copy and resp.t the incoming
     * one. Both the overlay and the swipe spinner are cleared, and agent is read without a null
     * check, so the reply must carry it.
     */
    @MsgReceiver(id = 400231)
    void getTeamDetailSuccess(MsgEvent<TeamDetailResp> resp){
        hideLoading();
        mSrl.setRefreshing(false);
        this.resp = resp.t;

        int member = 0;
        mTeamName.setText(this.resp.agent.groupName);
        mTeamSumDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamSumDuration,this.resp.getOnlineNum()));
        mTeamAverageDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamAverageDuration,this.resp.getAvgNum()));
        mTeamIntroduce.setText(this.resp.agent.groupIntroduce);
        mTeamImage.setImageUrl(this.resp.agent.groupLogo);

        // The member count is the size of agentUser; when the list is null the count shows 0 and
        // the adapter keeps its previous rows.
        if(resp.t.agentUser!=null){
            member = resp.t.agentUser.size();
            mTeamMember.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, member));
            memberAdapter.setData(resp.t.agentUser);
            mContent.setAdapter(memberAdapter);
        }else{
            mTeamMember.setText(ResUtils.getString(R.string.TeamDetail_TeamMember, 0));
        }
    }

    /**
     * On failure the error text is toasted and only the two duration fields reset to "0"; name,
     * introduction, image and member list keep their earlier values.
     */
    @MsgReceiver(id = 400232)
    void getTeamDetailFail(MsgEvent<String> resp){
        hideLoading();
        mSrl.setRefreshing(false);
        toast(resp.t);

        mTeamSumDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamSumDuration,"0"));
        mTeamAverageDuration.setText(ResUtils.getString(R.string.TeamDetail_TeamAverageDuration,"0"));
    }

    /**
     * Reloads both the detail and the join count when event 100021 arrives; the payload is
     * ignored.
     */
    @MsgReceiver(id = 100021)
    void onTeamChange(MsgEvent<String> msgEvent) {
        initData();
    }

    /**
     * Drives the join badge: "0" hides it, 1 to 9 show the number and anything above 9 shows "9+",
     * so "12" shows "9+". The payload must be a decimal integer string, otherwise parseInt throws.
     */
    @MsgReceiver(id = 400661)
    void getMyTeamJoinNumberSuccess(MsgEvent<String> msgEvent){
        if("0".equals(msgEvent.t)){
            mJoinNumber.setVisibility(View.GONE);
        }else{
            mJoinNumber.setVisibility(View.VISIBLE);
            if(Integer.parseInt(msgEvent.t)>9){
                mJoinNumber.setText("9+");
            }else{
                mJoinNumber.setText(msgEvent.t);
            }
        }
        // Forwards the count to controller with 1 as the first argument for every value, including
        // 0.
        controller.postUpdataMainNumListener(1,Integer.parseInt(msgEvent.t));
    }

    /**
     * Opens the member detail for the tapped row, passing its userId and the team's groupId.
     */
    @Override
    public void onItemClick(View view, int position, TeamDetailResp.AgentUser bean) {
        Intent intent = new Intent(mContext,TeamMemberDetailActivity.class);
        intent.putExtra("userId",bean.userId);
        intent.putExtra("groupId",groupId);
        mContext.startActivity(intent);
    }

    /**
     * Only num 4 triggers a re-request of the pending join count; other values are ignored.
     */
    @Override
    public void updata(int num) {
        if(num == 4){
            MsgEvent<String[]> me2 = new MsgEvent<>();
            me2.id = 400660;
            me2.t = new String[]{groupId};
            MsgBus.send(me2);
        }
    }

    /**
     * Removes the listener registration made in initView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.unRegistUpdataMainListener(this);
    }
}
