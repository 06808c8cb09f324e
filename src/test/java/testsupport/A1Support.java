package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.x62.sander.R;
import com.x62.sander.WXEntryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.SanDerActivity;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sander.login.LoginFragment1;
import sander.mine.UserInfoSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the start, login and profile tests: waiting for answers, following the screens the
 * program starts, setup calls straight to the stand-in, and the answer WeChat's app gives.
 */
public final class A1Support {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private A1Support() {
    }

    /** Lets the program work until cond holds, at most 8 s. */
    public static void until(String what, BooleanSupplier cond) {
        for (int i = 0; i < 160 && !cond.getAsBoolean(); i++) {
            StandIn.settle(50);
        }
        assertTrue(what, cond.getAsBoolean());
    }

    public static ActivityController<SanDerActivity> open(Class<? extends Fragment> clazz, Bundle params) {
        StandIn.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SanDerActivity.class);
        intent.putExtra("clazz", clazz);
        if (params != null) {
            intent.putExtra("PageParams", params);
        }
        return start(intent, SanDerActivity.class);
    }

    public static <T extends Activity> ActivityController<T> start(Intent intent, Class<T> type) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        StandIn.settle(200);
        return c;
    }

    /** The activity that from started last, checked to be of this type, opened as Android would. */
    public static <T extends Activity> ActivityController<T> follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from, next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return start(next, type);
    }

    /** The fragment class a started SanDerActivity shows. */
    public static Object clazz(Intent intent) {
        return intent.getSerializableExtra("clazz");
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        StandIn.settle(100);
    }

    /** Taps a tab (a RadioButton) of the main screen. */
    public static void tab(Activity a, int id) {
        ((RadioButton) a.findViewById(id)).setChecked(true);
        StandIn.settle(200);
    }

    /** Asks the stand-in for an SMS code by tapping the screen's button; the code it "sent". */
    public static String smsCode(Activity a, int button, String phone) {
        String before = StandIn.server().lastCode(phone);
        click(a, button);
        until("code for " + phone, () -> StandIn.server().lastCode(phone) != null
                && !StandIn.server().lastCode(phone).equals(before));
        return StandIn.server().lastCode(phone);
    }

    /** Logs in on the login screen, waiting for each answer, and closes it; the closed screen. */
    public static Activity login(String phone) {
        ActivityController<SanDerActivity> c = open(LoginFragment1.class, null);
        type(c.get(), R.id.PhoneNumber, phone);
        type(c.get(), R.id.EtVerificationCode, smsCode(c.get(), R.id.VerificationCode, phone));
        click(c.get(), R.id.login_button);
        until("login of " + phone, () -> UserInfoSession.getInstance().isLogin()
                && phone.equals(UserInfoSession.getInstance().getUser().phone));
        c.destroy();
        return c.get();
    }

    /** The texts of the views with this id under root, in tree order. */
    public static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        if (root.getId() == id && root instanceof TextView) {
            out.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
            }
        }
        return out;
    }

    /**
     * A finger pulling the list down from its top and letting go. The spinner's animation ends in
     * a drawn frame, which Robolectric does not draw: its end is delivered to the spinner view as a
     * frame would, and that starts the refresh.
     */
    public static void pull(ViewGroup refresh) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 40; y <= 1000; y += 40) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 1100, MotionEvent.ACTION_UP, x, 1000, 0));
        StandIn.settle(300);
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
        StandIn.settle(100);
    }

    /** An active team of a new captain, set up straight on the stand-in; its id. */
    public static long team(String captain, String name) {
        String token = token(captain);
        call("POST", "v1/api/agent/apply", token, "{\"groupName\":\"" + name + "\",\"groupIntroduce\":\"" + name + "的介绍\"}");
        long id = call("GET", "v1/api/user/my_group", token, null).getAsJsonObject("data")
                .getAsJsonObject("myGroupInfo").get("groupId").getAsLong();
        StandIn.server().approveTeam(id, true);
        return id;
    }

    /** A new member of the team, applied and accepted straight on the stand-in. */
    public static void join(String phone, long groupId, String captain) {
        String token = token(phone);
        call("POST", "v1/api/agent/apply/group", token, "{\"groupId\":" + groupId + "}");
        String userId = call("GET", "v1/api/user/me", token, null).getAsJsonObject("data").get("id").getAsString();
        call("PUT", "v1/api/agent/group/accept", token(captain), "{\"groupId\":" + groupId + ",\"userId\":" + userId + "}");
    }

    /** A token of this phone's account (made if new), got straight from the stand-in. */
    public static String token(String phone) {
        call("POST", "v1/api/verification/start", null, "{\"phone\":\"" + phone + "\"}");
        return call("POST", "v1/api/account/logon", null, "{\"loginId\":\"" + phone + "\",\"code\":\""
                + StandIn.server().lastCode(phone) + "\"}").getAsJsonObject("data").get("token").getAsString();
    }

    /** A setup call straight to the stand-in's API; its answer envelope. */
    @SuppressWarnings("deprecation")
    public static JsonObject call(String method, String path, String token, String json) {
        Request.Builder b = new Request.Builder().url(StandIn.server().url() + "app-serve/" + path);
        if (token != null) {
            b.header("token", token);
        }
        b.method(method, json == null ? null : RequestBody.create(MediaType.parse("application/json"), json));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            return new JsonParser().parse(r.body().string()).getAsJsonObject();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * WeChat's app answering the program's SendAuth request once wxUser agrees: it starts
     * <package>.wxapi.WXEntryActivity with the code, as the SDK's channel does; then the program
     * trades the code with WeChat's servers.
     */
    public static void wechatAnswers(String wxUser) {
        System.setProperty("sander.wx.host", StandIn.server().url());
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = StandIn.server().wxAuthorize(wxUser);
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
        StandIn.settle(300);
    }
}
