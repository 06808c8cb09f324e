package sander.main;

import android.support.v4.widget.SwipeRefreshLayout;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import testsupport.Screens;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.A5Support.pull;
import static testsupport.A5Support.toast;

/** Rules of the settings tab: a refresh stops spinning when the guide answers, and when it fails. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    @Test
    public void refreshStopsTheSpinnerAlsoWhenTheGuideFails() {
        System.setProperty("sander.file.host", StandIn.server().url());
        SanDerActivity settings = Screens.open(SettingFragment.class, null);
        SwipeRefreshLayout srl = settings.findViewById(R.id.srl);
        pull(srl);
        assertTrue(srl.isRefreshing());
        StandIn.settle(1000);
        assertFalse(srl.isRefreshing());
        StandIn.server().stop();
        pull(srl);
        StandIn.settle(1500);
        assertFalse(srl.isRefreshing());
        assertEquals("请求失败，请检查网络", toast());
    }
}
