/*
 * Drives LoginFragment1 through StandIn helpers that type, click and fetch the SMS code the test
 * server issued. The first test covers the empty-phone check, a wrong code, a first login that
 * leads to the personal-info page with a skip button, and a second login that goes straight to the
 * main screen. The second test puts the server in invite-only mode, so an unknown phone is sent to
 * RegisterActivity. There the invitation code is validated, and the new user's row records phone,
 * WeChat id and inviter.
 */
package sander.login;

import android.content.Intent;
import android.view.View;

import com.google.gson.JsonObject;
import com.x62.sander.R;
import com.x62.sander.framework.act.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.main.SanDerMainFragment;
import sander.mine.PersonalInfoFragment1;
import sander.mine.UserInfoSession;
import standin.ApiServer;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.call;
import static testsupport.StandIn.click;
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.next;
import static testsupport.StandIn.open;
import static testsupport.StandIn.smsCode;
import static testsupport.StandIn.token;
import static testsupport.StandIn.type;
import static testsupport.StandIn.until;

/** Log in by phone and SMS code; a phone the server does not know goes to registration. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {

    @Test
    public void phoneAndSmsCodeLogIn() {
        SanDerActivity screen = open(LoginFragment1.class, null);
        // Asking for a code with no phone typed shows the empty-phone tip.
        click(screen, R.id.VerificationCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Login_PhoneNumberEmptyTip),
                ShadowToast.getTextOfLatestToast());

        type(screen, R.id.PhoneNumber, "13800000201");
        String code = smsCode(screen, R.id.VerificationCode, "13800000201");
        until(() -> RuntimeEnvironment.getApplication().getString(R.string.Login_GetVerificationCodeSuccessTip)
                .equals(ShadowToast.getTextOfLatestToast()));
        // Appending a digit makes a code that cannot match, so the wrong-code toast appears and no
        // session is stored.
        type(screen, R.id.EtVerificationCode, code + "9");
        click(screen, R.id.login_button);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserInfoSession.getInstance().isLogin());

        type(screen, R.id.EtVerificationCode, code);
        click(screen, R.id.login_button);
        until(() -> screen.isFinishing());
        assertEquals("13800000201", UserInfoSession.getInstance().getUser().phone);
        // peek leaves the intent queued, and next(screen) below then opens that page.
        Intent next = shadowOf(screen).peekNextStartedActivity();
        assertEquals(PersonalInfoFragment1.class, clazz(next));
        SanDerActivity info = next(screen);
        assertEquals(View.VISIBLE, info.findViewById(R.id.Skip).getVisibility());

        // The same phone logging in a second time skips the personal-info page and goes to the
        // main screen.
        SanDerActivity again = open(LoginFragment1.class, null);
        type(again, R.id.PhoneNumber, "13800000201");
        type(again, R.id.EtVerificationCode, smsCode(again, R.id.VerificationCode, "13800000201"));
        click(again, R.id.login_button);
        until(again::isFinishing);
        assertEquals(SanDerMainFragment.class, clazz(shadowOf(again).getNextStartedActivity()));
    }

    @Test
    public void unknownPhoneRegistersWithInvitationCode() {
        ApiServer server = StandIn.server();
        // The inviter is an existing user fetched through the API with its own token, which gives
        // its invitation code and id.
        JsonObject inviter = call("GET", "user/me", token("13800000202"), null).getAsJsonObject("data");
        // Invite-only mode is switched off in the finally block, so the server is reset even when
        // an assertion fails.
        server.inviteOnly(true);
        try {
            SanDerActivity screen = open(LoginFragment1.class, null);
            type(screen, R.id.PhoneNumber, "13800000203");
            type(screen, R.id.EtVerificationCode, smsCode(screen, R.id.VerificationCode, "13800000203"));
            click(screen, R.id.login_button);
            until(screen::isFinishing);
            // The unknown phone is not logged in. The login screen passes that phone to
            // registration as loginId.
            assertFalse(UserInfoSession.getInstance().isLogin());
            RegisterActivity register = next(screen);
            assertEquals("13800000203", register.getIntent().getStringExtra("loginId"));

            View button = register.findViewById(R.id.tv_register);
            // Typing a code and then clearing it leaves the register button disabled.
            type(register, R.id.et_invitation_code, "X");
            type(register, R.id.et_invitation_code, "");
            assertFalse(button.isEnabled());
            // A code the server does not know yields its not-found toast.
            type(register, R.id.et_invitation_code, "SD999999");
            click(register, R.id.tv_register);
            until(() -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));
            type(register, R.id.et_invitation_code, inviter.get("invitationCode").getAsString());
            type(register, R.id.et_wx_num, "wx_203");
            click(register, R.id.tv_register);
            until(register::isFinishing);
            assertTrue(UserInfoSession.getInstance().isLogin());
            Intent next = shadowOf(register).getNextStartedActivity();
            assertEquals(PersonalInfoFragment1.class, clazz(next));
            assertEquals("login", next.getStringExtra("from"));
            // The server row must hold the phone, the WeChat id under "wechar" and a superior
            // equal to the inviter's id. The row itself is the assertion message on failure.
            String row = server.row("user", Long.parseLong(UserInfoSession.getInstance().getUser().id));
            assertTrue(row, row.contains("\"phone\":\"13800000203\"") && row.contains("\"wechar\":\"wx_203\""));
            assertTrue(row, row.contains("\"superior\":\"" + inviter.get("id").getAsString() + "\""));
            SanDerActivity info = StandIn.start(next);
            assertEquals(View.VISIBLE, info.findViewById(R.id.Skip).getVisibility());
        } finally {
            server.inviteOnly(false);
        }
    }
}
