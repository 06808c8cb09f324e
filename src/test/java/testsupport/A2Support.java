package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;

import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sander.mine.UserInfoSession;

import static org.robolectric.Shadows.shadowOf;

/** Helper a2's test data: other users, teams, products and tasks made over the stand-in's HTTP API. */
public final class A2Support {
    private static final OkHttpClient HTTP = new OkHttpClient();

    private A2Support() {
    }

    /** Screens.login; the first request of a JVM can outlast its wait, so it is tried once more. */
    public static void login(String phone) {
        Screens.login(phone);
        if (!UserInfoSession.getInstance().isLogin()) {
            Screens.login(phone);
        }
    }

    /** A token for this phone, logged in over HTTP (the account is made on first use). */
    public static String token(String phone) {
        call("POST", "verification/start", null, "{\"phone\":\"" + phone + "\",\"type\":\"3\"}");
        String code = StandIn.server().lastCode(phone);
        return data(call("POST", "account/logon", null,
                "{\"loginId\":\"" + phone + "\",\"code\":\"" + code + "\"}")).get("token").getAsString();
    }

    public static long userId(String token) {
        return data(call("GET", "user/me", token, null)).get("id").getAsLong();
    }

    /** An approved team of the captain with this token. */
    public static long team(String captain, String name) {
        call("POST", "agent/apply", captain, "{\"groupName\":\"" + name + "\"}");
        long id = data(call("GET", "user/my_group", captain, null)).getAsJsonObject("myGroupInfo")
                .get("groupId").getAsLong();
        StandIn.server().approveTeam(id, true);
        return id;
    }

    public static void product(String captain, long groupId, String name) {
        call("POST", "product", captain, "{\"groupId\":" + groupId + ",\"productName\":\"" + name + "\"}");
    }

    /** A task of the team; common tasks are in the task hall. Returns its id. */
    public static long task(String captain, long groupId, String name, int award, boolean common) {
        call("POST", "task", captain, "{\"groupId\":" + groupId + ",\"taskName\":\"" + name + "\",\"singleAward\":"
                + award + ",\"numberLimit\":10,\"taskPicture\":\"\",\"isCommon\":\"" + (common ? 1 : 0) + "\"}");
        int count = StandIn.server().count("task");
        for (long id = count; id > 0; id--) {
            String row = StandIn.server().row("task", id);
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

    /** Builds the activity that `from` started last, as Android would. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("started " + intent);
        }
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        StandIn.settle(300);
        return activity;
    }

    /** Clicks the shown view whose text is exactly this, as a finger would. */
    public static void click(View root, String text) {
        View v = find(root, text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + StandIn.texts(root));
        }
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        StandIn.settle(300);
    }

    /** Lets the program run until root shows this text (at most 10 s); false if it never does. */
    public static boolean shows(View root, String text) {
        return until(() -> find(root, text) != null);
    }

    /** Lets the program run until the condition holds (at most 10 s); false if it never does. */
    public static boolean until(BooleanSupplier condition) {
        for (int t = 0; t < 10000 && !condition.getAsBoolean(); t += 100) {
            StandIn.settle(100);
        }
        return condition.getAsBoolean();
    }

    private static View find(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public static JsonObject call(String method, String path, String token, String json) {
        Request.Builder b = new Request.Builder().url(StandIn.server().url() + "app-serve/v1/api/" + path);
        if (token != null) {
            b.header("token", token);
        }
        b.method(method, json == null ? null : RequestBody.create(MediaType.get("application/json"), json));
        try (Response r = HTTP.newCall(b.build()).execute()) {
            JsonObject o = new JsonParser().parse(r.body().string()).getAsJsonObject();
            if (o.get("code").getAsInt() != 1) {
                throw new AssertionError(path + ": " + o);
            }
            return o;
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    private static JsonObject data(JsonObject resp) {
        return resp.getAsJsonObject("data");
    }
}
