/*
 * Walks a captain's whole add-product flow from the captain tab, then reads the stored product
 * back from the server as JSON text. next() picks up each screen that the previous one started,
 * and pick() delivers the chosen pictures under a request code, so the order of screens and picks
 * matters. The checks count key occurrences in the stored row rather than parsing it.
 */
package com.x62.sander.product;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.SanDerActivity;
import sander.main.CaptainFragment;
import testsupport.CaptainSetup;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.row;
import static testsupport.StandIn.click;
import static testsupport.StandIn.next;
import static testsupport.CaptainSetup.pick;
import static testsupport.StandIn.picture;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.type;

/** The captain adds a product with two pictures, two words and a text and picture detail. */
@RunWith(RobolectricTestRunner.class)
public class AddProductJobTest {

    @Test
    public void captainAddsAProduct() {
        CaptainSetup.captain("13800000051", "好物团队");
        SanDerActivity tab = StandIn.open(CaptainFragment.class, null);
        click(tab, R.id.AddProduct);
        Activity add = next(tab);
        click(add, R.id.AddProductDone);
        // Submitting with no pictures must stop at the picture check.
        assertEquals("请输选择图片", ShadowToast.getTextOfLatestToast());
        pick(100007, picture("p1", Color.RED), picture("p2", Color.GREEN));
        type(add, R.id.ProductTitle, "夏季新款");
        type(add, R.id.ProductName, "运动鞋");
        type(add, R.id.MarketPrice, "299");
        type(add, R.id.AgencyPrice, "199");
        RecyclerView words = (RecyclerView) add.findViewById(R.id.ProductWord);
        ((TextView) row(words, 0).findViewById(R.id.word)).setText("轻便透气");
        row(words, 0).findViewById(R.id.add).performClick();
        StandIn.settle(100);
        ((TextView) row(words, 1).findViewById(R.id.word)).setText("限时特价");
        // The history dialog lists earlier words. The history-word tab is chosen, and tapping its
        // first row must close the dialog.
        row(words, 1).findViewById(R.id.history).performClick();
        StandIn.settle(200);
        View history = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(StandIn.texts(history).toString(), StandIn.texts(history).contains("耐克鞋子"));
        history.findViewById(R.id.tabHistoryWord).performClick();
        StandIn.tapRow(StandIn.list(history), 0);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        click(add, R.id.ProductDetail);
        Activity detail = next(add);
        click(detail, R.id.AddType);
        // The add-type dialog offers a text block or an image block. The first adds an editable
        // text child at index 0; the second leads to a picture pick.
        ShadowDialog.getLatestDialog().findViewById(R.id.AddWord).performClick();
        StandIn.settle(100);
        ((TextView) ((ViewGroup) detail.findViewById(R.id.ProductContentLayout)).getChildAt(0)).setText("鞋面采用网布");
        click(detail, R.id.AddType);
        ShadowDialog.getLatestDialog().findViewById(R.id.AddImage).performClick();
        StandIn.settle(100);
        pick(100012, picture("d1", Color.BLUE));
        click(detail, R.id.Save);

        click(add, R.id.AddProductDone);
        StandIn.until(() -> "添加产品成功".equals(StandIn.toast()));
        // The new product must appear on the captain tab with its name and both prices.
        StandIn.until(() -> shown(tab).toString().contains("运动鞋, 市场价, ¥299, 代理价, ¥199"));
        String product = StandIn.server().row("product", 1);
        String url = StandIn.server().url() + "oss/image/";
        assertTrue(product, product.contains("\"productTitle\":\"夏季新款\""));
        assertTrue(product, product.contains("{\"picture\":\"" + url));
        // Splitting on the key and subtracting one counts its occurrences, here the two cover
        // pictures.
        assertEquals(product, 2, product.split("\"picture\"").length - 1);
        // The detail is stored as a JSON string inside the row, so its quotes arrive escaped, and
        // the text block comes before the image block.
        assertTrue(product, product.contains("{\\\"text\\\":\\\"鞋面采用网布\\\"}, {\\\"imageUrl\\\":\\\"" + url));
        assertTrue(product, product.contains("\\\"imgHeight\\\":40,\\\"imgWidth\\\":60"));
        // The words keep their entry order in the saved shortcut list.
        assertTrue(product, product.contains("\"shortcutContent\":\"轻便透气\"},{\"type\":\"2\",\"shortcutContent\":\"限时特价\""));
    }
}
