/*
 * Robolectric test of the launch path. With the storage, camera and phone-state permissions
 * already granted, LoadingActivity starts SanDerActivity hosting SanDerMainFragment. The main
 * screen must show the five tab labels and start BackService. Checking the itemMine tab without a
 * login must ask for LoginFragment1 while itemMain stays checked. The screen's texts are printed
 * and a PNG is written under target for inspection.
 */
package app;

import android.Manifest;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;

import com.x62.sander.R;
import com.x62.sander.framework.service.BackService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import sander.login.LoginFragment1;
import sander.main.SanDerMainFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: LoadingActivity to the main screen with its five tabs, the
 * background service started, and a tab that needs a login sending to the login screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {

    @Test
    public void startReachesTheMainScreenWithFiveTabs() throws Exception {
        StandIn.server();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        StandIn.settle(400);
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(SanDerActivity.class.getName(), next.getComponent().getClassName());
        // The next screen is chosen by the clazz extra of the started intent, which is passed on
        // unchanged to build the main activity.
        assertEquals(SanDerMainFragment.class, next.getSerializableExtra("clazz"));

        SanDerActivity main = Robolectric.buildActivity(SanDerActivity.class, next).setup().get();
        StandIn.settle(500);
        View root = main.getWindow().getDecorView();
        List<String> texts = StandIn.texts(root);
        System.out.println("Main screen shows: " + texts);
        StandIn.png(root, 720, 1280, "target/start-app.png");
        // Each label must appear among the visible texts. The message names the label and the full
        // list so a failure shows what was on screen.
        for (String tab : new String[]{"首页", "加入团队", "我的团队", "设置", "我的"}) {
            assertTrue(tab + " in " + texts, texts.contains(tab));
        }
        assertEquals(BackService.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        ((RadioButton) main.findViewById(R.id.itemMine)).setChecked(true);
        StandIn.settle(200);
        // Without a login, the mine tab opens the login screen and the check returns to itemMain,
        // so the user stays on the home tab.
        assertEquals(LoginFragment1.class, shadowOf(main).getNextStartedActivity().getSerializableExtra("clazz"));
        assertTrue(((RadioButton) main.findViewById(R.id.itemMain)).isChecked());
    }
}
