/*
 * Seeds one team with two products, two tasks, a word group, a member, one done task and one
 * applicant. It then logs in as the captain and walks the captain tab's products, members, words
 * and tasks pages, checking each page's text and the counts beside it. Text is read from the decor
 * view as one flat list, so several checks read the entry a fixed distance after a label.
 */
package sander.captain;

import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import app.SanDerActivity;
import testsupport.TeamData;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The captain tab's four pages (products, members, words, tasks) and their badges. */
@RunWith(RobolectricTestRunner.class)
public class CaptainTabJobTest {
    /**
     * The captain's phone, used both to create the team and to log in.
     */
    static final String CAPTAIN = "13800000701";

    @Test
    public void productsMembersWordsTasksAndBadges() throws Exception {
        long team = TeamData.team(CAPTAIN, "雄鹰团队");
        TeamData.product(team, "鹰产品一", "10", "8");
        TeamData.product(team, "鹰产品二", "20", "16");
        long task = TeamData.task(team, "鹰任务一", 2, 5);
        TeamData.task(team, "鹰任务二", 3, 5);
        TeamData.words(team, "开场白", "您好，欢迎光临", "今天有优惠");
        TeamData.member("13800000702", team, CAPTAIN);
        // One submission on the first task, with a screenshot URL under the test server's oss
        // path, gives that task a done entry.
        TeamData.doTask(task, StandIn.server().url() + "oss/shot.png");
        // A third phone applies to join; the members page shows it in join_number.
        TeamData.apply("13800000703", team);

        StandIn.login(CAPTAIN);
        SanDerActivity main = TeamData.captainTab("2");
        View root = main.getWindow().getDecorView();
        StandIn.until(() -> StandIn.texts(root).contains("鹰产品一"));
        TextView captainBadge = main.findViewById(R.id.MyTeamNumber);
        // The badge is polled until it reads "2" rather than asserted at once.
        StandIn.until(() -> "2".contentEquals(captainBadge.getText()));
        List<String> texts = StandIn.texts(root);
        System.out.println("Captain tab shows: " + texts);
        assertTrue(texts.contains("鹰产品二"));
        // Each count follows its label in the text list: one beside "成员" and one beside "任务管理".
        assertEquals("1", texts.get(texts.indexOf("成员") + 1));
        assertEquals("1", texts.get(texts.indexOf("任务管理") + 1));
        assertEquals("2", captainBadge.getText().toString());

        StandIn.click(root, "成员");
        StandIn.until(() -> StandIn.texts(root).contains("团队成员（2）"));
        texts = StandIn.texts(root);
        System.out.println("Members page shows: " + texts);
        assertTrue(texts.contains("雄鹰团队") && texts.contains("雄鹰团队的介绍"));
        // Both members of the team, the captain and the joined phone, show a duration of zero.
        assertEquals(2, texts.stream().filter("时长：0"::equals).count());
        assertEquals("1", ((TextView) main.findViewById(R.id.join_number)).getText().toString());

        StandIn.click(root, "词库");
        StandIn.until(() -> StandIn.texts(root).contains("开场白"));
        texts = StandIn.texts(root);
        assertTrue(texts.contains("您好，欢迎光临") && texts.contains("今天有优惠"));

        StandIn.click(root, "任务管理");
        StandIn.until(() -> StandIn.texts(root).contains("鹰任务一"));
        texts = StandIn.texts(root);
        System.out.println("Tasks page shows: " + texts);
        assertTrue(texts.contains("鹰任务二"));
        // For the first task, the entry right after its name is its done count, 0 of 1, and the
        // fourth entry after it is "1".
        assertEquals("已完成 (0/1)", texts.get(texts.indexOf("鹰任务一") + 1));
        assertEquals("1", texts.get(texts.indexOf("鹰任务一") + 4));
    }
}
