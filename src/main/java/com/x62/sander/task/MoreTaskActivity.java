/*
 * Lists the tasks of the group passed in the "groupId" extra. onCreate sends message 400370 and
 * shows loading. Reply 400371 fills the adapter and reply 400372 shows the error text, and both
 * hide loading. Tapping a task opens TaskDetailActivity with that task's id.
 */
package com.x62.sander.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.network.model.resp.TaskListResp;
import com.x62.sander.task.adapter.MoreTaskAdapter;

import commons.annotations.OldLayoutBind;
import commons.base.BaseRecyclerViewAdapter;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.bean.TaskBean;

@OldLayoutBind(id = R.layout.activity_more_task)
public class MoreTaskActivity extends SanDerBaseActivity implements BaseRecyclerViewAdapter.OnItemClickListener<TaskBean> {

    /**
     * It has to be bound by the time onCreate's body runs, because it is used right after
     * super.onCreate.
     */
    @ViewBind.Bind(id = R.id.TeamProductList)
    private RecyclerView mTeamProductList;
    private MoreTaskAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra gives group id 0, which is still sent in the request.
        long groupId = intent.getLongExtra("groupId", 0);
        mTeamProductList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MoreTaskAdapter(this);
        adapter.setOnItemClickListener(this);
        mTeamProductList.setAdapter(adapter);

        showLoading();
        MsgEvent<String[]> get = new MsgEvent<>();
        get.id = 400370;
        // All request arguments travel as strings, in this order: group id, 100, 1 and an empty
        // string.
        get.t = new String[]{groupId + "", 100 + "", 1 + "", ""};
        MsgBus.send(get);
    }

    @MsgReceiver(id = 400371)
    public void getTaskListSuccess(MsgEvent<TaskListResp> event) {
        hideLoading();
        // Replaces the adapter's data with the tasks from the reply body.
        adapter.setData(event.t.data.tasks);
    }

    @MsgReceiver(id = 400372)
    public void getTaskListFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @Override
    public void onItemClick(View view, int position, TaskBean bean) {
        // The task id goes out as "taskId", the key TaskDetailActivity reads with getLongExtra.
        Intent intent = new Intent(this, TaskDetailActivity.class);
        intent.putExtra("taskId", bean.id);
        startActivity(intent);
    }
}
