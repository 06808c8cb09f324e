/*
 * Robolectric test of a first WeChat login. A WeChat answer for an unknown user finishes the login
 * screen and opens BindingPhoneActivity, where a phone number is verified with an SMS code.
 * RegisterActivity then takes an invitation code. After registration, the server's user for that
 * phone carries the session's id and the unionid from WeChat. A second WeChat login, with the
 * session cleared, goes straight to the main screen.
 */
package com.x62.sander.framework.act;

import com.google.gson.JsonObject;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.login.LoginFragment1;
import sander.main.SanDerMainFragment;
import sander.mine.PersonalInfoFragment1;
import sander.mine.UserInfoSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.call;
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.click;
import static testsupport.StandIn.close;
import static testsupport.StandIn.next;
import static testsupport.StandIn.open;
import static testsupport.StandIn.smsCode;
import static testsupport.StandIn.token;
import static testsupport.StandIn.type;
import static testsupport.StandIn.until;
import static testsupport.StandIn.wechatAnswers;

/** A WeChat user without an account binds a phone and registers; WeChat then logs in. */
@RunWith(RobolectricTestRunner.class)
public class BindingPhoneJobTest {

    @Test
    public void weChatWithoutAccountBindsPhoneAndRegisters() {
        // The invitation code of an existing account is read from the server first, because
        // registration below needs one.
        String invitation = call("GET", "user/me", token("13800000401"), null)
                .getAsJsonObject("data").get("invitationCode").getAsString();
        SanDerActivity login = open(LoginFragment1.class, null);
        // The R.id.iv view starts the WeChat login, and wechatAnswers then supplies the WeChat
        // reply for wang.
        click(login, R.id.iv);
        wechatAnswers("wang");
        until(login::isFinishing);
        close(login);
        BindingPhoneActivity bind = next(login);

        type(bind, R.id.et_phone_num, "13800000402");
        String code = smsCode(bind, R.id.tv_verification_code, "13800000402");
        until(() -> "已发送验证码，请及时查收".equals(ShadowToast.getTextOfLatestToast()));
        // A wrong code, the real one with a 1 appended, must be refused with a toast before the
        // right code is accepted.
        type(bind, R.id.et_verification_code, code + "1");
        click(bind, R.id.tv_login_button);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(bind, R.id.et_verification_code, code);
        click(bind, R.id.tv_login_button);
        until(bind::isFinishing);
        RegisterActivity register = next(bind);
        // The bound phone and the openid from WeChat are handed on to RegisterActivity as extras.
        assertEquals("13800000402", register.getIntent().getStringExtra("loginId"));
        assertEquals("openid-wang", register.getIntent().getStringExtra("openId"));

        type(register, R.id.et_invitation_code, invitation);
        click(register, R.id.tv_register);
        until(register::isFinishing);
        // A new account goes on to PersonalInfoFragment1 rather than the main screen.
        assertEquals(PersonalInfoFragment1.class, clazz(shadowOf(register).getNextStartedActivity()));
        String id = UserInfoSession.getInstance().getUser().id;
        JsonObject me = call("GET", "user/me", token("13800000402"), null).getAsJsonObject("data");
        assertEquals(id, me.get("id").getAsString());
        assertEquals("unionid-wang", me.get("unionid").getAsString());

        // Clearing the session makes the second attempt a fresh login. It must find the account
        // through WeChat and fill in the bound phone.
        UserInfoSession.getInstance().setUser(null);
        SanDerActivity again = open(LoginFragment1.class, null);
        click(again, R.id.iv);
        wechatAnswers("wang");
        until(again::isFinishing);
        assertEquals("13800000402", UserInfoSession.getInstance().getUser().phone);
        assertEquals(SanDerMainFragment.class, clazz(shadowOf(again).getNextStartedActivity()));
    }
}
