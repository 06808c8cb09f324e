/*
 * Screen that takes a phone number and an SMS code for the openId and wxNum it was started with.
 * On a successful check it opens RegisterActivity with all three values and closes itself. Both
 * network calls build their JSON body by hand and pair showLoading with hideLoading in onComplate.
 * A 60-second CountDownTimer and the flag field together lock the code button while a code is
 * pending. One TextWatcher on both inputs enables or disables the code and login buttons as the
 * fields are filled or emptied.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.SanDerActivity;

import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ActivityBindingPhoneBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.framework.view.TitleView;

import commons.utils.ResUtils;

import sander.webview.WebViewFragment;

/**
 * 绑定手机号
 *
 */
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener{

    private ActivityBindingPhoneBinding binding;//视图组件集合
    private String openId;
    private String wxNum;
    /**
     * True while no countdown is running. The TextWatcher reads it so that typing cannot re-enable
     * the code button during a countdown.
     */
    private boolean flag = true;

    @Override
    public View getContentView() {
        binding = (ActivityBindingPhoneBinding) initView(R.layout.activity_binding_phone);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {}

    @Override
    protected void initData() {
        // Either extra may be null if the caller left it out. Both are only read again when they
        // are passed on to RegisterActivity after a successful check.
        openId = getIntent().getStringExtra("openId");
        wxNum = getIntent().getStringExtra("wxNum");
    }

    @Override
    protected void initListener() {
        // One watcher serves both fields, so its CharSequence argument is whichever field just
        // changed.
        binding.etPhoneNum.addTextChangedListener(textWatcher);
        binding.etVerificationCode.addTextChangedListener(textWatcher);

        binding.tvVerificationCode.setOnClickListener(this);
        binding.tvLoginButton.setOnClickListener(this);
        binding.tvUserProtocol.setOnClickListener(this);
        binding.tvPrivacyClause.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvPrivacyClause://隐私条款
                // Both document links open SanDerActivity hosting WebViewFragment; they differ
                // only in the title and api extras.
                Intent intent4=new Intent(this, SanDerActivity.class);
                intent4.putExtra("clazz", WebViewFragment.class);
                intent4.putExtra("type", "api");
                intent4.putExtra("title", "隐私政策");
                intent4.putExtra("api", "5");
                startActivity(intent4);
                break;
            case R.id.tvUserProtocol://用户协议
                Intent intent3=new Intent(this, SanDerActivity.class);
                intent3.putExtra("clazz", WebViewFragment.class);
                intent3.putExtra("type", "api");
                intent3.putExtra("title", "用户协议");
                intent3.putExtra("api", "4");
                startActivity(intent3);
                break;
            case R.id.tv_verification_code://获取验证码
                String phone = binding.etPhoneNum.getText().toString().trim();
                if(TextUtils.isEmpty(phone)){
                    ToastUtil.showShortToast(getString(R.string.Login_PhoneNumberEmptyTip));
                }else{
                    // The button is disabled and flag cleared before the request goes out, so the
                    // code cannot be requested again during the countdown. start() restores both
                    // through onFinish if sending fails.
                    binding.tvVerificationCode.setEnabled(false);
                    flag = false;
                    timer.start();
                    start();
                }
                break;
            case R.id.tv_login_button://登录
                // The phone is checked before the code, so with both fields empty only the phone
                // message appears. check() runs only when both are non-empty.
                String trim = binding.etPhoneNum.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    ToastUtil.showShortToast(getString(R.string.Login_PhoneNumberEmptyTip));
                }else{
                    String s = binding.etVerificationCode.getText().toString().trim();
                    if(TextUtils.isEmpty(s)){
                        ToastUtil.showShortToast(getString(R.string.Login_VerificationCodeHint));
                    }else{
                        check();
                    }
                }
                break;
        }
    }

    /**
     * Runs for 60 seconds and ticks every second. onTick appends the seconds left to the button
     * label; for example, 45000 ms left gives the label followed by (45).
     */
    private CountDownTimer timer = new CountDownTimer(60*1000,1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String str = ResUtils.getString(R.string.Login_GetVerificationCode)+"("+millisUntilFinished/1000+")";
            binding.tvVerificationCode.setText(str);
        }

        @Override
        public void onFinish() {
            // Restores the button, its label and flag. start() also calls this directly after
            // cancel() to undo the lock when sending fails.
            binding.tvVerificationCode.setEnabled(true);
            binding.tvVerificationCode.setText(R.string.Login_GetVerificationCode);
            flag = true;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // When the changed field is non-empty, the code button is enabled exactly when flag is
            // true, and login is enabled only if the code field also has text.
            if(!TextUtils.isEmpty(s)){
                if(flag){
                    binding.tvVerificationCode.setEnabled(true);
                }else{
                    binding.tvVerificationCode.setEnabled(false);
                }
                String trim = binding.etVerificationCode.getText().toString().trim();
                if(!TextUtils.isEmpty(trim)){
                    binding.tvLoginButton.setEnabled(true);
                }else{
                    binding.tvLoginButton.setEnabled(false);
                }
            }else{
                // When the changed field is empty, login is disabled if the code field is empty,
                // and the code button is disabled if the phone field is empty. Every other button
                // state is left as it was.
                String trim = binding.etVerificationCode.getText().toString().trim();
                if(TextUtils.isEmpty(trim)){
                    binding.tvLoginButton.setEnabled(false);
                }
                String s1 = binding.etPhoneNum.getText().toString().trim();
                if(TextUtils.isEmpty(s1)){
                    binding.tvVerificationCode.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 发送验证码
     */
    private void start() {
        showLoading();
        // The body is a literal JSON string holding the trimmed phone and type 3, the same type
        // that check() sends.
        startRequestNetData(service.start("{\"phone\":\""
                        +binding.etPhoneNum.getText().toString().trim()
                        +"\",\"type\":\"3\"}"),
                new OnRecvDataListener<CommonBean>() {
                    @Override
                    public void onRecvData(CommonBean o) {
                        // Code 1 means the SMS was sent. Any other code shows the server's msg and
                        // ends the countdown early so the user can ask again.
                        if(o.code==1){
                            ToastUtil.showShortToast("已发送验证码，请及时查收");
                        } else {
                            ToastUtil.showShortToast(o.msg);
                            timer.cancel();
                            timer.onFinish();
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        e.printStackTrace();
                        timer.cancel();
                        timer.onFinish();
                    }

                    @Override
                    public void onComplate() {
                        super.onComplate();
                        hideLoading();
                    }
                });
    }

    /**
     * 核实验证码
     */
    private void check(){
        showLoading();
        startRequestNetData(service.check("{\"phone\":\""
                        +binding.etPhoneNum.getText().toString().trim()
                        +"\",\"code\":\""
                        +binding.etVerificationCode.getText().toString().trim()
                        +"\",\"type\":\"3\"}"),
                new OnRecvDataListener<CommonBean>() {
                    @Override
                    public void onRecvData(CommonBean o) {
                        // On success the phone, openId and wxNum go to RegisterActivity. The timer
                        // is cancelled before finish() so its ticks stop writing to this screen's
                        // views.
                        if(o.code==1){
                            Intent intent =new Intent(BindingPhoneActivity.this, RegisterActivity.class);
                            intent.putExtra("loginId",binding.etPhoneNum.getText().toString().trim());
                            intent.putExtra("openId",openId);
                            intent.putExtra("wxNum",wxNum);
                            startActivity(intent);
                            timer.cancel();
                            finish();
                        } else {
                            ToastUtil.showShortToast(o.msg);
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        // A failed request only prints the stack trace. No message is shown, and
                        // the inputs and countdown stay as they were.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplate() {
                        super.onComplate();
                        hideLoading();
                    }
                });
    }
}
