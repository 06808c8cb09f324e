/*
 * Walks through the invitation screens as one logged-in user. The code is shown and copied to the
 * clipboard, the share dialog opens and its WeChat choice fails with a toast, and the points link
 * starts IntegralManageActivity. The older InvitationFragment is then opened for the same user,
 * and choosing 朋友圈 there is expected to close the dialog without showing any toast.
 */
package sander.mine;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.act.IntegralManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invite friends (InvitationFragment1, ShareDialog, copy code) and the old InvitationFragment. */
@RunWith(RobolectricTestRunner.class)
public class InvitationJobTest {

    @Test
    public void copyAndShareTheInvitation() {
        StandIn.login("13800000070");
        SanDerActivity screen = StandIn.open(InvitationFragment1.class, null);
        View root = screen.getWindow().getDecorView();
        assertTrue(StandIn.texts(root).contains("我的邀请码：SD100001"));

        StandIn.click(root, "复制");
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds only the bare code, without the label shown on screen.
        assertEquals("SD100001", clip.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        screen.findViewById(R.id.SendMyLink).performClick();
        // The share dialog is found as the latest dialog, since it opens in its own window.
        View share = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.texts(share).contains("朋友圈"));
        StandIn.click(share, "微信好友");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The dialog closes first, and then the failure toast says WeChat is not available.
        assertEquals("分享失败，请确认已安装微信", ShadowToast.getTextOfLatestToast());

        StandIn.click(root, "积分明细");
        // The next started activity records where the 积分明细 link leads.
        Intent points = shadowOf(screen).getNextStartedActivity();
        assertEquals(IntegralManageActivity.class.getName(), points.getComponent().getClassName());

        SanDerActivity old = StandIn.open(InvitationFragment.class, null);
        View oldRoot = old.getWindow().getDecorView();
        assertTrue(StandIn.texts(oldRoot).contains("我的邀请码：SD100001"));
        // Clearing the toast record makes the zero count below refer only to the old screen's
        // share.
        ShadowToast.reset();
        StandIn.click(oldRoot, "发送我的邀请码");
        StandIn.dialogTap("朋友圈");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The share from the old screen closes its dialog silently.
        assertEquals(0, ShadowToast.shownToastCount());
    }
}
