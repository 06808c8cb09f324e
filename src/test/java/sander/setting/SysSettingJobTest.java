/*
 * Drives the settings screen after a login: it opens the main screen, goes to the mine tab and
 * into settings, opens each of the three document pages, and checks each page's title and web
 * content. It then tries logging out twice. The first try is cancelled in the confirm dialog and
 * must leave the session and the settings screen as they were. The second is confirmed and must
 * clear the session and the push alias kept in the "jpush" preferences, finish settings, and
 * return the main screen to its home tab, where tapping mine then starts the login screen.
 */
package sander.setting;

import android.app.Dialog;
import android.content.Context;
import android.webkit.WebView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import android.widget.RadioButton;

import app.SanDerActivity;
import sander.login.LoginFragment1;
import sander.main.SanDerMainFragment;
import sander.mine.UserInfoSession;
import sander.webview.WebViewFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.StandIn.clazz;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.StandIn.login;
import static testsupport.StandIn.open;
import static testsupport.StandIn.tab;
import static testsupport.StandIn.text;
import static testsupport.StandIn.until;

/** The settings' about, agreement and privacy pages, and logging out after a cancelled try. */
@RunWith(RobolectricTestRunner.class)
public class SysSettingJobTest {

    @Test
    public void pagesShowAndLogOutReturnsToHome() {
        login("13800000901");
        String id = UserInfoSession.getInstance().getUser().id;
        SanDerActivity main = open(SanDerMainFragment.class, null);
        // The saved alias must equal the logged-in user's id once the main screen is open; after
        // logout it must be gone.
        assertEquals(id, alias());
        tab(main, R.id.itemMine);
        click(main, R.id.ll_system_setting);
        SanDerActivity settings = next(main);

        // items and titles are paired by index, so the two arrays must keep the same order and
        // length.
        int[] items = {R.id.itemAboutUs, R.id.itemUserProtocol, R.id.itemPrivacyClause};
        String[] titles = {"关于我们", "用户协议", "隐私政策"};
        for (int i = 0; i < items.length; i++) {
            click(settings, items[i]);
            assertEquals(WebViewFragment.class, clazz(shadowOf(settings).peekNextStartedActivity()));
            SanDerActivity page = next(settings);
            assertEquals(titles[i], text(page, R.id.title));
            WebView web = page.findViewById(R.id.web_view);
            // Copied into a local so that the lambda below captures one effectively final value on
            // each pass.
            String title = titles[i];
            // The html is loaded after the page opens, so this waits until the loaded data exists
            // and contains the page's title.
            until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                    && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(title));
        }

        click(settings, R.id.ExitLogin);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("确定要退出吗？", ((android.widget.TextView) ask.findViewById(R.id.askDialogContent)).getText().toString());
        ask.findViewById(R.id.askCancel).performClick();
        // Cancelling must neither log out nor finish the settings screen.
        assertTrue(UserInfoSession.getInstance().isLogin());
        assertFalse(settings.isFinishing());

        click(settings, R.id.ExitLogin);
        ShadowDialog.getLatestDialog().findViewById(R.id.askConfirm).performClick();
        until(settings::isFinishing);
        assertFalse(UserInfoSession.getInstance().isLogin());
        assertNull(alias());
        // After logout the main screen is back on the home tab; tapping mine starts the login
        // screen, and the home tab stays checked.
        assertTrue(((RadioButton) main.findViewById(R.id.itemMain)).isChecked());
        tab(main, R.id.itemMine);
        assertEquals(LoginFragment1.class, clazz(shadowOf(main).getNextStartedActivity()));
        assertTrue(((RadioButton) main.findViewById(R.id.itemMain)).isChecked());
    }

    /**
     * Reads the "alias" key from the private "jpush" shared preferences, giving null when it is
     * absent.
     */
    private static String alias() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null);
    }
}
