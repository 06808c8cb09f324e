package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.x62.sander.R;
import com.x62.sander.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.SanDerActivity;
import commons.base.BaseBean;
import commons.utils.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sander.bean.TokenBean;
import sander.login.LoginFragment1;
import sander.mine.UserInfoSession;
import standin.ApiServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' helpers, one of each: the API stand-in (one per JVM, the program reads its host
 * once) and setup calls to it, the looper, screens opened and followed as Android does, a
 * finger's taps and drags, and the texts a screen shows.
 */
public final class StandIn {
    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final List<ActivityController<? extends Activity>> live = new ArrayList<>();
    private static ApiServer server;

    private StandIn() {
    }

    public static synchronized ApiServer server() {
        if (server == null) {
            server = ApiServer.start();
            System.setProperty("sander.api.host", server.url());
        }
        return server;
    }

    /**
     * Lets the background threads answer while the main looper runs, its clock stepping 20 ms at
     * each real 20 ms.
     */
    public static void settle(long millis) {
        for (long t = 0; t < millis; t += 20) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        shadowOf(getMainLooper()).idle();
    }

    /** Lets the looper and the background run until the condition holds; fails after 30 s. */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; !condition.getAsBoolean(); i++) {
            if (i == 600) {
                throw new AssertionError("still not so after 30 s");
            }
            settle(50);
        }
        settle(100);
    }

    /** Opens a screen the program's own way (SanDerActivity with "clazz" and "PageParams"). */
    public static SanDerActivity open(Class<? extends Fragment> clazz, Bundle params) {
        server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanDerActivity.class);
        intent.putExtra("clazz", clazz);
        if (params != null) {
            intent.putExtra("PageParams", params);
        }
        return start(intent);
    }

    /** Starts the activity of the intent, created and shown. */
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

    /** Starts the activity that `from` asked for last, as Android would. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        return start(intent);
    }

    /** The fragment class a started SanDerActivity shows. */
    public static Object clazz(Intent intent) {
        return intent.getSerializableExtra("clazz");
    }

    /** Destroys the started screens that have finished. */
    public static void reap() {
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).get().isFinishing()) {
                live.remove(i).pause().stop().destroy();
            }
        }
        settle(20);
    }

    /** Closes a started screen, as the back key would. */
    public static void close(Activity a) {
        for (int i = live.size() - 1; i >= 0; i--) {
            if (live.get(i).get() == a) {
                live.remove(i).pause().stop().destroy();
            }
        }
        settle(300);
    }

    /** Settles, then waits while a screen shows its loading cover (a request in flight). */
    public static void quiet() {
        settle(300);
        until(() -> {
            for (Stage stage : Stage.values()) {
                for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                    if (find(a.getWindow().getDecorView(), v -> v.getId() == R.id.tvLoading) != null) {
                        return false;
                    }
                }
            }
            return true;
        });
        reap();
    }

    /** Asks the stand-in for an SMS code by tapping the screen's button; the code it "sent". */
    public static String smsCode(Activity a, int button, String phone) {
        String before = server().lastCode(phone);
        click(a, button);
        until(() -> server().lastCode(phone) != null && !server().lastCode(phone).equals(before));
        return server().lastCode(phone);
    }

    /** Logs in on the login screen with the code the stand-in "sent"; the token the app cached. */
    public static String login(String phone) {
        SanDerActivity screen = open(LoginFragment1.class, null);
        type(screen, R.id.PhoneNumber, phone);
        type(screen, R.id.EtVerificationCode, smsCode(screen, R.id.VerificationCode, phone));
        screen.findViewById(R.id.login_button).performClick();
        until(() -> UserInfoSession.getInstance().isLogin() && UserInfoSession.getInstance().getUser() != null
                && phone.equals(UserInfoSession.getInstance().getUser().phone));
        return BaseBean.base64ToObject(Cache.getInstance().read("token", ""), TokenBean.class).token;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        quiet();
    }

    /**
     * A finger's tap on the view: the nearest view holding it that takes clicks is pressed while
     * its click runs; a list row without a listener of its own is clicked as a row.
     */
    public static void tap(View v) {
        while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        if (!v.hasOnClickListeners() && v.getParent() instanceof AdapterView) {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else {
            v.setPressed(true);
            v.performClick();
            v.setPressed(false);
        }
        quiet();
    }

    /** Taps the shown view with this text (or, failing that, this tag). */
    public static void click(View root, String textOrTag) {
        View v = find(root, textOrTag);
        if (v == null) {
            throw new AssertionError("nothing shown as " + textOrTag + " in " + texts(root));
        }
        tap(v);
    }

    /** Clicks the view with this id in the latest dialog. */
    public static void dialogTap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        quiet();
    }

    /** Clicks the view showing this text in the latest dialog. */
    public static void dialogTap(String text) {
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** Taps a tab (a RadioButton) of the main screen. */
    public static void tab(Activity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        quiet();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The first shown view under root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (!root.isShown()) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = find(((ViewGroup) root).getChildAt(i), match);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The shown view with exactly this text, else with this tag. */
    public static View find(View root, String textOrTag) {
        View v = find(root, x -> x instanceof TextView && textOrTag.equals(((TextView) x).getText().toString()));
        return v != null ? v : find(root, x -> textOrTag.equals(x.getTag()));
    }

    /** The first list (RecyclerView) under this view. */
    public static RecyclerView list(View v) {
        return (RecyclerView) find(v, x -> x instanceof RecyclerView);
    }

    /** The view of row `position`, scrolled into sight (laid out first if the list never was). */
    public static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        settle(50);
        if (list.findViewHolderForAdapterPosition(position) == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 720, list.getMeasuredHeight());
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    public static void tapRow(RecyclerView list, int position) {
        row(list, position).performClick();
        quiet();
    }

    /** The texts of the shown TextViews (buttons included) under root, in tree order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        find(root, v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                out.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return out;
    }

    public static List<String> shown(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The texts of the views with this id under root, in tree order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        find(root, v -> {
            if (v.getId() == id && v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return out;
    }

    /** A finger's press at x (view coordinates; the middle if none), optional moves, and release. */
    public static void touch(View v, float... xs) {
        long t = SystemClock.uptimeMillis();
        float y = v.getHeight() / 2f;
        float x = xs.length > 0 ? xs[0] : v.getWidth() / 2f;
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i < xs.length; i++) {
            x = xs[i];
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y, 0));
        settle(200);
    }

    /** A slow finger drag from the bottom of a view to far above it (no fling). */
    public static void dragUp(View view) {
        long now = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() - 10;
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 40; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now + i * 100, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 5000, MotionEvent.ACTION_UP, x, y - 2400, 0));
        quiet();
    }

    /**
     * A finger pulling the list down from its top and letting go. The spinner's animation ends in
     * a drawn frame, which Robolectric does not draw: its end is delivered to the spinner view as a
     * frame would, and that starts the refresh (its answer comes while the test waits).
     */
    public static void pull(ViewGroup refresh) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 1000; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        settle(300);
        try {
            Method end = View.class.getDeclaredMethod("onAnimationEnd");
            end.setAccessible(true);
            for (int i = 0; i < refresh.getChildCount(); i++) {
                if (refresh.getChildAt(i).getClass().getSimpleName().equals("CircleImageView")) {
                    end.invoke(refresh.getChildAt(i));
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** A picture file as the picker or the camera would hand it in. */
    public static String picture(String name, int color) {
        try {
            java.io.File f = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f.getAbsolutePath();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /** Draws root at the given size into a PNG file. */
    public static void png(View root, int width, int height, String path) throws Exception {
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A setup call straight to the stand-in's API (path after v1/api/); its answer envelope, code 1 asserted. */
    @SuppressWarnings("deprecation")
    public static JsonObject call(String method, String path, String token, String json) {
        Request.Builder b = new Request.Builder().url(server().url() + "app-serve/v1/api/" + path);
        if (token != null) {
            b.header("token", token);
        }
        b.method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            if (o.get("code").getAsInt() != 1) {
                throw new AssertionError(path + ": " + o);
            }
            return o;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject data(JsonObject resp) {
        return resp.getAsJsonObject("data");
    }

    /** A token of this phone's account (made if new), got straight from the stand-in. */
    public static String token(String phone) {
        call("POST", "verification/start", null, "{\"phone\":\"" + phone + "\",\"type\":\"3\"}");
        return data(call("POST", "account/logon", null, "{\"loginId\":\"" + phone + "\",\"code\":\""
                + server().lastCode(phone) + "\"}")).get("token").getAsString();
    }

    public static long userId(String token) {
        return data(call("GET", "user/me", token, null)).get("id").getAsLong();
    }

    /** An approved team of the captain with this token; its id. */
    public static long team(String captain, String name) {
        call("POST", "agent/apply", captain, "{\"groupName\":\"" + name + "\",\"groupIntroduce\":\"" + name + "的介绍\"}");
        long id = data(call("GET", "user/my_group", captain, null)).getAsJsonObject("myGroupInfo")
                .get("groupId").getAsLong();
        server().approveTeam(id, true);
        return id;
    }

    public static void product(String captain, long groupId, String name) {
        call("POST", "product", captain, "{\"groupId\":" + groupId + ",\"productName\":\"" + name + "\"}");
    }

    /** A task of the team; common tasks are in the task hall. Returns its id. */
    public static long task(String captain, long groupId, String name, int award, boolean common) {
        call("POST", "task", captain, "{\"groupId\":" + groupId + ",\"taskName\":\"" + name + "\",\"singleAward\":"
                + award + ",\"numberLimit\":10,\"taskPicture\":\"\",\"isCommon\":\"" + (common ? 1 : 0) + "\"}");
        for (long id = server().count("task"); id > 0; id--) {
            String row = server().row("task", id);
            if (row != null && row.contains("\"taskName\":\"" + name + "\"")) {
                return id;
            }
        }
        throw new AssertionError("no task " + name);
    }

    /** The user joins the captain's team (apply, then the captain accepts). */
    public static void join(String user, String captain, long groupId) {
        call("POST", "agent/apply/group", user, "{\"groupId\":" + groupId + "}");
        call("PUT", "agent/group/accept", captain, "{\"groupId\":" + groupId + ",\"userId\":" + userId(user) + "}");
    }

    /** The user does the captain's common task and the captain passes it: the user earns its points. */
    public static void earn(String user, String captain, long taskId) {
        call("POST", "task/do_task", user, "{\"taskId\":" + taskId + ",\"screenshot\":\"shot.png\"}");
        call("PUT", "task/audit_user", captain, "{\"taskId\":" + taskId + ",\"userId\":" + userId(user) + "}");
    }

    /**
     * WeChat's app answering the program's SendAuth request once wxUser agrees: it starts
     * <package>.wxapi.WXEntryActivity with the code, as the SDK's channel does; then the program
     * trades the code with WeChat's servers. Returns the answer as it was delivered.
     */
    public static Intent wechatAnswers(String wxUser) {
        System.setProperty("sander.wx.host", server().url());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = server().wxAuthorize(wxUser);
        resp.state = "state";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.bundle = bundle;
        args.content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        MMessageActV2.send(RuntimeEnvironment.getApplication(), args);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.x62.sander.wxapi.WXEntryActivity", intent.getComponent().getClassName());
        assertEquals(WXEntryActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(intent, 0).activityInfo.targetActivity);
        Robolectric.buildActivity(WXEntryActivity.class, intent).setup();
        settle(300);
        return intent;
    }
}
