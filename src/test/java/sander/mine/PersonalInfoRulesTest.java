package sander.mine;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertFalse;
import static testsupport.A1Support.open;
import static testsupport.A1Support.until;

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
}
