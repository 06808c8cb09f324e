package testsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.x62.sander.R;
import com.x62.sander.network.model.req.CreateTeamReq;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.SanDerActivity;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.Cache;
import sander.login.LoginFragment1;
import sander.mine.UserInfoSession;

import static org.robolectric.Shadows.shadowOf;

/**
 * Follows the screens a screen starts as Android would (finished ones are destroyed), waits while
 * screens show their loading cover, and plays the user's fingers on views, lists and dialogs.
 */
public final class A5Support {
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();

    private A5Support() {
    }

    /** Starts the activity that `from` asked for. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        return (T) start(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T start(Intent intent) {
        reap();
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
            live.add(controller);
            quiet();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Destroys the started screens that have finished. */
    public static void reap() {
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).get().isFinishing()) {
                live.remove(i).pause().stop().destroy();
            }
        }
        StandIn.settle(20);
    }

    /** Settles, then waits while a screen shows its loading cover (a request in flight). */
    public static void quiet() {
        StandIn.settle(200);
        until(() -> {
            for (Stage stage : Stage.values()) {
                for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    if (loading(a.getWindow().getDecorView())) {
                        return false;
                    }
                }
            }
            return true;
        });
        StandIn.settle(50);
    }

    private static boolean loading(View v) {
        if (v.getId() == R.id.tvLoading && v.isShown()) {
            return true;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (loading(((ViewGroup) v).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Lets the looper and the stand-in run until the condition holds; fails after 5 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 100) {
                throw new AssertionError("still not so after 5 s");
            }
            StandIn.settle(50);
        }
    }

    /** Logs in on the login screen with the SMS code, waiting for each answer. */
    public static void login(String phone) {
        SanDerActivity screen = Screens.open(LoginFragment1.class, null);
        type(screen, R.id.PhoneNumber, phone);
        screen.findViewById(R.id.VerificationCode).performClick();
        until(() -> StandIn.server().lastCode(phone) != null);
        type(screen, R.id.EtVerificationCode, StandIn.server().lastCode(phone));
        screen.findViewById(R.id.login_button).performClick();
        until(() -> UserInfoSession.getInstance().isLogin());
    }

    /** The user's team application (as ApplyCreateTeamActivity sends it, 400110), the operator's
     * approval and the team status the main screen caches (400090). */
    public static long ownTeam(String name) {
        CreateTeamReq req = new CreateTeamReq();
        req.groupName = name;
        req.groupIntroduce = name;
        req.agentName = "队长";
        req.agentPhone = "13900000000";
        req.agentWechat = "wx";
        req.groupLogo = StandIn.server().url() + "oss/logo";
        MsgEvent<CreateTeamReq> apply = new MsgEvent<>(400110);
        apply.t = req;
        int before = StandIn.server().count("group");
        MsgBus.send(apply);
        until(() -> StandIn.server().count("group") > before);
        long id = StandIn.server().count("group");
        StandIn.server().approveTeam(id, true);
        MsgBus.send(400090);
        until(() -> Cache.getInstance().read("MyTeam", "").length() > 2);
        return id;
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        quiet();
    }

    /** A finger's tap: the view is pressed while its click runs. */
    public static void tap(View v) {
        v.setPressed(true);
        v.performClick();
        v.setPressed(false);
        quiet();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static List<String> shown(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView());
    }

    /** Taps the view showing this text in the latest dialog. */
    public static void dialogTap(String text) {
        View v = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in the dialog");
        }
        v.performClick();
        quiet();
    }

    public static void dialogTap(int id) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getWindow().getDecorView().findViewById(id).performClick();
        quiet();
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view of row `position`, scrolled into sight. */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StandIn.settle(50);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        quiet();
    }

    /** A finger drags the list up by most of its height and lets go. */
    public static void dragUp(View list) {
        drag(list, list.getHeight() - 5, 5);
    }

    /** A finger pulls the refresh layout down and lets go; as on a device, the layout tells its
     * listener once the spinner has settled. */
    public static void pull(SwipeRefreshLayout srl) {
        drag(srl, 5, srl.getHeight() - 5);
        if (srl.isRefreshing()) {
            try {
                Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void drag(View v, float y, float to) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + i * (to - y) / 10, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
        StandIn.settle(1000);
    }
}
