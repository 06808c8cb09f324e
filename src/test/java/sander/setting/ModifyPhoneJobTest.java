/*
 * Changes the logged-in user's phone number from SysSettingFragment through ModifyPhoneFragment.
 * The change panel replaces the default one, and asking for a code with no new number is refused.
 * A number that already belongs to another account is refused by the server. A free number is
 * accepted, and both the session and the server's user row are updated.
 */
package sander.setting;

import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.mine.UserInfoSession;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.login;
import static testsupport.StandIn.open;
import static testsupport.StandIn.smsCode;
import static testsupport.StandIn.text;
import static testsupport.StandIn.token;
import static testsupport.StandIn.type;
import static testsupport.StandIn.until;

/** Change the phone number from the settings screen with a code sent to the new phone. */
@RunWith(RobolectricTestRunner.class)
public class ModifyPhoneJobTest {

    @Test
    public void phoneChangesToANewNumberOnly() {
        // Creating an account for this number makes it already taken when it is tried below.
        token("13800000803");
        login("13800000801");
        // The id is read now for the final lookup of the server row.
        long id = Long.parseLong(UserInfoSession.getInstance().getUser().id);
        SanDerActivity settings = open(SysSettingFragment.class, null);
        click(settings, R.id.itemChangeNumber);
        // peek checks the target fragment without consuming the intent that next reads.
        assertEquals(ModifyPhoneFragment.class, clazz(shadowOf(settings).peekNextStartedActivity()));
        SanDerActivity screen = next(settings);
        assertEquals("13800000801", text(screen, R.id.OldPhone));
        click(screen, R.id.button_change_phone_number);
        assertEquals(View.GONE, screen.findViewById(R.id.item_phone_number_default).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.item_phone_number_change).getVisibility());

        // Asking for a code before a new number is typed must give the empty-number tip.
        click(screen, R.id.VerificationCode);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.Login_PhoneNumberEmptyTip),
                ShadowToast.getTextOfLatestToast());
        type(screen, R.id.NewPhone, "13800000803");
        // smsCode is given the code button and the number, and returns the code typed next.
        type(screen, R.id.EtVerificationCode, smsCode(screen, R.id.VerificationCode, "13800000803"));
        click(screen, R.id.button_submit);
        // The server refuses the taken number, and the screen stays open for another try.
        until(() -> "该手机号已被使用".equals(ShadowToast.getTextOfLatestToast()));

        type(screen, R.id.NewPhone, "13800000802");
        type(screen, R.id.EtVerificationCode, smsCode(screen, R.id.VerificationCode, "13800000802"));
        click(screen, R.id.button_submit);
        until(screen::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        assertEquals("13800000802", UserInfoSession.getInstance().getUser().phone);
        // The raw server row must carry the new number as well as the session.
        assertTrue(StandIn.server().row("user", id).contains("\"phone\":\"13800000802\""));
    }
}
