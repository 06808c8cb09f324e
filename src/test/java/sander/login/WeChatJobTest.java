package sander.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.act.BindingPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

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
import static testsupport.A1Support.clazz;
import static testsupport.A1Support.click;
import static testsupport.A1Support.follow;
import static testsupport.A1Support.login;
import static testsupport.A1Support.open;
import static testsupport.A1Support.text;
import static testsupport.A1Support.until;
import static testsupport.A1Support.wechatAnswers;

/** A4: bind WeChat on the profile, log in with it, unbind it; an unbound WeChat goes to phone binding. */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobTest {

    @Test
    public void weChatBindsLogsInAndUnbinds() {
        ApiServer server = StandIn.server();
        Activity closedLogin = login("13800000301");
        String id = UserInfoSession.getInstance().getUser().id;
        ActivityController<SanDerActivity> info = follow(closedLogin, SanDerActivity.class);
        until("profile loaded", () -> "13800000301".equals(text(info.get(), R.id.PhoneNumber)));
        assertEquals(View.VISIBLE, info.get().findViewById(R.id.ll_bindingwx).getVisibility());
        click(info.get(), R.id.iv_bindingwx);
        wechatAnswers("li");
        until("bound", () -> info.get().findViewById(R.id.ll_jiebangwx).getVisibility() == View.VISIBLE);
        assertTrue(server.row("user", Long.parseLong(id)).contains("\"unionid\":\"unionid-li\""));
        info.destroy();

        login("13800000302");
        ActivityController<SanDerActivity> c = open(LoginFragment1.class, null);
        click(c.get(), R.id.iv);
        wechatAnswers("li");
        until("WeChat login", c.get()::isFinishing);
        assertEquals("13800000301", UserInfoSession.getInstance().getUser().phone);
        assertEquals(SanDerMainFragment.class, clazz(shadowOf(c.get()).getNextStartedActivity()));
        c.destroy();

        ActivityController<SanDerActivity> again = open(PersonalInfoFragment1.class, null);
        until("shown bound", () -> again.get().findViewById(R.id.ll_jiebangwx).getVisibility() == View.VISIBLE);
        click(again.get(), R.id.tv_jiebangwx);
        until("unbound", () -> again.get().findViewById(R.id.ll_bindingwx).getVisibility() == View.VISIBLE);
        assertFalse(server.row("user", Long.parseLong(id)).contains("unionid-li"));
        again.destroy();

        ActivityController<SanDerActivity> last = open(LoginFragment1.class, null);
        click(last.get(), R.id.iv);
        wechatAnswers("li");
        until("phone binding opened", last.get()::isFinishing);
        Intent bind = shadowOf(last.get()).getNextStartedActivity();
        assertEquals(BindingPhoneActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("openid-li", bind.getStringExtra("openId"));
    }
}
