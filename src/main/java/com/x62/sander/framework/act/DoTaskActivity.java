/*
 * Screen for submitting one task. The user picks a single image, it is uploaded through AliOss,
 * and the result comes back as a message-bus event. Control passes from the picker result, to the
 * upload, to one of two @MsgReceiver methods, and on success to the do_task request. On success,
 * that request's callback notifies listeners with groupId + 10 and closes the screen. The loading
 * indicator shown at submit stays up until the upload fails or do_task completes.
 */
package com.x62.sander.framework.act;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ActivityDoTaskBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.listener.OnTitleClickListener;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.network.AliOss;

import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.io.File;

/**
 * 做任务
 *
 */
public class DoTaskActivity extends BaseActivity implements View.OnClickListener{

    private ActivityDoTaskBinding binding;
    private String taskId;
    private String taskName;
    private long groupId;
    /**
     * Filled by the upload success event and read by do_task to build the request body.
     */
    String screenshot;
    /**
     * Null until an image is picked; submit refuses to upload while it is empty.
     */
    private String photoPath;

    @Override
    public View getContentView() {
        binding = (ActivityDoTaskBinding) initView(R.layout.activity_do_task);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
        title.showTitleView(R.mipmap.home_nav_return_black, null, "任务名称",  null, null, new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        }, false);
    }

    @Override
    protected void initData() {
        taskId = getIntent().getStringExtra("taskId");
        taskName = getIntent().getStringExtra("taskName");
        groupId = getIntent().getLongExtra("groupId",0);
        // Replaces the placeholder title set in initHeader with the task name from the intent.
        rtBinding.title.setTitle(taskName);
    }

    @Override
    protected void initListener() {
        binding.iv.setOnClickListener(this);
        binding.tvSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv://图片
                Intent intent =new Intent(this, ImagePickActivity.class);
                intent.putExtra("max",1);
                // The picker is given 400907, and onActivityResult accepts only that value as the
                // result code, together with request code 200.
                intent.putExtra("msgEventId", 400907);
                this.startActivityForResult(intent,200);
                break;
            case R.id.tv_submit://提交
                if(TextUtils.isEmpty(photoPath)){
                    ToastUtil.showShortToast("请选要上传的图片");
                }else{
                    showLoading();
                    // These are the ids of the two @MsgReceiver methods below: 400905 continues to
                    // do_task, and 400906 hides loading and shows an error.
                    AliOss.getInstance().upload(photoPath,new int[]{400905,400906});
                }

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==200&&resultCode==400907){
            if(data!=null){
                String[] stringArrayExtra = data.getStringArrayExtra("list");
                // Takes the first path; the picker was asked for at most one image.
                photoPath = stringArrayExtra[0];
                ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
                options.obj = this;
                options.file = new File(photoPath);
                options.iv = binding.iv;
                ImageLoaderWrapper.load(options);
            }
        }
    }

    @MsgReceiver(id = 400905)
    public void onTeamImageUploadSuccess(MsgEvent<String> event){
        // event.t is stored as the screenshot and sent on at once. Loading stays visible until
        // do_task completes.
        screenshot = event.t;
        do_task();
    }

    @MsgReceiver(id = 400906)
    public void onTeamImageUploadFail(MsgEvent<String> event){
        hideLoading();
        ToastUtil.showShortToast("上传朋友圈发送后截图失败");
    }

    /**
     * 做任务接口
     */
    private void do_task(){
        startRequestNetData(service.do_task("{\"taskId\": \""
                        +taskId
                        +"\",\"screenshot\": \""
                        +screenshot
                        +"\"}"),
                new OnRecvDataListener<CommonBean>() {
                    @Override
                    public void onRecvData(CommonBean o) {
                        if(o.code==1){
                            ToastUtil.showShortToast("做任务成功 请耐心等待审核！");
                            // groupId is a long, so it goes through a string to become an int
                            // before 10 is added. For example, groupId 3 posts 13 and the default
                            // 0 posts 10. A value outside the int range throws
                            // NumberFormatException.
                            controller.postUpdataMainListener(Integer.parseInt("" + groupId) + 10);
                            finish();
                        }else {
                            ToastUtil.showShortToast(o.msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        ToastUtil.showShortToast("提交失败，请重试");
                    }

                    @Override
                    public void onComplate() {
                        super.onComplate();
                        hideLoading();
                    }
                });
    }
}
