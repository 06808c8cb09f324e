package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.act.DoTaskActivity;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.team.ApplyCreateTeamActivity;
import com.x62.sander.team.CreateTaskActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.SanDerActivity;
import commons.base.BaseBean;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.Cache;
import sander.login.LoginFragment1;
import sander.mine.UserInfoSession;
import sander.team.ApplyJoinTeamFragment;

import static org.robolectric.Shadows.shadowOf;

/** Captain-side setup: a team applied for in the app and approved by the operator, members joining. */
public final class A4Support {
    private static final Map<Activity, ActivityController<? extends Activity>> OPEN = new HashMap<>();

    private A4Support() {
    }

    /** Logs in on the login screen (as Screens.login, waiting for the SMS code and the session). */
    public static void login(String phone) {
        SanDerActivity screen = Screens.open(LoginFragment1.class, null);
        type(screen, R.id.PhoneNumber, phone);
        String before = StandIn.server().lastCode(phone);
        screen.findViewById(R.id.VerificationCode).performClick();
        for (int i = 0; i < 100 && (StandIn.server().lastCode(phone) == null
                || StandIn.server().lastCode(phone).equals(before)); i++) {
            StandIn.settle(50);
        }
        type(screen, R.id.EtVerificationCode, StandIn.server().lastCode(phone));
        screen.findViewById(R.id.login_button).performClick();
        for (int i = 0; i < 100 && !(UserInfoSession.getInstance().isLogin()
                && phone.equals(UserInfoSession.getInstance().getUser().phone)); i++) {
            StandIn.settle(50);
        }
        StandIn.settle(200);
    }

    /** A picture file as the picker or the camera would hand it in. */
    public static String picture(String name, int color) {
        try {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
            Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            b.eraseColor(color);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            return f.getAbsolutePath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** What the image picker sends its caller on the bus. */
    public static void pick(int eventId, String... paths) {
        MsgEvent<List<String>> e = new MsgEvent<>();
        e.id = eventId;
        e.t = new ArrayList<>(Arrays.asList(paths));
        MsgBus.send(e);
        StandIn.settle(100);
    }

    public static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    public static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        StandIn.settle(300);
        sweep();
    }

    /** Lets answers arrive, then destroys what finished meanwhile. */
    public static void idle(long millis) {
        StandIn.settle(millis);
        sweep();
    }

    /** Destroys the opened activities that have finished, as Android would. */
    public static void sweep() {
        for (Activity a : new ArrayList<>(OPEN.keySet())) {
            if (a.isFinishing()) {
                close(a);
            }
        }
    }

    /** The team status the program caches under "MyTeam" (400090, as the main screen asks it). */
    public static MyTeamStatus myTeam() {
        MsgBus.send(400090);
        StandIn.settle(800);
        return BaseBean.base64ToObject(Cache.getInstance().read("MyTeam", "{}"), MyTeamStatus.class);
    }

    /** Logs in, applies for a team on the create-team screen and has the operator approve it; the group id. */
    public static String captain(String phone, String teamName) {
        login(phone);
        ActivityController<ApplyCreateTeamActivity> apply = Robolectric.buildActivity(ApplyCreateTeamActivity.class).setup();
        Activity a = apply.get();
        type(a, R.id.CreatorName, "队长" + phone.substring(7));
        type(a, R.id.WeXinNumber, "wx" + phone);
        type(a, R.id.TeamName, teamName);
        type(a, R.id.IntroductionTeam, "一起做推广");
        pick(100012, picture("logo" + phone, Color.BLUE));
        click(a, R.id.createTeamSubmit);
        StandIn.settle(1000);
        apply.pause().stop().destroy();
        long groupId = myTeam().myGroupInfo.groupId;
        StandIn.server().approveTeam(groupId, true);
        myTeam();
        return "" + groupId;
    }

    /** Logs in and applies to join the team on the join screen. */
    public static void applyToJoin(String phone, String groupId, String intro) {
        login(phone);
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        SanDerActivity a = Screens.open(ApplyJoinTeamFragment.class, b);
        type(a, R.id.IntroduceSelf, intro);
        click(a, R.id.JoinTeam);
        StandIn.settle(500);
    }

    /** Has the member apply to join and the captain pass the application (400300, as the review screen sends it). */
    public static void member(String captainPhone, String memberPhone, String groupId) {
        applyToJoin(memberPhone, groupId, "我来了");
        login(captainPhone);
        MsgEvent<String[]> e = new MsgEvent<>();
        e.id = 400300;
        e.t = new String[]{groupId, userId(memberPhone), ""};
        MsgBus.send(e);
        StandIn.settle(500);
    }

    /** The captain publishes a task on the create-task screen (public when common). */
    public static void createTask(String name, String reward, boolean common) {
        ActivityController<CreateTaskActivity> c = Robolectric.buildActivity(CreateTaskActivity.class).setup();
        Activity a = c.get();
        type(a, R.id.TaskName, name);
        type(a, R.id.TaskDescribe, name + "，截图为证");
        pick(100007, picture(name, Color.YELLOW));
        type(a, R.id.TaskReward, reward);
        type(a, R.id.TaskNumberLimit, "10");
        type(a, R.id.TaskDeadline, "5");
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(common);
        a.findViewById(R.id.CreateTaskSubmit).performClick();
        StandIn.settle(1000);
        c.pause().stop().destroy();
    }

    /** The user does a task on the do-task screen with a screenshot handed in by the picker. */
    public static void doTask(String phone, String taskId, String groupId) {
        login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskName", "任务");
        intent.putExtra("groupId", Long.parseLong(groupId));
        ActivityController<DoTaskActivity> c = Robolectric.buildActivity(DoTaskActivity.class, intent).setup();
        c.get().findViewById(R.id.iv).performClick();
        Intent result = new Intent().putExtra("list", new String[]{picture("shot" + phone, Color.CYAN)});
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivity(), 400907, result);
        c.get().findViewById(R.id.tv_submit).performClick();
        StandIn.settle(1000);
        c.pause().stop().destroy();
    }

