/*
 * Signs in for today from the sign-in screen, then walks a year back and forward through the month
 * calendar. It reads the count, streak and month label views and the day grid. One sign-in must
 * raise count and streak to 1 and mark today's cell; a second tap must only toast and send no
 * second request. Each of the twelve earlier months must show a zero count, no hidden day numbers
 * and no marked or highlighted cells. Going twelve months forward again must bring back the count
 * of 1 and today's mark.
 */
package sander.signin;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.x62.sander.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import app.SanDerActivity;
import testsupport.StandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Daily sign-in (400020) and the month calendar (400030). */
@RunWith(RobolectricTestRunner.class)
public class SignInJobTest {

    @Test
    public void signInTodayThenBrowseOtherMonths() {
        StandIn.login("13800000010");
        SanDerActivity screen = StandIn.open(SignInFragment.class, null);
        TextView count = screen.findViewById(R.id.SignInCount);
        TextView streak = screen.findViewById(R.id.ContinuityDay);
        TextView month = screen.findViewById(R.id.DataText);
        RecyclerView grid = screen.findViewById(R.id.SignInDate);
        // shown tracks the month the screen should display: it starts at the current month and
        // steps back once for each Left tap.
        Calendar shown = Calendar.getInstance();
        String today = String.valueOf(shown.get(Calendar.DAY_OF_MONTH));
        assertEquals(new SimpleDateFormat("yyyy-MM").format(shown.getTime()), month.getText().toString());
        assertEquals("0", count.getText().toString());

        screen.findViewById(R.id.SignIn).performClick();
        StandIn.until(() -> "1".equals(count.getText().toString()));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("1", streak.getText().toString());
        View todayCell = cell(grid, today);
        assertEquals(View.VISIBLE, todayCell.findViewById(R.id.signIn).getVisibility());
        // Today's signed cell draws its date in white.
        assertEquals(Color.WHITE, ((TextView) todayCell.findViewById(R.id.date)).getCurrentTextColor());

        screen.findViewById(R.id.SignIn).performClick();
        StandIn.settle(300);
        assertEquals("今天已经签到啦", ShadowToast.getTextOfLatestToast());
        // The second tap is refused with a toast, and the server records only one signIn call.
        assertEquals(1, StandIn.server().count("signIn"));

        for (int i = 0; i < 12; i++) {
            screen.findViewById(R.id.Left).performClick();
            StandIn.settle(300);
            // Scrolling to the far end and back makes the grid rebind its rows, so the checks
            // below also cover reused cells.
            grid.scrollBy(0, 2000);
            StandIn.settle(100);
            grid.scrollBy(0, -2000);
            StandIn.settle(100);
            shown.add(Calendar.MONTH, -1);
            String name = new SimpleDateFormat("yyyy-MM").format(shown.getTime());
            assertEquals(name, month.getText().toString());
            assertEquals(name, "0", count.getText().toString());
            List<String> hidden = new ArrayList<>();
            // Collects day numbers whose date view is not visible; cells with empty text are
            // skipped, and the expected result is an empty list.
            for (int c = 0; c < grid.getChildCount(); c++) {
                TextView date = grid.getChildAt(c).findViewById(R.id.date);
                if (date.length() > 0 && date.getVisibility() != View.VISIBLE) {
                    hidden.add(date.getText().toString());
                }
            }
            assertEquals(name, "[]", hidden.toString());
            // Called for its AssertionError: a cell for day 1 must be among the grid's children.
            cell(grid, "1");
            for (int c = 0; c < grid.getChildCount(); c++) {
                TextView date = grid.getChildAt(c).findViewById(R.id.date);
                // In a month with no sign-ins, no cell may have white text or a background, and
                // every sign-in mark must be INVISIBLE.
                assertTrue(name + " " + date.getText(), date.getCurrentTextColor() != Color.WHITE
                        && date.getBackground() == null);
                assertEquals(View.INVISIBLE, grid.getChildAt(c).findViewById(R.id.signIn).getVisibility());
            }
        }
        // Twelve Right taps without settling return to the current month, so the count is awaited
        // rather than read at once.
        for (int i = 0; i < 12; i++) {
            screen.findViewById(R.id.Right).performClick();
        }
        StandIn.until(() -> "1".equals(count.getText().toString()));
        assertEquals(View.VISIBLE, cell(grid, today).findViewById(R.id.signIn).getVisibility());
    }

    /**
     * Returns the first attached grid child whose date text equals day; for example, "1" finds the
     * cell of the 1st. When none matches it throws an AssertionError naming the day, which fails
     * the test.
     */
    private static View cell(ViewGroup grid, String day) {
        for (int c = 0; c < grid.getChildCount(); c++) {
            if (day.equals(((TextView) grid.getChildAt(c).findViewById(R.id.date)).getText().toString())) {
                return grid.getChildAt(c);
            }
        }
        throw new AssertionError("no day " + day);
    }
}
