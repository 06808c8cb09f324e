/*
 * Lists the team's tasks for the group id held by BaseTabFragment. initData sends request 400210
 * on the message bus. Reply 400211 fills the list and 400212 shows an error, and both clear the
 * loading and swipe indicators. The list reloads on pull-to-refresh, on message 100020 and on
 * controller status 4. After a successful load the unchecked count is posted as status 2, which
 * TabFragment.updata uses for the task tab count. Tapping an item opens the task detail, and the
 * adapter's verify action opens the verify screen.
 */
package sander.captain;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.x62.sander.R;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.network.model.resp.TaskListResp;
import com.x62.sander.task.TaskDetailActivity;
import com.x62.sander.task.TaskVerifyActivity;
import com.x62.sander.team.CreateTaskActivity;
import com.x62.sander.team.adapter.TeamTaskAdapter;

import commons.annotations.LayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;
import commons.widget.utils.MoveInParent;

import sander.bean.TaskBean;
import sander.mine.UserInfoSession;

/**
 * 页面描述：任务管理界面（Tab）
 */

@LayoutBind(R.layout.layout_my_team_task_management)
public class TaskFragment extends BaseTabFragment implements BaseRecyclerViewAdapter.OnItemClickListener<TaskBean>,
        TeamTaskAdapter.OnTaskItemOperationListener,UpdataMainListener {

    @ViewBind.Bind(id = R.id.srl)
    private SwipeRefreshLayout mSrl;

    @ViewBind.Bind(id = R.id.TaskList)
    private RecyclerView mTaskList;
    private TeamTaskAdapter adapter;

    @ViewBind.Bind(id = R.id.AddTask)
    private ImageView mAddTask;
/**
 * Makes the blocking loading indicator appear only on the first load; later reloads show only the
 * swipe indicator.
 */
private boolean isFirst=true;
    @Override
    public void initView() {
        super.initView();

        mTaskList.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new TeamTaskAdapter(mContext);
        adapter.setOnItemClickListener(this);
        adapter.setOnTaskItemOperationListener(this);
        mTaskList.setAdapter(adapter);

        MoveInParent move = new MoveInParent();
        move.setView(mAddTask);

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
        // Paired with the unregister in onDestroy.
        controller.registUpdataMainListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        if(isFirst){
            showLoading();
            isFirst=false;
        }
        MsgEvent<String[]> loadDataEvent = new MsgEvent<String[]>();
        loadDataEvent.id = 400210;
        // The arguments are the group id, "100", "1" and the signed-in user's id, all as strings.
        loadDataEvent.t = new String[]{groupId, "100", "1", UserInfoSession.getInstance().getUser().id};
        MsgBus.send(loadDataEvent);
    }

    @MsgReceiver(id = 100020)
    void onTaskChange(MsgEvent<String> event) {
        initData();
    }

    @MsgReceiver(id = 400211)
    public void getTaskListSuccess(MsgEvent<TaskListResp> event) {
        hideLoading();
        adapter.setData(event.t.data.tasks);
        mSrl.setRefreshing(false);
        // Posts the unchecked count as status 2, so the task tab count and the summed total follow
        // every reload.
        controller.postUpdataMainNumListener(2,event.t.data.uncheckedNum);
    }

    @MsgReceiver(id = 400212)
    public void getTaskListFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
        mSrl.setRefreshing(false);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.AddTask) {
            Intent intent = new Intent(mContext, CreateTaskActivity.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    public void onItemClick(View view, int position, TaskBean bean) {
        Intent intent = new Intent(mContext, TaskDetailActivity.class);
        intent.putExtra("taskId", bean.id);
        mContext.startActivity(intent);
    }

    @Override
    public void goToVerify(int position, TaskBean bean) {
        Intent intent = new Intent(mContext, TaskVerifyActivity.class);
        // Passes the whole task bean, where an item tap passes only its id.
        intent.putExtra("bean", bean);
        mContext.startActivity(intent);
    }

    @Override
    public void updata(int status) {
        if(status==4){
            // Any status other than 4 is ignored.
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        controller.unRegistUpdataMainListener(this);
    }

}
