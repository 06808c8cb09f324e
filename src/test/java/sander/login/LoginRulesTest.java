/*
 * Checks the older LoginFragment screen: an invitation code typed beside the phone and SMS code is
 * sent with the login, so the new user's superior becomes the inviter. A wrong code is tried first
 * and rejected. The right one finishes the screen and opens PersonalInfoFragment with from=login
 * in its PageParams bundle.
 */
package sander.login;

import com.google.gson.JsonObject;
import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import android.content.Intent;

import app.SanDerActivity;
import sander.mine.PersonalInfoFragment;
import sander.mine.UserInfoSession;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.call;
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.click;
import static testsupport.StandIn.open;
import static testsupport.StandIn.smsCode;
import static testsupport.StandIn.token;
import static testsupport.StandIn.type;
import static testsupport.StandIn.until;

/** The older login screen (LoginModel): the invitation code typed there reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class LoginRulesTest {

    @Test
    public void invitationCodeOfOldLoginScreenMakesTheInviterSuperior() {
        // An existing user is fetched through the API with its own token to get the invitation
        // code and the id to compare against.
        JsonObject inviter = call("GET", "user/me", token("13800000601"), null).getAsJsonObject("data");
        SanDerActivity screen = open(LoginFragment.class, null);
        type(screen, R.id.PhoneNumber, "13800000602");
        String code = smsCode(screen, R.id.VerificationCode, "13800000602");
        type(screen, R.id.InvitationCode, inviter.get("invitationCode").getAsString());
        // Appending a digit makes the code wrong, so the first attempt fails with the server's
        // toast before the real code is typed.
        type(screen, R.id.EtVerificationCode, code + "0");
        click(screen, R.id.login_button);
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(screen, R.id.EtVerificationCode, code);
        click(screen, R.id.login_button);
        until(screen::isFinishing);
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(PersonalInfoFragment.class, clazz(next));
        assertEquals("login", next.getBundleExtra("PageParams").getString("from"));
        assertEquals(inviter.get("id").getAsString(), UserInfoSession.getInstance().getUser().superior);
    }
}
