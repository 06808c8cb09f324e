/*
 * Seeds a team with three products and five tasks as one user, then browses as a second logged-in
 * user. The path runs from the team page to the full product list, one product's detail, and the
 * full task list. Each next screen is built by Robolectric from the intent the previous screen
 * recorded, so every click must come before its matching getNextStartedActivity call.
 */
package com.x62.sander.product;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.x62.sander.R;
import com.x62.sander.framework.act.TeamDetailNewActivity;
import com.x62.sander.task.MoreTaskActivity;
import com.x62.sander.task.TaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** From a team's page to all its products, a product's detail, and all its tasks. */
@RunWith(RobolectricTestRunner.class)
public class TeamMoreJobTest {

    @Test
    public void moreProductsProductDetailAndMoreTasks() throws Exception {
        long team = TeamData.team("13800000601", "百货团队");
        TeamData.product(team, "产品一", "199", "99.5");
        TeamData.product(team, "产品二", "20", "10");
        TeamData.product(team, "产品三", "30", "15");
        for (int i = 1; i <= 5; i++) {
            TeamData.task(team, "任务" + i, i, 10);
        }
        StandIn.login("13800000602");

        Intent open = new Intent(RuntimeEnvironment.getApplication(), TeamDetailNewActivity.class);
        open.putExtra("groupId", team);
        TeamDetailNewActivity page = Robolectric.buildActivity(TeamDetailNewActivity.class, open).setup().get();
        View root = page.getWindow().getDecorView();
        // Waiting for 任务5 ensures the team page has loaded before its texts are read.
        StandIn.until(() -> StandIn.texts(root).contains("任务5"));
        List<String> texts = StandIn.texts(root);
        // The team page shows only the newer entries: the two latest products and the tasks down
        // to 任务2, without 产品一 or 任务1.
        assertTrue(texts.contains("产品三") && texts.contains("产品二") && texts.contains("任务2"));
        assertFalse(texts.contains("产品一") || texts.contains("任务1"));

        page.findViewById(R.id.tv_product_more).performClick();
        MoreProductActivity products = Robolectric.buildActivity(MoreProductActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View productRoot = products.getWindow().getDecorView();
        // The full list counts as loaded once the oldest product, 产品一, appears.
        StandIn.until(() -> StandIn.texts(productRoot).contains("产品一"));
        texts = StandIn.texts(productRoot);
        System.out.println("More products shows: " + texts);
        assertTrue(texts.contains("产品二") && texts.contains("产品三"));

        StandIn.click(productRoot, "产品一");
        ProductDetailActivity product = Robolectric.buildActivity(ProductDetailActivity.class,
                shadowOf(products).getNextStartedActivity()).setup().get();
        View productPage = product.getWindow().getDecorView();
        StandIn.until(() -> StandIn.texts(productPage).contains("产品一详情"));
        texts = StandIn.texts(productPage);
        System.out.println("Product detail shows: " + texts);
        // The detail page must show the name, the two prices as passed to TeamData.product, and
        // the detail text.
        for (String s : new String[]{"产品一", "199", "99.5", "产品一详情"}) {
            assertTrue(s + " in " + texts, texts.contains(s));
        }

        page.findViewById(R.id.tv_task_more).performClick();
        MoreTaskActivity tasks = Robolectric.buildActivity(MoreTaskActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        View taskRoot = tasks.getWindow().getDecorView();
        StandIn.until(() -> StandIn.texts(taskRoot).contains("任务5"));
        assertTrue(StandIn.texts(taskRoot).contains("任务4"));
        RecyclerView list = tasks.findViewById(R.id.TeamProductList);
        assertEquals(5, list.getAdapter().getItemCount());
        // Scrolling to the last row lets 任务1 be laid out so its label can be clicked.
        list.scrollToPosition(4);
        StandIn.settle(100);
        StandIn.click(taskRoot, "任务1");
        Intent detail = shadowOf(tasks).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The task id in the intent must match the id the server holds for 任务1; 0 is only the
        // default when the extra is absent.
        assertEquals(TeamData.id("task", "taskName", "任务1"), detail.getLongExtra("taskId", 0));
    }
}
