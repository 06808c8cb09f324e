package sander.account;

import android.view.View;
import android.widget.TextView;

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
import testsupport.A2Support;
import testsupport.Screens;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A16: account info, wallet, cash withdrawal and its records, score detail, activity level. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobTest {

    @Test
    public void accountWalletWithdrawalAndActivity() {
        A2Support.login("13800000080");
        String me = A2Support.token("13800000080");
        String captain = A2Support.token("13900000081");
        long team = A2Support.team(captain, "账户团队");
        A2Support.earn(me, captain, A2Support.task(captain, team, "点赞", 12, true));
        A2Support.call("POST", "user/active", me, "{\"durationNum\":\"7200\"}");
        StandIn.server().addIncome(A2Support.userId(me), 1, 150, "一级推荐收益");

        SanDerActivity account = Screens.open(AccountInfoFragment.class, null);
        View root = account.getWindow().getDecorView();
        assertTrue(A2Support.until(() -> "12".equals(text(account, R.id.ScoreValue))));

        A2Support.click(root, "积分明细");
        SanDerActivity detail = A2Support.next(account, SanDerActivity.class);
        assertTrue(A2Support.shows(detail.getWindow().getDecorView(), "完成任务：点赞"));
        assertTrue(StandIn.texts(detail.getWindow().getDecorView()).contains("+12"));

        A2Support.click(root, "我的钱包");
        SanDerActivity wallet = A2Support.next(account, SanDerActivity.class);
        View walletRoot = wallet.getWindow().getDecorView();
        assertTrue(A2Support.until(() -> "150.00".equals(text(wallet, R.id.MoneyValue))));
        assertTrue(A2Support.shows(walletRoot, "一级推荐收益"));

        A2Support.click(walletRoot, "提现");
        SanDerActivity cash = A2Support.next(wallet, SanDerActivity.class);
        View cashRoot = cash.getWindow().getDecorView();
        A2Support.click(cashRoot, "全部提现");
        assertEquals("150.00", text(cash, R.id.money));
        A2Support.click(cashRoot, "提交");
        assertEquals("请输入收款人姓名", ShadowToast.getTextOfLatestToast());
        set(cash, R.id.payee, "张三");
        set(cash, R.id.card, "6222020000000001");
        set(cash, R.id.bank_name, "工商银行");
        set(cash, R.id.branch, "天河支行");
        set(cash, R.id.money, "200");
        A2Support.click(cashRoot, "提交");
        assertTrue(A2Support.until(() -> "余额不足".equals(ShadowToast.getTextOfLatestToast())));
        set(cash, R.id.money, "100");
        A2Support.click(cashRoot, "提交");
        assertTrue(A2Support.until(cash::isFinishing));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertEquals(1, StandIn.server().count("deposit"));
        A2Support.click(root, "我的钱包");
        SanDerActivity wallet2 = A2Support.next(account, SanDerActivity.class);
        assertTrue(A2Support.until(() -> "50.00".equals(text(wallet2, R.id.MoneyValue))));

        TimeZone zone = TimeZone.getDefault();
        int hours = (15 - LocalTime.now(ZoneOffset.UTC).getHour() + 36) % 24 - 12;
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", hours)));
        A2Support.click(walletRoot, "提现记录");
        SanDerActivity records = A2Support.next(wallet, SanDerActivity.class);
        assertTrue(A2Support.shows(records.getWindow().getDecorView(), "-100"));
        List<String> texts = StandIn.texts(records.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("待审核") && texts.contains("6222020000000001"));
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("[-0-9]{10} 1[4-6]:\\d\\d:\\d\\d")));
        TimeZone.setDefault(zone);

        SanDerActivity level = Screens.open(ActivityLevelFragment.class, null);
        assertTrue(A2Support.until(() -> "1次".equals(text(level, R.id.UseCount))));
        assertEquals("2", text(level, R.id.UseDuration));
    }

    private static String text(SanDerActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void set(SanDerActivity screen, int id, String value) {
        ((TextView) screen.findViewById(id)).setText(value);
    }
}
