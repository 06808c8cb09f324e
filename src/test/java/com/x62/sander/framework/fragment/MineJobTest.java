/*
 * Checks the Mine tab after logging in. It expects the account name, member level and invitation
 * code. Copying the code must put it on the clipboard and raise a toast. The contact action goes
 * through two dialogs and a CALL_PHONE permission request before an ACTION_CALL is started. The
 * integral mall entry must start a SanDerActivity that hosts WebViewFragment and loads the
 * server's "mall" URL into its web view.
 */
package com.x62.sander.framework.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.SanDerActivity;
import sander.main.SanDerMainFragment;
import sander.webview.WebViewFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Mine tab (app_info), copying the invitation code, calling us, and the integral mall page. */
@RunWith(RobolectricTestRunner.class)
public class MineJobTest {

    @Test
    public void mineTabShowsTheAccountAndItsActions() {
        StandIn.login("13800000050");
        SanDerActivity main = StandIn.open(SanDerMainFragment.class, null);
        main.findViewById(R.id.itemMine).performClick();
        View root = main.getWindow().getDecorView();
        // The invitation code is the last thing to load, so waiting for it also covers the name
        // and level checked below.
        StandIn.until(() -> StandIn.find(root, "邀请码：SD100001") != null);
        List<String> texts = StandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("用户0050") && texts.contains("普通会员"));

        StandIn.click(root, "复制");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's first item must hold the bare code, without the "邀请码：" label.
        assertEquals("SD100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        StandIn.click(root, "联系我们");
        // Two dialogs in order: the first offers 呼叫 and the second asks for 确定. Only then is the
        // permission requested.
        StandIn.dialogTap("呼叫");
        StandIn.dialogTap("确定");
        // The test answers the permission request by hand. It grants the permission to the
        // application and feeds the same request code back into onRequestPermissionsResult, which
        // is what lets the call intent start.
        ShadowActivity.PermissionsRequest asked = shadowOf((Activity) main).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:02000000000", call.getDataString());

        StandIn.click(root, "积分商城");
        Intent mall = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewFragment.class, mall.getSerializableExtra("clazz"));
        // The mall URL is the server's base URL with "mall" appended.
        assertEquals(StandIn.server().url() + "mall", mall.getStringExtra("url"));
        // Building the started intent checks that the clazz and url extras are enough for the web
        // view to load that URL.
        SanDerActivity page = Robolectric.buildActivity(SanDerActivity.class, mall).setup().get();
        assertEquals(StandIn.server().url() + "mall",
                shadowOf((android.webkit.WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
