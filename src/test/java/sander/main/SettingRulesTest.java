/*
 * Checks that a pull-to-refresh on the settings fragment stops the spinner both when the test
 * server answers and after the server is stopped, when a network-failure toast appears instead.
 */
package sander.main;

import android.support.v4.widget.SwipeRefreshLayout;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.pull;
import static testsupport.StandIn.toast;

/** Rules of the settings tab: a refresh stops spinning when the guide answers, and when it fails. */
@RunWith(RobolectricTestRunner.class)
public class SettingRulesTest {

    @Test
    public void refreshStopsTheSpinnerAlsoWhenTheGuideFails() {
        System.setProperty("sander.file.host", StandIn.server().url());
        SanDerActivity settings = StandIn.open(SettingFragment.class, null);
        SwipeRefreshLayout srl = settings.findViewById(R.id.srl);
        pull(srl);
        assertTrue(srl.isRefreshing());
        StandIn.until(() -> !srl.isRefreshing());
        // Stopping the server makes the second refresh fail, and that case must clear the spinner
        // too.
        StandIn.server().stop();
        pull(srl);
        // Both conditions are awaited together, so the toast is read only after the failed request
        // has been handled.
        StandIn.until(() -> !srl.isRefreshing() && toast() != null);
        assertEquals("请求失败，请检查网络", toast());
    }
}
