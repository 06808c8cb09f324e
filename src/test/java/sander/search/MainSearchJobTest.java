/*
 * Runs searches from MainSearchFragment over data created under two accounts: one team with two
 * tea products and one team with a coffee product. Typing 团队 finds both teams, 茶 narrows the
 * results to the tea team, and the 产品 tab lists only matching products. A blank keyword empties
 * the result list, and tapping a product opens ProductDetailActivity with its id. settle and until
 * give the search time to answer after each keyword change.
 */
package sander.search;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.x62.sander.R;
import com.x62.sander.product.ProductDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search teams and products by keyword (400670 → GET v1/api/home/search). */
@RunWith(RobolectricTestRunner.class)
public class MainSearchJobTest {

    @Test
    public void keywordFindsTeamsThenProducts() {
        String tea = StandIn.token("13900000001");
        long teaTeam = StandIn.team(tea, "同效茶叶团队");
        StandIn.product(tea, teaTeam, "红茶礼盒");
        StandIn.product(tea, teaTeam, "绿茶");
        String coffee = StandIn.token("13900000002");
        StandIn.product(coffee, StandIn.team(coffee, "咖啡团队"), "咖啡豆");

        SanDerActivity screen = StandIn.open(MainSearchFragment.class, null);
        View root = screen.getWindow().getDecorView();
        EditText keyword = screen.findViewById(R.id.keyword);
        keyword.setText("团队");
        // Waiting for the last team to appear ensures the results are in before the text list is
        // read.
        StandIn.until(() -> StandIn.find(root, "咖啡团队") != null);
        List<String> texts = StandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("同效茶叶团队") && texts.contains("咖啡团队"));

        keyword.setText("茶");
        // A fixed wait rather than until, because the check is that 咖啡团队 disappears.
        StandIn.settle(400);
        texts = StandIn.texts(root);
        assertTrue(texts.contains("同效茶叶团队"));
        assertFalse(texts.contains("咖啡团队"));

        StandIn.click(root, "产品");
        texts = StandIn.texts(root);
        assertTrue(texts.toString(), texts.contains("红茶礼盒") && texts.contains("绿茶"));
        // The product tab must drop team rows, and 咖啡豆 does not match 茶.
        assertFalse(texts.contains("同效茶叶团队") || texts.contains("咖啡豆"));

        keyword.setText("绿茶");
        // Replacing 绿茶 with spaces at once checks that a blank keyword clears the list rather than
        // keeping older results.
        keyword.setText("  ");
        StandIn.settle(300);
        assertEquals(0, ((android.support.v7.widget.RecyclerView) screen.findViewById(R.id.mainSearchResultList))
                .getAdapter().getItemCount());

        keyword.setText("红茶");
        StandIn.until(() -> StandIn.find(root, "红茶礼盒") != null);
        StandIn.click(root, "红茶礼盒");
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
        // 红茶礼盒 is the first product created here and is expected to have id 1.
        assertEquals(1L, detail.getLongExtra("productId", 0));
    }
}
