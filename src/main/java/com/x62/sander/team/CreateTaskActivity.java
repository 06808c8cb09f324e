/*
 * Publishes a new task for the user's team. It reads the cached team status, shows the remaining
 * score once a 400610 request returns 400611, and validates the form into a shared nine-slot
 * params array. Submitting uploads the chosen images first (400190). The 400191 handler joins the
 * returned URLs and calls submit, which fills the last slots and sends the task as 400200. A reply
 * of 400201 or 400202 ends the flow; 400192 reports a failed upload.
 */
package com.x62.sander.team;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.image.NineImageChooseLayout;
import com.x62.sander.network.model.resp.MyScoreResp;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.task.TaskModel;

import commons.annotations.OldLayoutBind;
import commons.base.BaseBean;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.util.List;

import sander.bean.AliOssBean;

@OldLayoutBind(id = R.layout.activity_task_create)
public class CreateTaskActivity extends SanDerBaseActivity {

    @ViewBind.Bind(id = R.id.surplus_score)
    private TextView mSurplusScore;
    @ViewBind.Bind(id = R.id.TaskName)
    private EditText mTaskName;
    @ViewBind.Bind(id = R.id.TaskDescribe)
    private EditText mTaskDescribe;
    @ViewBind.Bind(id = R.id.NineImageChooseLayout)
    private NineImageChooseLayout mNineImageChooseLayout;
    @ViewBind.Bind(id = R.id.TaskReward)
    private EditText mTaskReward;
    @ViewBind.Bind(id = R.id.TaskNumberLimit)
    private EditText mTaskNumberLimit;
    @ViewBind.Bind(id = R.id.TaskDeadline)
    private EditText mTaskDeadline;

    @ViewBind.Bind(id = R.id.cb)
    private CheckBox cb;

    /**
     * Slot layout: 0 groupId, 1 name, 2 description, 3 reward, 4 number limit, 5 deadline, 6 the
     * constant "1", 7 joined image URLs, 8 checkbox flag. The array is reused across attempts, so
     * a retry overwrites the slots.
     */
    private String[] params = new String[9];

    private MyTeamStatus myTeamStatus;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // If nothing is cached under "MyTeam", "{}" is decoded instead. submit later reads
        // myGroupInfo from this object without a null check.
        String base64 = Cache.getInstance().read("MyTeam", "{}");
        myTeamStatus = BaseBean.base64ToObject(base64, MyTeamStatus.class);
        // Shows a score of "0" until showMyScore replaces it.
        mSurplusScore.setText(ResUtils.getString(R.string.CreateTask_SurplusScore, "0"));

        showLoading();
        MsgEvent<String> event = new MsgEvent<>();
        event.id = 400610;
        event.t = "";
        MsgBus.send(event);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.CreateTaskSubmit:
                String param = mTaskName.getText().toString().trim();
                if (TextUtils.isEmpty(param)) {
                    toast("请输入任务名称");
                    break;
                }
                params[1] = param;
                param = mTaskDescribe.getText().toString().trim();
                if (TextUtils.isEmpty(param)) {
                    toast("请输入任务描述");
                    break;
                }
                params[2] = param;
                // The images are not stored in params here; they go to the upload step, and only
                // the returned URLs reach slot 7.
                List<String> images = mNineImageChooseLayout.getImages();
                if (images.size() <= 0) {
                    toast("请输选择图片");
                    break;
                }
                param = mTaskReward.getText().toString().trim();
                if (TextUtils.isEmpty(param)) {
                    toast("请输入单笔奖励");
                    break;
                }
                // Reward, number limit and deadline are each rejected when
                // TaskModel.isNegativeInteger returns true for the text.
                if (TaskModel.isNegativeInteger(param)) {
                    toast("请输入正确的奖励积分");
                    break;
                }
                params[3] = param;
                param = mTaskNumberLimit.getText().toString().trim();
                if (TextUtils.isEmpty(param)) {
                    toast("请输入人数上限");
                    break;
                }
                if (TaskModel.isNegativeInteger(param)) {
                    toast("请输入正确的人数上限");
                    break;
                }
                params[4] = param;
                param = mTaskDeadline.getText().toString().trim();
                if (TextUtils.isEmpty(param)) {
                    toast("请输入任务期限");
                    break;
                }
                if (TaskModel.isNegativeInteger(param)) {
                    toast("请输入正确的任务期限");
                    break;
                }
                params[5] = param;

                // The checkbox becomes "1" when checked and "0" when not.
                params[8] = (cb.isChecked() ? "1" : "0");

                // Loading stays up through the upload and the create call. It is hidden by either
                // failure handler or by onCreateTaskSuccess.
                showLoading();
                MsgEvent<List<String>> event = new MsgEvent<>();
                event.id = 400190;
                event.t = images;
                MsgBus.send(event);
                break;
        }
    }

    @MsgReceiver(id = 400611)
    void showMyScore(MsgEvent<MyScoreResp> event) {
        hideLoading();
        mSurplusScore.setText(ResUtils.getString(R.string.CreateTask_SurplusScore, event.t.integralNum));
    }

    private void submit(String images) {
        // Concatenating with "" turns groupId into a String whatever its declared type.
        params[0] = "" + myTeamStatus.myGroupInfo.groupId;
        params[6] = "1";
        params[7] = images;
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400200;
        event.t = params;
        MsgBus.send(event);
    }

    @MsgReceiver(id = 400201)
    public void onCreateTaskSuccess(MsgEvent<String> event) {
        //通知主界面刷新
        controller.postUpdataMainListener(2);
        // 100020 is sent after the main-screen update and before the screen closes.
        hideLoading();
        toast("创建成功");
        MsgBus.send(100020);
        finish();
    }

    @MsgReceiver(id = 400202)
    public void onCreateTaskFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400191)
    public void onTaskImageUploadSuccess(MsgEvent<List<AliOssBean>> event) {
        List<AliOssBean> beans = event.t;
        // Joins the URLs with commas. For example, URLs a and b build "a,b," and then "a,b". For
        // an empty list the size check skips deleteCharAt, which would otherwise be called at
        // index -1, and submit receives "".
        int size = beans.size();
        StringBuilder images = new StringBuilder();
        for (int i = 0; i < size; i++) {
            images.append(beans.get(i).url);
            images.append(",");
        }
        if (size > 0) images.deleteCharAt(images.length() - 1);
        submit(images.toString());
    }

    @MsgReceiver(id = 400192)
    public void onTaskImageUploadFail(MsgEvent<List<AliOssBean>> event) {
        hideLoading();
        toast("图片上传失败，请重试");
    }
}
