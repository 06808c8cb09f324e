package com.x62.sander.framework.act;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.login.LoginFragment1;
import sander.main.SanDerMainFragment;
import sander.mine.PersonalInfoFragment1;
import sander.mine.UserInfoSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.A1Support.call;
import static testsupport.A1Support.clazz;
import static testsupport.A1Support.click;
import static testsupport.A1Support.follow;
import static testsupport.A1Support.open;
import static testsupport.A1Support.smsCode;
import static testsupport.A1Support.token;
import static testsupport.A1Support.type;
import static testsupport.A1Support.until;
import static testsupport.A1Support.wechatAnswers;

/** A3: a WeChat user without an account binds a phone and registers; WeChat then logs in. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneJobTest {

    @Test
    public void weChatWithoutAccountBindsPhoneAndRegisters() {
        String invitation = call("GET", "v1/api/user/me", token("13800000401"), null)
                .getAsJsonObject("data").get("invitationCode").getAsString();
        ActivityController<SanDerActivity> login = open(LoginFragment1.class, null);
        click(login.get(), R.id.iv);
        wechatAnswers("wang");
        until("phone binding opened", login.get()::isFinishing);
        login.destroy();
        BindingPhoneActivity bind = follow(login.get(), BindingPhoneActivity.class).get();

        type(bind, R.id.et_phone_num, "13800000402");
        String code = smsCode(bind, R.id.tv_verification_code, "13800000402");
        until("code sent", () -> "已发送验证码，请及时查收".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_verification_code, code + "1");
        click(bind, R.id.tv_login_button);
        until("wrong code refused", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_verification_code, code);
        click(bind, R.id.tv_login_button);
        until("checked", bind::isFinishing);
        RegisterActivity register = follow(bind, RegisterActivity.class).get();
        assertEquals("13800000402", register.getIntent().getStringExtra("loginId"));
        assertEquals("openid-wang", register.getIntent().getStringExtra("openId"));

        type(register, R.id.et_invitation_code, invitation);
        click(register, R.id.tv_register);
        until("registered", register::isFinishing);
        assertEquals(PersonalInfoFragment1.class, clazz(shadowOf(register).getNextStartedActivity()));
        String id = UserInfoSession.getInstance().getUser().id;
        JsonObject me = call("GET", "v1/api/user/me", token("13800000402"), null).getAsJsonObject("data");
        assertEquals(id, me.get("id").getAsString());
        assertEquals("unionid-wang", me.get("unionid").getAsString());

        UserInfoSession.getInstance().setUser(null);
        ActivityController<SanDerActivity> again = open(LoginFragment1.class, null);
        click(again.get(), R.id.iv);
        wechatAnswers("wang");
        until("WeChat login", again.get()::isFinishing);
        assertEquals("13800000402", UserInfoSession.getInstance().getUser().phone);
        assertEquals(SanDerMainFragment.class, clazz(shadowOf(again.get()).getNextStartedActivity()));
    }
}
