package testsupport;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import app.SanDerActivity;
import com.x62.sander.R;
import commons.base.BaseBean;
import commons.utils.Cache;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import sander.bean.TokenBean;
import sander.login.LoginFragment1;

/** Keyboard panel helpers: shown views by text or tag, real taps, and the stand-in's HTTP API. */
public final class K2Support {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private K2Support() {
    }

    /** The first shown view under root that matches. */
    public static View find(View root, Predicate<View> match) {
        if (!root.isShown()) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), match);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static View shown(View root, String textOrTag) {
        View v = find(root, x -> x instanceof TextView && textOrTag.equals(((TextView) x).getText().toString()));
        return v != null ? v : find(root, x -> textOrTag.equals(x.getTag()));
    }

    /** Clicks the shown view with this text (or, failing that, this tag); a list row is clicked as a row. */
    public static void click(View root, String textOrTag) {
        StandIn.settle(50);
        click(shown(root, textOrTag), textOrTag, root);
    }

    public static void click(View v, String what, View root) {
        if (v == null) {
            throw new AssertionError("nothing shown as " + what + " in " + StandIn.texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View
                && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int p = list.getPositionForView(v);
            list.performItemClick(v, p, list.getItemIdAtPosition(p));
        } else {
            v.performClick();
        }
        StandIn.settle(200);
    }

    /** Lets the looper and the network run until the condition holds (at most 15 s). */
    public static void await(BooleanSupplier condition) {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            StandIn.settle(100);
        }
    }

    /** A finger's press at x (view coordinates), optional moves, and release. */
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
        StandIn.settle(200);
    }

    /** Logs in on the app's login screen, waiting for the answer; gives the token the app cached. */
    public static String login(String phone) {
        String before = Cache.getInstance().read("token", "");
        String code = StandIn.server().lastCode(phone);
        SanDerActivity screen = Screens.open(LoginFragment1.class, null);
        ((TextView) screen.findViewById(R.id.PhoneNumber)).setText(phone);
        screen.findViewById(R.id.VerificationCode).performClick();
        await(() -> StandIn.server().lastCode(phone) != null && !StandIn.server().lastCode(phone).equals(code));
        ((TextView) screen.findViewById(R.id.EtVerificationCode)).setText(StandIn.server().lastCode(phone));
        screen.findViewById(R.id.login_button).performClick();
        await(() -> !before.equals(Cache.getInstance().read("token", "")));
        return BaseBean.base64ToObject(Cache.getInstance().read("token", ""), TokenBean.class).token;
    }

    /** Logs a phone in through the stand-in's API (not the app) and gives its token. */
    public static String apiLogin(String phone) {
        api(null, "POST", "v1/api/verification/start", "{\"phone\":\"" + phone + "\",\"type\":\"3\"}");
        String code = StandIn.server().lastCode(phone);
        return api(null, "POST", "v1/api/account/logon", "{\"loginId\":\"" + phone + "\",\"code\":\"" + code + "\"}")
                .getAsJsonObject("data").get("token").getAsString();
    }

    /** One call to the stand-in with that token; the answer envelope (code 1 asserted). */
    @SuppressWarnings("deprecation")
    public static JsonObject api(String token, String method, String path, String json) {
        Request.Builder b = new Request.Builder().url(StandIn.server().url() + "app-serve/" + path);
        if (token != null) {
            b.header("token", token);
        }
        b.method(method, "GET".equals(method) ? null
                : RequestBody.create(MediaType.parse("application/json"), json == null ? "" : json));
        try (okhttp3.Response r = HTTP.newCall(b.build()).execute()) {
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            if (o.get("code").getAsInt() != 1) {
                throw new AssertionError(path + ": " + o);
            }
            return o;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
