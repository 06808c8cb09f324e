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
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;

import testsupport.A4Support;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static testsupport.A4Support.click;
import static testsupport.A4Support.next;
import static testsupport.A4Support.pick;
import static testsupport.A4Support.picture;
import static testsupport.A4Support.type;

/** Adding a product: a retry after a failed upload sends the chosen pictures only. */
@RunWith(RobolectricTestRunner.class)
public class AddProductRulesTest {

    @Test
    public void retryAfterFailedUploadSendsOnlyTheChosenPictures() throws Exception {
        String gid = A4Support.captain("13800000061", "重试团队");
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
        try (ServerSocket s = new ServerSocket(0)) {
            dead = s.getLocalPort();
        }
        System.setProperty("sander.api.host", "http://127.0.0.1:" + dead + "/");
        click(add, R.id.AddProductDone);
        A4Support.idle(1000);
        System.setProperty("sander.api.host", host);
        assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());

        click(add, R.id.AddProductDone);
        A4Support.idle(1500);
        assertEquals("添加产品成功", ShadowToast.getTextOfLatestToast());
        String product = StandIn.server().row("product", 1);
        assertEquals(product, 2, product.split("\"picture\"").length - 1);
        assertEquals(product, 1, product.split("imageUrl").length - 1);
    }
}
