/*
 * Sets up one user through server calls — a 12-point task earned in another captain's team, an
 * active duration and 150 of income. It then walks from the account info screen into score detail,
 * wallet, cash withdrawal and withdrawal records, and finally the activity level screen. The
 * withdrawal checks run in a fixed order: empty payee, then an amount above the balance, then a
 * valid 100 that leaves 50.00. The default time zone is changed around the records check and
 * restored afterwards.
 */
package sander.account;

import android.view.View;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.List;
import java.util.TimeZone;

import app.SanDerActivity;
import sander.mine.ActivityLevelFragment;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Account info, wallet, cash withdrawal and its records, score detail, activity level. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Test
    public void accountWalletWithdrawalAndActivity() {
        StandIn.login("13800000080");
        String me = StandIn.token("13800000080");
        String captain = StandIn.token("13900000081");
        long team = StandIn.team(captain, "账户团队");
        // Earning the 12-point task under the captain's team gives the score that the account
        // screen waits for.
        StandIn.earn(me, captain, StandIn.task(captain, team, "点赞", 12, true));
        // Records a durationNum of 7200 for this user, which is read back on the activity level
        // screen.
        StandIn.call("POST", "user/active", me, "{\"durationNum\":\"7200\"}");
        // userId turns the token into the id that addIncome needs; the 150 becomes the wallet
        // balance.
        StandIn.server().addIncome(StandIn.userId(me), 1, 150, "一级推荐收益");

        SanDerActivity account = StandIn.open(AccountInfoFragment.class, null);
        View root = account.getWindow().getDecorView();
        StandIn.until(() -> "12".equals(StandIn.text(account, R.id.ScoreValue)));

        StandIn.click(root, "积分明细");
        SanDerActivity detail = StandIn.next(account);
        // The task's reward shows in score detail as "完成任务：点赞" with "+12".
        StandIn.until(() -> StandIn.find(detail.getWindow().getDecorView(), "完成任务：点赞") != null);
        assertTrue(StandIn.texts(detail.getWindow().getDecorView()).contains("+12"));

        StandIn.click(root, "我的钱包");
        SanDerActivity wallet = StandIn.next(account);
        View walletRoot = wallet.getWindow().getDecorView();
        StandIn.until(() -> "150.00".equals(StandIn.text(wallet, R.id.MoneyValue)));
        assertTrue(StandIn.find(walletRoot, "一级推荐收益") != null);

        StandIn.click(walletRoot, "提现");
        SanDerActivity cash = StandIn.next(wallet);
        View cashRoot = cash.getWindow().getDecorView();
        // "全部提现" fills the amount with the whole balance.
        StandIn.click(cashRoot, "全部提现");
        assertEquals("150.00", StandIn.text(cash, R.id.money));
        StandIn.click(cashRoot, "提交");
        // The payee is checked before anything else on the form.
        assertEquals("请输入收款人姓名", ShadowToast.getTextOfLatestToast());
        StandIn.type(cash, R.id.payee, "张三");
        StandIn.type(cash, R.id.card, "6222020000000001");
        StandIn.type(cash, R.id.bank_name, "工商银行");
        StandIn.type(cash, R.id.branch, "天河支行");
        // 200 is more than the 150 balance and gives "余额不足".
        StandIn.type(cash, R.id.money, "200");
        StandIn.click(cashRoot, "提交");
        StandIn.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast()));
        StandIn.type(cash, R.id.money, "100");
        StandIn.click(cashRoot, "提交");
        StandIn.until(cash::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        // Exactly one deposit row exists, from the 100 withdrawal; the refused attempts stored
        // none.
        assertEquals(1, StandIn.server().count("deposit"));
        StandIn.click(root, "我的钱包");
        SanDerActivity wallet2 = StandIn.next(account);
        // A new wallet screen is opened to read the balance: 150 − 100 = 50.00.
        StandIn.until(() -> "50.00".equals(StandIn.text(wallet2, R.id.MoneyValue)));

        TimeZone zone = TimeZone.getDefault();
        // Picks an offset from -12 to 11 hours that makes the local hour 15 now; for example at
        // 20:xx UTC, (15 − 20 + 36) % 24 − 12 = 7 − 12 = −5, and GMT−05:00 gives 15:xx.
        int hours = (15 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        // Formats the offset with its sign and two digits, for example GMT-05:00.
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
        StandIn.click(walletRoot, "提现记录");
        SanDerActivity records = StandIn.next(wallet);
        StandIn.until(() -> StandIn.find(records.getWindow().getDecorView(), "-100") != null);
        List<String> texts = StandIn.texts(records.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("待审核") && texts.contains("6222020000000001"));
        // The record time is ten characters of digits and dashes, then an hour from 14 to 16,
        // which allows for the hour changing between the withdrawal and this check.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("[-0-9]{10} 1[4-6]:\\d\\d:\\d\\d")));
        // Restores the default zone saved before.
        TimeZone.setDefault(zone);

        SanDerActivity level = StandIn.open(ActivityLevelFragment.class, null);
        StandIn.until(() -> "1次".equals(StandIn.text(level, R.id.UseCount)));
        // The 7200 posted earlier as durationNum shows as "2", and the single active call counts
        // as "1次".
        assertEquals("2", StandIn.text(level, R.id.UseDuration));
    }
}
