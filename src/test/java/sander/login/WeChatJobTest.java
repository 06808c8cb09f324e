/*
 * Exercises WeChat on one account in four steps: bind it from the personal-info page, log in with
 * it from another phone's session, unbind it, and log in with it again, which now leads to phone
 * binding. wechatAnswers("li") delivers WeChat's reply for li and returns the intent it used.
 * Server rows confirm that unionid-li is stored and later removed.
 */
package sander.login;

import android.content.Intent;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.WXEntryActivity;
import com.x62.sander.framework.act.BindingPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.click;
import static testsupport.StandIn.close;
import static testsupport.StandIn.start;
import static testsupport.StandIn.login;
import static testsupport.StandIn.open;
import static testsupport.StandIn.text;
import static testsupport.StandIn.until;
import static testsupport.StandIn.wechatAnswers;

/** Bind WeChat on the profile, log in with it, unbind it; an unbound WeChat goes to phone binding. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobTest {

    @Test
    public void weChatBindsLogsInAndUnbinds() {
        ApiServer server = StandIn.server();
        login("13800000301");
        String id = UserInfoSession.getInstance().getUser().id;
        // Logging in starts the personal-info page, which the test builds from the intent recorded
        // on the application.
        SanDerActivity info = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        until(() -> "13800000301".equals(text(info, R.id.PhoneNumber)));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bindingwx).getVisibility());
        click(info, R.id.iv_bindingwx);
        Intent answer = wechatAnswers("li");
        // Once binding succeeds the page shows the unbind row, and the server row holds
        // unionid-li.
        until(() -> info.findViewById(R.id.ll_jiebangwx).getVisibility() == View.VISIBLE);
        assertTrue(server.row("user", Long.parseLong(id)).contains("\"unionid\":\"unionid-li\""));
        // The same answer again: WeChat refuses its used code, and the user is told.
        Robolectric.buildActivity(WXEntryActivity.class, answer).setup();
        until(() -> "微信授权失败".equals(ShadowToast.getTextOfLatestToast()));
        close(info);

        // Logging in as another phone and then with WeChat li switches the session to 13800000301,
        // the account li is bound to.
        login("13800000302");
        SanDerActivity c = open(LoginFragment1.class, null);
        click(c, R.id.iv);
        wechatAnswers("li");
        until(c::isFinishing);
        assertEquals("13800000301", UserInfoSession.getInstance().getUser().phone);
        assertEquals(SanDerMainFragment.class, clazz(shadowOf(c).getNextStartedActivity()));
        close(c);

        SanDerActivity again = open(PersonalInfoFragment1.class, null);
        until(() -> again.findViewById(R.id.ll_jiebangwx).getVisibility() == View.VISIBLE);
        // After unbinding, the bind row returns and the union id is gone from the server row.
        click(again, R.id.tv_jiebangwx);
        until(() -> again.findViewById(R.id.ll_bindingwx).getVisibility() == View.VISIBLE);
        assertFalse(server.row("user", Long.parseLong(id)).contains("unionid-li"));
        close(again);

        SanDerActivity last = open(LoginFragment1.class, null);
        click(last, R.id.iv);
        wechatAnswers("li");
        until(last::isFinishing);
        // With no account bound to li, the WeChat login finishes into BindingPhoneActivity,
        // carrying openid-li as openId.
        Intent bind = shadowOf(last).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("openid-li", bind.getStringExtra("openId"));
    }
}
