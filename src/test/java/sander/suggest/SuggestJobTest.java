/*
 * Submits suggestions from the suggest-and-feedback screen and follows them to the results screen.
 * The suggest helper fills in one form, adds a gallery picture through the image picker when
 * asked, and waits for the server's feedback count to grow. The test first checks that a form
 * without a type is refused, then sends two suggestions and has the server adopt one and reject
 * the other. It then checks the unread number on the main and entry screens, and the badge and
 * texts on the results tabs.
 */
package sander.suggest;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.act.FeedBackResultActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.SanDerActivity;
import sander.main.SanDerMainFragment;
import testsupport.GalleryProvider;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static testsupport.StandIn.click;
import static testsupport.StandIn.dialogTap;
import static testsupport.StandIn.login;
import static testsupport.StandIn.next;
import static testsupport.StandIn.row;
import static testsupport.StandIn.shown;
import static testsupport.StandIn.toast;
import static testsupport.StandIn.type;
import static testsupport.StandIn.until;

/** Two suggestions (one with a picture), the operator's answers, results and badges. */
@RunWith(RobolectricTestRunner.class)
public class SuggestJobTest {

    /**
     * Opens a new form from entry each time, picks the type from a dialog by its label, and types
     * the content. The feedback count is read just before submitting, so the wait ends on this
     * submission's request and not on an earlier one.
     */
    private static void suggest(SanDerActivity entry, String type, String content, boolean picture) {
        click(entry, R.id.itemSuggest);
        SanDerActivity form = next(entry);
        click(form, R.id.itemSuggestType);
        dialogTap(type);
        type(form, R.id.SuggestContent, content);
        if (picture) {
            // The NineImage view's first child holds a nested list that also has the id NineImage;
            // its row 0 opens the picker.
            RecyclerView nine = ((android.view.ViewGroup) form.findViewById(R.id.NineImage)).getChildAt(0).findViewById(R.id.NineImage);
            row(nine, 0).performClick();
            StandIn.settle(100);
            android.app.Activity picker = next(form);
            RecyclerView photos = picker.findViewById(R.id.rvPhoto);
            row(photos, 1).findViewById(R.id.cbSelected).performClick();
            click(picker, R.id.btImagePick);
            until(picker::isFinishing);
            // With one photo chosen, the nested list must show two items.
            assertEquals(2, nine.getAdapter().getItemCount());
        }
        int before = StandIn.server().count("feedback");
        click(form, R.id.suggestSubmit);
        until(() -> StandIn.server().count("feedback") > before);
        StandIn.settle(100);
        assertEquals("提交成功", toast());
    }

    @Test
    public void suggestionsAnsweredShowInResultsWithBadges() {
        login("13800000341");
        GalleryProvider.install();
        GalleryProvider.add("sketch.png", "Camera");
        SanDerActivity entry = StandIn.open(SuggestAndFeedbackFragment.class, null);
        click(entry, R.id.itemSuggest);
        SanDerActivity form = next(entry);
        click(form, R.id.suggestSubmit);
        assertEquals("请选择献计类型", toast());
        // The empty form is closed so that each later suggest call opens its own form from entry.
        form.finish();

        suggest(entry, "功能建议", "希望增加夜间模式", true);
        suggest(entry, "界面优化", "字体再大一点", false);
        // Server row 1 must hold the first suggestion's text and an image path under /oss/image/.
        String first = StandIn.server().row("feedback", 1);
        assertTrue(first, first.contains("希望增加夜间模式") && first.contains("/oss/image/"));

        // Feedback 1 is adopted and feedback 2 rejected, each with the operator's reply text.
        StandIn.server().handleFeedback(1, true, "已采纳，下个版本上线");
        StandIn.server().handleFeedback(2, false, "暂不考虑");
        SanDerActivity main = StandIn.open(SanDerMainFragment.class, null);
        // Both answers count, so the mine number reaches 2 on the main screen and is also 2 on a
        // newly opened entry screen.
        until(() -> "2".equals(((TextView) main.findViewById(R.id.tv_mine_number)).getText().toString()));
        entry = StandIn.open(SuggestAndFeedbackFragment.class, null);
        assertEquals("2", ((TextView) entry.findViewById(R.id.tv_mine_number)).getText().toString());

        entry.findViewById(R.id.itemFeedbackResult).performClick();
        FeedBackResultActivity results = next(entry);
        android.support.design.widget.TabLayout tabs = results.findViewById(R.id.tl);
        // Tab 1, which lists the adopted answer, shows a badge of 1 that must turn GONE once the
        // tab is selected and its content shown.
        View badge = tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_number);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("1", ((TextView) badge).getText().toString());
        tabs.getTabAt(1).select();
        StandIn.until(() -> shown(results).contains("希望增加夜间模式") && shown(results).contains("已采纳，下个版本上线"));
        assertEquals(View.GONE, tabs.getTabAt(1).getCustomView().findViewById(R.id.tab_number).getVisibility());
        // Tab 2 lists the rejected suggestion's reply.
        tabs.getTabAt(2).select();
        StandIn.until(() -> shown(results).contains("暂不考虑"));
    }
}
