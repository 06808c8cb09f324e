/*
 * Shows the team's word groups and their words for the group id held by BaseTabFragment. initData
 * sends request 400500 on the message bus. Reply 400501 fills the adapter and 400502 shows the
 * error, and both clear the loading and swipe indicators. Pull-to-refresh and message 100027
 * reload the list. The create button and the adapter's add, edit and item callbacks open the
 * create or edit screens, and each is given the group id.
 */
package sander.captain;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.TeamWordGroupResp;
import com.x62.sander.team.TeamWordCreateOrEditActivity;
import com.x62.sander.team.TeamWordGroupCreateActivity;
import com.x62.sander.team.adapter.TeamWordGroupAdapter;
import com.x62.sander.team.bean.TeamWord;
import com.x62.sander.team.bean.TeamWordGroup;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

/**
 * 页面描述：投稿管理（Tab）
 */

@LayoutBind(R.layout.layout_my_team_tab_word)
public class WordFragment extends BaseTabFragment 
        implements TeamWordGroupAdapter.OnTeamWordOperationListener {

    @ViewBind.Bind(id = R.id.srl)
    private SwipeRefreshLayout mSrl;

    @ViewBind.Bind(id = R.id.TeamWordGroup)
    private RecyclerView mTeamWordGroup;
    private TeamWordGroupAdapter adapter;
    /**
     * Makes the blocking loading indicator appear only on the first load; later reloads show only
     * the swipe indicator.
     */
    private boolean isFirst=true;
    
    @Override
    public void initView() {
        super.initView();

        mTeamWordGroup.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TeamWordGroupAdapter(mContext);
        adapter.setOnTeamWordOperationListener(this);
        mTeamWordGroup.setAdapter(adapter);

        mSrl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSrl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull uses the normal load path, and the indicator is stopped in either reply
                // handler.
                initData();
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.TeamWordGroupCreate) {
            Intent intent = new Intent(mContext, TeamWordGroupCreateActivity.class);
            intent.putExtra("groupId",groupId);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void initData() {
        super.initData();
        if(isFirst){
            showLoading();
            isFirst=false;
        }
        MsgEvent<String[]> event = new MsgEvent<String[]>();
        event.id = 400500;
        // Sends the same first three arguments as the task list request, but no user id.
        event.t = new String[]{groupId, "100", "1"};
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400501)
    void getListSuccess(MsgEvent<TeamWordGroupResp> event) {
        hideLoading();
        mSrl.setRefreshing(false);
        adapter.setData(event.t.data);
    }

    @MsgReceiver(id = 400502)
    void getListFail(MsgEvent<String> event) {
        hideLoading();
        mSrl.setRefreshing(false);
        toast(event.t);
    }

    @MsgReceiver(id = 100027)
    void onDataChange(MsgEvent<String> event) {
        initData();
    }

    @Override
    public void onAdd(TeamWordGroup bean) {
        // Passes the tapped group's id as termId, with "list" as the source.
        Intent intent = new Intent(mContext, TeamWordCreateOrEditActivity.class);
        intent.putExtra("from", "list");
        intent.putExtra("groupId", groupId);
        intent.putExtra("termId", bean.id);
        mContext.startActivity(intent);
    }

    @Override
    public void onEdit(TeamWordGroup bean) {
        // Editing a group reuses the group create screen, given the existing id and title.
        Intent intent = new Intent(mContext, TeamWordGroupCreateActivity.class);
        intent.putExtra("groupId", groupId);
        intent.putExtra("id", bean.id);
        intent.putExtra("title", bean.title);
        mContext.startActivity(intent);
    }

    @Override
    public void onTeamWordItemClick(TeamWord bean) {
        // Opens the same screen as onAdd, but with the word's id and content instead of a termId.
        Intent intent = new Intent(mContext, TeamWordCreateOrEditActivity.class);
        intent.putExtra("from", "list");
        intent.putExtra("groupId", groupId);
        intent.putExtra("id", bean.id);
        intent.putExtra("content", bean.content);
        mContext.startActivity(intent);
    }

}
