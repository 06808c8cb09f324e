/*
 * Makes the first product submit fail on upload by pointing the sander.api.host property at a
 * closed local port. It then restores the host and submits again, counting the pictures the server
 * stored.
 */
package com.x62.sander.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;

import testsupport.CaptainSetup;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.CaptainSetup.pick;
import static testsupport.StandIn.picture;
import static testsupport.StandIn.type;

/** Adding a product: a retry after a failed upload sends the chosen pictures only. */
@RunWith(RobolectricTestRunner.class)
public class AddProductRulesTest {

    @Test
    public void retryAfterFailedUploadSendsOnlyTheChosenPictures() throws Exception {
        String gid = CaptainSetup.captain("13800000061", "重试团队");
        // The add screen is built directly with a groupId extra instead of being reached through
        // the captain tab.
        Activity add = Robolectric.buildActivity(AddProductActivity.class,
                new Intent().putExtra("groupId", gid)).setup().get();
        pick(100007, picture("q1", Color.RED), picture("q2", Color.GREEN));
        type(add, R.id.ProductTitle, "秋季款");
        type(add, R.id.ProductName, "外套");
        type(add, R.id.MarketPrice, "399");
        type(add, R.id.AgencyPrice, "299");
        click(add, R.id.ProductDetail);
        Activity detail = next(add);
        click(detail, R.id.AddType);
        ShadowDialog.getLatestDialog().findViewById(R.id.AddImage).performClick();
        pick(100012, picture("e1", Color.BLUE));
        click(detail, R.id.Save);

        String host = System.getProperty("sander.api.host");
        int dead;
        // Binding port 0 takes a free port, and closing the socket leaves nothing listening there,
        // so requests to it are refused.
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        System.setProperty("sander.api.host", "http://127.0.0.1:" + dead + "/");
        click(add, R.id.AddProductDone);
        StandIn.until(() -> "图片上传失败，请重试".equals(StandIn.toast()));
        // The host is restored only after the failure toast, so the retry goes to the real server.
        System.setProperty("sander.api.host", host);

        click(add, R.id.AddProductDone);
        StandIn.until(() -> "添加产品成功".equals(StandIn.toast()));
        String product = StandIn.server().row("product", 1);
        // Two cover pictures and one detail image: the failed attempt must not leave extra uploads
        // in the saved row.
        assertEquals(product, 2, product.split("\"picture\"").length - 1);
        assertEquals(product, 1, product.split("imageUrl").length - 1);
    }
}
