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
import static org.junit.Assert.assertFalse;
import static testsupport.A1Support.call;
import static testsupport.A1Support.click;
import static testsupport.A1Support.login;
import static testsupport.A1Support.open;
import static testsupport.A1Support.text;
import static testsupport.A1Support.token;
import static testsupport.A1Support.until;
import static testsupport.A1Support.wechatAnswers;

/** The profile's error paths. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoRulesTest {

    @Test
    public void refusedLoadShowsWhyAndStopsLoading() {
        SanDerActivity info = open(PersonalInfoFragment1.class, null).get();
        View root = info.getWindow().getDecorView();
        until("refused", () -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.settle(100);
        assertFalse(StandIn.texts(root).toString(), StandIn.texts(root).contains("请稍候..."));
    }

    @Test
    public void weChatBoundToAnotherAccountIsRefused() {
        StandIn.server();
        call("POST", "v1/api/user/bind_wx", token("13800000701"), "{\"unionid\":\"unionid-zhao\"}");
        login("13800000702");
        SanDerActivity info = open(PersonalInfoFragment1.class, null).get();
        until("loaded", () -> "13800000702".equals(text(info, R.id.PhoneNumber)));
        click(info, R.id.iv_bindingwx);
        wechatAnswers("zhao");
        until("refused", () -> "该微信已绑定其他账号".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, info.findViewById(R.id.ll_bindingwx).getVisibility());
        assertEquals(View.GONE, info.findViewById(R.id.ll_jiebangwx).getVisibility());
    }
}
