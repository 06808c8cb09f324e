package testsupport;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/** Follows the screens a screen starts, as Android would, and reads dialogs and toasts. */
public final class A5Support {
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();

    private A5Support() {
    }

    /** Starts the activity that `from` asked for; finished screens are destroyed first. */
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

    /** Destroys the started screens that have finished, as Android does after finish(). */
    public static void reap() {
        for (int i = live.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> c = live.get(i);
            if (c.get().isFinishing()) {
                c.pause().stop().destroy();
                live.remove(i);
            }
        }
        StandIn.settle(20);
    }

    /** Settles, then waits while a live screen shows its loading cover (a request in flight). */
    public static void quiet() {
        StandIn.settle(200);
        until(() -> {
            androidx.test.runner.lifecycle.ActivityLifecycleMonitor monitor =
                    androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry.getInstance();
            for (androidx.test.runner.lifecycle.Stage stage : androidx.test.runner.lifecycle.Stage.values()) {
                for (Activity a : monitor.getActivitiesInStage(stage)) {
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
        if (v.getId() == com.x62.sander.R.id.tvLoading && v.isShown()) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (loading(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Lets the looper and the stand-in run until the condition holds (at most 5 s). */
    public static void until(java.util.function.BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 100) {
                throw new AssertionError("still not so after 5 s");
            }
            StandIn.settle(50);
        }
    }

    /** Logs in on the login screen and waits for the answer. */
    public static void login(String phone) {
        app.SanDerActivity screen = Screens.open(sander.login.LoginFragment1.class, null);
        type(screen, com.x62.sander.R.id.PhoneNumber, phone);
        screen.findViewById(com.x62.sander.R.id.VerificationCode).performClick();
        until(() -> StandIn.server().lastCode(phone) != null);
        type(screen, com.x62.sander.R.id.EtVerificationCode, StandIn.server().lastCode(phone));
        screen.findViewById(com.x62.sander.R.id.login_button).performClick();
        until(() -> sander.mine.UserInfoSession.getInstance().isLogin());
    }

    /** The logged-in user applies for a team (as ApplyCreateTeamActivity sends it), the operator
     * approves it and the app caches the team status as the main screen does (400090). */
    public static long ownTeam(String name) {
        com.x62.sander.network.model.req.CreateTeamReq req = new com.x62.sander.network.model.req.CreateTeamReq();
        req.groupName = name;
        req.groupIntroduce = name;
        req.agentName = "队长";
        req.agentPhone = "13900000000";
        req.agentWechat = "wx";
        req.groupLogo = StandIn.server().url() + "oss/logo";
        commons.msgbus.MsgEvent<Object> apply = new commons.msgbus.MsgEvent<>(400110);
        apply.t = req;
        int before = StandIn.server().count("group");
        commons.msgbus.MsgBus.send(apply);
        until(() -> StandIn.server().count("group") > before);
        long id = StandIn.server().count("group");
        StandIn.server().approveTeam(id, true);
        commons.msgbus.MsgBus.send(400090);
        until(() -> commons.utils.Cache.getInstance().read("MyTeam", "").length() > 2);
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

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Taps the view showing this text in the latest dialog. */
    public static void dialogTap(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View v = find(dialog.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in dialog " + StandIn.texts(dialog.getWindow().getDecorView()));
        }
        v.performClick();
        quiet();
    }

    /** Taps the view with this id in the latest dialog. */
    public static void dialogTap(int id) {
        ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView().findViewById(id).performClick();
        quiet();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static List<String> shown(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView());
    }

    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** A finger drags the list up by most of its height and lets go. */
    public static void dragUp(View list) {
        drag(list, list.getHeight() - 5, 5);
    }

    /** A finger pulls the refresh layout down and lets go; its spinner's settle animation ends as
     * it does on a device, where the layout then tells its listener. */
    public static void pull(android.support.v4.widget.SwipeRefreshLayout srl) {
        drag(srl, 5, srl.getHeight() - 5);
        if (srl.isRefreshing()) {
            try {
                java.lang.reflect.Field f = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
                f.setAccessible(true);
                ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) f.get(srl)).onRefresh();
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void drag(View list, float y, float to) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + i * 10, android.view.MotionEvent.ACTION_MOVE, x, y + i * (to - y) / 10, 0));
        }
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 200, android.view.MotionEvent.ACTION_UP, x, to, 0));
        StandIn.settle(1000);
    }

    /** Taps row `position` of a list, scrolling it into view first. */
    public static void tapRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        StandIn.settle(50);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        quiet();
    }
}
