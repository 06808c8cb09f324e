/*
 * Tests the start screen's permission flow. launch builds LoadingActivity and checks it starts
 * nothing on its own, and confirm accepts the explanation dialog and returns the four-permission
 * request it triggers. The tests then call onRequestPermissionsResult directly with granted or
 * denied arrays, because Robolectric records the request without answering it.
 */
package sander.loading;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import app.LoadingActivity;
import sander.main.SanDerMainFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start without the permissions: the prompt, then the system's request, granted or denied. */
@RunWith(RobolectricTestRunner.class)
public class LoadingRulesTest {

    /**
     * StandIn.server() is called before the activity is built. The 400 ms settle lets start-up
     * work run before the check that no activity was started.
     */
    private static LoadingActivity launch() {
        StandIn.server();
        LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        StandIn.settle(400);
        assertNull(shadowOf(loading).getNextStartedActivity());
        return loading;
    }

    /**
     * Checks the prompt text, taps confirm and returns the permission request that tap produced;
     * requesting exactly four permissions is part of the rule.
     */
    private static ShadowActivity.PermissionsRequest confirm(LoadingActivity loading) {
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("APP运行需要一些权限，请授权", ((TextView) ask.findViewById(R.id.askDialogContent)).getText().toString());
        ask.findViewById(R.id.askConfirm).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(loading).getLastRequestedPermission();
        assertEquals(4, request.requestedPermissions.length);
        return request;
    }

    @Test
    public void grantedPermissionsStartTheMainScreen() {
        LoadingActivity loading = launch();
        ShadowActivity.PermissionsRequest request = confirm(loading);
        // The permissions are also granted in the shadow application, so any later permission
        // check by the activity sees them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        StandIn.settle(100);
        // The main screen is started through an intent whose clazz extra names SanDerMainFragment,
        // and the loading screen finishes.
        assertEquals(SanDerMainFragment.class, shadowOf(loading).getNextStartedActivity().getSerializableExtra("clazz"));
        assertTrue(loading.isFinishing());
    }

    @Test
    public void declinedPromptClosesAndDeniedPermissionsOpenSettings() {
        LoadingActivity first = launch();
        // Cancelling the prompt closes the screen without starting anything.
        ShadowDialog.getLatestDialog().findViewById(R.id.askCancel).performClick();
        assertTrue(first.isFinishing());
        assertNull(shadowOf(first).getNextStartedActivity());

        LoadingActivity second = launch();
        ShadowActivity.PermissionsRequest request = confirm(second);
        // With the second permission denied and no rationale set, the screen opens the system's
        // details page for its own package and stays open.
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        second.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        StandIn.settle(100);
        Intent settings = shadowOf(second).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:" + second.getPackageName(), settings.getDataString());
        assertFalse(second.isFinishing());
    }

    @Test
    public void oneDeniedPermissionWithRationaleIsAskedAgain() {
        LoadingActivity loading = launch();
        Dialog first = ShadowDialog.getLatestDialog();
        ShadowActivity.PermissionsRequest request = confirm(loading);
        // With a rationale flagged for the denied permission, the screen does not open settings; a
        // new dialog is showing instead.
        shadowOf(loading.getPackageManager()).setShouldShowRequestPermissionRationale(request.requestedPermissions[1], true);
        int[] denied = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        loading.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        StandIn.settle(100);
        assertNotEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(loading).getNextStartedActivity().getAction());
        assertTrue(ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
    }
}