    /** The stand-in's id of the user with this phone. */
    public static String userId(String phone) {
        for (int i = 1; i <= StandIn.server().count("user"); i++) {
            String row = StandIn.server().row("user", i);
            if (row != null && row.contains("\"phone\":\"" + phone + "\"")) {
                return "" + i;
            }
        }
        throw new AssertionError("no user " + phone);
    }

    /** The first list (RecyclerView) under this view. */
    public static RecyclerView list(View v) {
        if (v instanceof RecyclerView) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = list(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** The activity that a started (its next started Intent), created and shown. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null) {
            throw new AssertionError("nothing started from " + from);
        }
        try {
            Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(c, intent).setup();
            OPEN.put(controller.get(), controller);
            StandIn.settle(500);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    /** Closes an activity that next() opened, as the back key would. */
    public static void close(Activity a) {
        OPEN.remove(a).pause().stop().destroy();
        StandIn.settle(300);
    }

    /** Answers the latest confirm dialog with its confirm button. */
    public static void confirm() {
        ShadowDialog.getLatestDialog().findViewById(R.id.askConfirm).performClick();
        StandIn.settle(500);
        sweep();
    }

    /** Taps the shown view whose text is exactly this (a tab, a button). */
    public static void tap(Activity a, String text) {
        View v = byText(a.getWindow().getDecorView(), text);
        if (v == null) {
            throw new AssertionError("no " + text + " in " + StandIn.texts(a.getWindow().getDecorView()));
        }
        v.performClick();
        StandIn.settle(500);
    }

    private static View byText(View v, String text) {
        if (!v.isShown()) {
            return null;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = byText(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The row view at this position of a list, laid out. */
    public static View at(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row at this position of a list. */
    public static void row(RecyclerView list, int position) {
        at(list, position).performClick();
        StandIn.settle(300);
    }

    public static String texts(Activity a) {
        return StandIn.texts(a.getWindow().getDecorView()).toString();
    }
}
