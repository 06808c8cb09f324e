/*
 * Shows the verification list for one task and lets the user open a submitter's screenshot. It
 * reads a TaskBean from the intent, stores its id in params[0] and sends event 400250, which
 * TaskModel turns into an HTTP request. The adapter is filled when reply 400251 arrives. Tapping a
 * row opens VerifyScreenshotActivity for a result, and a matching result notifies the controller
 * and reloads the list.
 */
package com.x62.sander.task;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.framework.act.VerifyScreenshotActivity;
import com.x62.sander.network.model.resp.TaskVerifyResp;
import com.x62.sander.team.adapter.TaskVerifyAdapter;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.bean.TaskBean;
import sander.bean.TaskVerifyUserBean;

@OldLayoutBind(id = R.layout.activity_task_verify)
public class TaskVerifyActivity extends SanDerBaseActivity implements TaskVerifyAdapter.OnTaskOperationClickListener {

    @ViewBind.Bind(id = R.id.TaskName)
    private TextView mTaskName;
    @ViewBind.Bind(id = R.id.TaskVerify)
    private RecyclerView mTaskVerify;

    /**
     * Request array reused for every load: index 0 is the task id and index 1 the type filter. The
     * same array instance is sent as the event payload each time.
     */
    private String[] params = new String[2];
    private TaskBean bean;
    /**
     * Of these filters, loadData only ever sends types[1].
     */
    private String[] types = {"1", "0"};
    private TaskVerifyAdapter adapter;
    private boolean flag;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTaskVerify.setLayoutManager(new LinearLayoutManager(this));
        // The caller must pass a serializable TaskBean under "bean"; without it, bean is null and
        // the next line throws.
        bean = (TaskBean) getIntent().getSerializableExtra("bean");
        mTaskName.setText(bean.taskName);
        adapter = new TaskVerifyAdapter(this);
        adapter.setOnTaskOperationClickListener(this);
        mTaskVerify.setAdapter(adapter);
        params[0] = bean.id + "";
        loadData();
    }

    private void loadData() {
        showLoading();
        // Always requests types[1], so each reload fetches the same filtered list.
        params[1] = types[1];
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400250;
        event.t = this.params;
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400251)
    void getTaskVerifyListSuccess(MsgEvent<TaskVerifyResp> event) {
        hideLoading();
        adapter.setData(event.t.data);
    }

    @MsgReceiver(id = 400252)
    void getTaskVerifyListFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    /**
     * Reply to a 400260 verify request; the list is reloaded so the verified entry's state is
     * refreshed.
     */
    @MsgReceiver(id = 400261)
    void taskVerifySuccess(MsgEvent<TaskVerifyResp> event) {
        hideLoading();
        toast("审核成功");
        flag = true;
        loadData();
    }

    @MsgReceiver(id = 400262)
    void taskVerifyFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @Override
    public void onTaskOperationClick(TaskVerifyUserBean bean) {
        Intent intent = new Intent(this, VerifyScreenshotActivity.class);
        intent.putExtra("taskId", this.bean.id);
        intent.putExtra("userId", bean.userId);
        intent.putExtra("screenshot", bean.screenshot);
        intent.putExtra("name", bean.name);
        // Request code 2001 is matched again in onActivityResult.
        startActivityForResult(intent, 2001);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must be 2001, so the list only refreshes when
        // the screenshot screen finishes with that result code. The value 4 is passed to the
        // controller as is.
        if (requestCode == 2001 && resultCode == 2001) {
            controller.postUpdataMainListener(4);
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
