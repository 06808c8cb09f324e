/*
 * Shows one user's screenshot for a task and lets the reviewer approve it. initData reads the
 * intent extras taskId, userId, name and screenshot, and loads the image with Glide. Tapping the
 * verify button sends an audit request built from the stored taskId and userId. A response code of
 * 1 returns result 2001 and closes the screen.
 */
package com.x62.sander.framework.act;

import android.view.View;
import android.widget.Toast;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ActivityVerifyScreenshotBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.listener.OnTitleClickListener;
import com.x62.sander.framework.model.BodyAuditUserTask;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.view.TitleView;

/**
 * 审核
 */

public class VerifyScreenshotActivity extends BaseActivity implements View.OnClickListener {

    private ActivityVerifyScreenshotBinding binding;

    @Override
    public View getContentView() {
        // Keeps the binding so initData and initListener, which BaseActivity calls after this
        // method, can reach iv and tvVerify.
        binding = (ActivityVerifyScreenshotBinding) initView(R.layout.activity_verify_screenshot);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {
        // The title text is left empty here because initData, which runs right after initHeader,
        // sets it from the name extra.
        title.showTitleView(
                R.mipmap.home_nav_return_black,
                null,
                "",
                null,
                null, new OnTitleClickListener() {
                    @Override
                    public void onLeftClick() {
                        VerifyScreenshotActivity.this.finish();
                    }

                    @Override
                    public void onRightClick() {
                    }
                }, false);
    }

    private long taskId;
    private String userId;

    @Override
    protected void initData() {
        // A missing taskId extra yields -1, which is later sent as the string "-1".
        taskId = getIntent().getLongExtra("taskId", -1);
        userId = getIntent().getStringExtra("userId");
        String name = getIntent().getStringExtra("name");
        String screenshot = getIntent().getStringExtra("screenshot");
        rtBinding.title.setTitle(name + "的朋友圈截图");

        // Uses the application context rather than the activity; the placeholder shows until the
        // screenshot has loaded.
        Glide.with(SanDerApplication.getContext())
                .load(screenshot)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_error)
                        .centerCrop())
                .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                .into(binding.iv);
    }

    @Override
    protected void initListener() {
        binding.tvVerify.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_verify:
                // The overlay shown here is hidden again in onComplate below.
                showLoading();
                BodyAuditUserTask auditTask = new BodyAuditUserTask();
                auditTask.userId = userId;
                auditTask.taskId = taskId + "";
                startRequestNetData(service.audit_user(auditTask), new OnRecvDataListener<CommonBean>() {
                    @Override
                    public void onRecvData(CommonBean bean) {
                        // Only code 1 counts as success, and any other code leaves the screen open
                        // with no message. 2001 is the result code the opening screen receives on
                        // success.
                        if (bean.code == 1) {
                            Toast.makeText(VerifyScreenshotActivity.this, "审核成功", Toast.LENGTH_SHORT).show();
                            setResult(2001);
                            finish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplate() {
                        hideLoading();
                    }
                });
                break;
        }
    }
}
