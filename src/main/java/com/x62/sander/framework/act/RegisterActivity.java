/*
 * Completes account registration for a login that arrives with a loginId and, optionally, an
 * openId passed as intent extras. The register button is enabled only while the invitation code
 * field has text. Pressing it sends the ids, the code and an optional wxNum. On success it stores
 * the session in Cache and UserInfoSession, then moves on to the personal info screen.
 */
package com.x62.sander.framework.act;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Toast;

import app.SanDerActivity;

import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.bean.User;
import com.x62.sander.databinding.ActivityRegisterBinding;
import com.x62.sander.framework.base.BaseActivity;
import com.x62.sander.framework.view.TitleView;

import commons.utils.Cache;

import sander.bean.LoginBean;
import sander.bean.TokenBean;
import sander.mine.PersonalInfoFragment1;
import sander.mine.UserInfoSession;

public class RegisterActivity extends BaseActivity {
    private String loginId;
    private String openId;
    private String wxNum;
    private ActivityRegisterBinding binding;

    @Override
    public View getContentView() {
        binding = (ActivityRegisterBinding) initView(R.layout.activity_register);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView title) {

    }

    @Override
    protected void initData() {
        // Both extras are read once here and used only when the register button is pressed.
        loginId = getIntent().getStringExtra("loginId");
        openId = getIntent().getStringExtra("openId");
    }

    @Override
    protected void initListener() {
        binding.etInvitationCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only emptiness is checked, so a code of spaces enables the button, but it is
                // trimmed to an empty string when sent.
                if (TextUtils.isEmpty(s)) {
                    binding.tvRegister.setEnabled(false);
                } else {
                    binding.tvRegister.setEnabled(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        binding.tvRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginBean lb = new LoginBean();
                lb.loginId = loginId;
                lb.invitationCode = binding.etInvitationCode.getText().toString().trim();
                // openId and wxNum are set on the request only when they are non-empty, so blank
                // values are never sent.
                if (!TextUtils.isEmpty(openId)) {
                    lb.openId = openId;
                }
                wxNum=binding.etWxNum.getText().toString().trim();
                if (!TextUtils.isEmpty(wxNum)) {
                    lb.wxNum = wxNum;
                }
                showLoading();
                startRequestNetData(service.register(lb), new OnRecvDataListener<User>() {
                    @Override
                    public void onRecvData(User o) {
                        // Code 1 means success. The token is stored together with the time it was
                        // created, and both it and the user are saved base64-encoded in Cache. The
                        // in-memory session is also updated, so later screens can read the user
                        // without decoding it.
                        if (o.code == 1) {
                            TokenBean token = new TokenBean();
                            token.token = o.data.token;
                            token.createTime = System.currentTimeMillis();
                            Cache cache = Cache.getInstance();
                            cache.save("isLogin", true);
                            cache.save("token", token.base64());
                            cache.save("user", o.data.user.base64());
                            UserInfoSession.getInstance().setUser(o.data.user);
                            Intent intent = new Intent(RegisterActivity.this, SanDerActivity.class);
                            intent.putExtra("clazz", PersonalInfoFragment1.class);
                            // The "from" value of "login" is passed to PersonalInfoFragment1. This
                            // activity then finishes, so going back does not return to
                            // registration.
                            intent.putExtra("from", "login");
                            startActivity(intent);
                            finish();
                        } else {
                            // On any other code the server's message is shown and the user stays
                            // here to try again.
                            Toast.makeText(RegisterActivity.this, o.msg, Toast.LENGTH_SHORT).show();
                        }
                        hideLoading();
                    }

                    @Override
                    public void onError(Exception e) {
                        // hideLoading is called on both the success path and the error path, so
                        // the loading indicator never stays up.
                        hideLoading();
                    }
                });
            }
        });
    }
}
