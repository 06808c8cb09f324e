/*
 * Checks that binding a WeChat account already bound to another user is refused. The first account
 * binds a unionid through the API, then the second account tries to bind from the profile screen.
 * Afterwards the bind row stays visible and the unbind row stays hidden.
 */
package sander.mine;

import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.call;
import static testsupport.StandIn.click;
import static testsupport.StandIn.login;
import static testsupport.StandIn.open;
import static testsupport.StandIn.text;
import static testsupport.StandIn.token;
import static testsupport.StandIn.until;
import static testsupport.StandIn.wechatAnswers;

/** The profile's error path. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoRulesTest {

    @Test
    public void weChatBoundToAnotherAccountIsRefused() {
        StandIn.server();
        // The bind is made under a different account from the one that logs in next.
        call("POST", "user/bind_wx", token("13800000701"), "{\"unionid\":\"unionid-zhao\"}");
        login("13800000702");
        SanDerActivity info = open(PersonalInfoFragment1.class, null);
        until(() -> "13800000702".equals(text(info, R.id.PhoneNumber)));
        click(info, R.id.iv_bindingwx);
        // Reset before the answer, so the toast awaited next can only come from this bind attempt.
        ShadowToast.reset();
        // The reply given here is expected to resolve to the unionid already bound above.
        wechatAnswers("zhao");
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        // Both rows keep their unbound state after the refusal.
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bindingwx).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_jiebangwx).getVisibility());
    }
}
