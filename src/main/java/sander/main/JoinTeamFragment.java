/*
 * Lets a user browse teams in two tabs: a two-column grid that opens a team's detail page, and a
 * team column beside a task list for the chosen team. Data comes in through message-bus events.
 * loadData asks for the team list, and the success handler feeds the same groupInfo to the grid
 * and to the team column. Picking a team sends a request carrying its id, the task handler fills
 * the task list, and tapping a task opens TaskDetailActivity. Each request calls showLoading, and
 * each success and failure handler calls hideLoading.
 */
package sander.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.x62.sander.R;
import com.x62.sander.network.model.resp.TaskListResp;
import com.x62.sander.network.model.resp.TeamInMainResp;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.team.adapter.JoinTeamTaskAdapter;
import com.x62.sander.team.adapter.TeamAdapter;
import com.x62.sander.team.adapter.TeamTaskJoinTeamAdapter;
import com.x62.sander.team.bean.TeamBean;
import com.x62.sander.widget.SanDerTabLayout;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

import sander.base.SanDerFragment;
import sander.bean.TaskBean;
import sander.suggest.SuggestAndFeedbackFragment;
import sander.team.TeamDetailFragment;

/**
 * Description : 加入团队
 * <p/>
 *
 */
@LayoutBind(R.layout.fragment_main_join_team)
public class JoinTeamFragment extends SanDerFragment implements TeamTaskJoinTeamAdapter.OnTeamSelectedListener, BaseRecyclerViewAdapter.OnItemClickListener<TaskBean>, SanDerTabLayout.OnTabSelectedListener {

    @ViewBind.Bind(id = R.id.Tab)           private SanDerTabLayout mTab;
    @ViewBind.Bind(id = R.id.joinTeamList)  private RecyclerView mJoinTeamList;
    @ViewBind.Bind(id = R.id.teamTaskLayout)private LinearLayout mTeamTaskLayout;
    @ViewBind.Bind(id = R.id.teamTaskTeam)  private RecyclerView mTeamTaskTeam;
    @ViewBind.Bind(id = R.id.teamTaskList)  private RecyclerView mTeamTaskList;

    private TeamAdapter teamAdapter;
    private JoinTeamTaskAdapter taskAdapter;
    private TeamTaskJoinTeamAdapter teamTaskTeamAdapter;

    /**
     * Set once the team-task tab has auto-selected its first team, so later tab switches keep the
     * user's own choice.
     */
    private boolean isFirstTaskLoad = false;

    @Override protected void initView() {
        mJoinTeamList.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        teamAdapter = new TeamAdapter(getActivity());
        mJoinTeamList.setAdapter(teamAdapter);
        teamAdapter.setOnItemClickListener(new BaseRecyclerViewAdapter.OnItemClickListener<TeamBean>() {
            @Override public void onItemClick(View view, int position, TeamBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean",bean);
                // The whole TeamBean goes to TeamDetailFragment as a Serializable under the key
                // "bean".
                open(TeamDetailFragment.class,bundle);
            }
        });

        mTab.setOnTabSelectedListener(this);
        List<String> texts = new ArrayList<>();
        texts.add(ResUtils.getString(R.string.JoinTeam_TeamList));
        texts.add(ResUtils.getString(R.string.JoinTeam_TeamTask));
        // The text order must match the positions in onTabSelected: 0 is the team grid and 1 is
        // the team-task view.
        mTab.setTabText(texts);

        mTeamTaskTeam.setLayoutManager(new LinearLayoutManager(getActivity()));
        teamTaskTeamAdapter = new TeamTaskJoinTeamAdapter(getActivity());
        teamTaskTeamAdapter.setOnTeamSelectedListener(this);
        mTeamTaskTeam.setAdapter(teamTaskTeamAdapter);

        mTeamTaskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskAdapter = new JoinTeamTaskAdapter(getActivity());
        taskAdapter.setOnItemClickListener(this);
        mTeamTaskList.setAdapter(taskAdapter);
    }

    @Override protected void initData() {
        // Starts on the team-grid tab before the team request goes out.
        mTab.setCurrentSelected(0);
        loadData();
    }

    private void loadData(){
        showLoading();
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400080;
        event.t = new String[]{"1","100"};
        MsgBus.send(event);
    }

    @Override public void onTabSelected(int position) {
        if(0==position){
            mJoinTeamList.setVisibility(View.VISIBLE);
            mTeamTaskLayout.setVisibility(View.GONE);
        }else if(1==position){
            mJoinTeamList.setVisibility(View.GONE);
            mTeamTaskLayout.setVisibility(View.VISIBLE);
            // If the team list has not arrived yet, the flag stays false and the first team is
            // selected on a later visit, once data is present.
            if(!isFirstTaskLoad && teamTaskTeamAdapter.getData().size()>0){
                teamTaskTeamAdapter.setCurrentPosition(0);
                isFirstTaskLoad = true;
            }
        }
    }

    @Override public void onClick(View v) {
        // Only the feedback button is handled here, and other clicks are dropped without calling
        // super.
        if(v.getId()==R.id.suggestAndFeedback)
            open(SuggestAndFeedbackFragment.class);
    }

    @Override public void onTeamSelected(int position, TeamBean t) {
        showLoading();
        MsgEvent<String[]> loadDataEvent = new MsgEvent<>();
        loadDataEvent.id = 400380;
        // The team id goes first in the array as a string, followed by two fixed values.
        loadDataEvent.t = new String[]{t.id+"","15","1"};
        MsgBus.send(loadDataEvent);
    }

    @Override public void onItemClick(View view, int position, TaskBean bean) {
        Intent intent = new Intent(mContext, TaskDetailActivity.class);
        intent.putExtra("taskId", bean.taskId);
        startActivity(intent);
    }

    @MsgReceiver(id = 400381) void getTaskListSuccess(MsgEvent<TaskListResp> event) {
        hideLoading();
        TaskListResp resp = event.t;
        // Replaces the whole task list with the tasks in this reply.
        taskAdapter.setData(resp.data.tasks);
    }

    @MsgReceiver(id = 400382) void getTaskListFail(MsgEvent<String> event) {
        hideLoading();
        // The failure payload is a message string, shown as a toast.
        toast(event.t);
    }

    @MsgReceiver(id = 400081) void getTeamListInMainSuccess(MsgEvent<TeamInMainResp> event) {
        hideLoading();
        // Both adapters get the same list, so the grid and the team column stay in step.
        teamAdapter.setData(event.t.groupInfo);
        teamTaskTeamAdapter.setData(event.t.groupInfo);
    }

    @MsgReceiver(id = 400082) void getTeamListInMainFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 100021)
    void exitTeam(MsgEvent<String> event) {
        // Reloads the team list when message 100021 arrives.
        loadData();
    }
}
