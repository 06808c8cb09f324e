package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.CheckBox;

import com.x62.sander.R;
import com.x62.sander.framework.act.DoTaskActivity;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.team.ApplyCreateTeamActivity;
import com.x62.sander.team.CreateTaskActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.SanDerActivity;
import commons.base.BaseBean;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.Cache;
import sander.team.ApplyJoinTeamFragment;

import static org.robolectric.Shadows.shadowOf;

/** Captain-side setup: a team applied for in the app and approved by the operator, members joining. */
public final class CaptainSetup {
    private CaptainSetup() {
    }

    /** What the image picker sends its caller on the bus. */
    public static void pick(int eventId, String... paths) {
        MsgEvent<List<String>> e = new MsgEvent<>();
        e.id = eventId;
        e.t = new ArrayList<>(Arrays.asList(paths));
        MsgBus.send(e);
        StandIn.settle(100);
    }

    /** The team status the program caches under "MyTeam" (400090, as the main screen asks it). */
    public static MyTeamStatus myTeam() {
        MsgBus.send(400090);
        StandIn.settle(800);
        return BaseBean.base64ToObject(Cache.getInstance().read("MyTeam", "{}"), MyTeamStatus.class);
    }

    /** Logs in, applies for a team on the create-team screen and has the operator approve it; the group id. */
    public static String captain(String phone, String teamName) {
        StandIn.login(phone);
        ActivityController<ApplyCreateTeamActivity> apply = Robolectric.buildActivity(ApplyCreateTeamActivity.class).setup();
        Activity a = apply.get();
        StandIn.type(a, R.id.CreatorName, "队长" + phone.substring(7));
        StandIn.type(a, R.id.WeXinNumber, "wx" + phone);
        StandIn.type(a, R.id.TeamName, teamName);
        StandIn.type(a, R.id.IntroductionTeam, "一起做推广");
        pick(100012, StandIn.picture("logo" + phone, Color.BLUE));
        StandIn.click(a, R.id.createTeamSubmit);
        StandIn.settle(1000);
        apply.pause().stop().destroy();
        long groupId = myTeam().myGroupInfo.groupId;
        StandIn.server().approveTeam(groupId, true);
        myTeam();
        return "" + groupId;
    }

    /** Logs in and applies to join the team on the join screen. */
    public static void applyToJoin(String phone, String groupId, String intro) {
        StandIn.login(phone);
        Bundle b = new Bundle();
        b.putString("groupId", groupId);
        SanDerActivity a = StandIn.open(ApplyJoinTeamFragment.class, b);
        StandIn.type(a, R.id.IntroduceSelf, intro);
        StandIn.click(a, R.id.JoinTeam);
        StandIn.settle(500);
    }

    /** Has the member apply to join and the captain pass the application (400300, as the review screen sends it). */
    public static void member(String captainPhone, String memberPhone, String groupId) {
        applyToJoin(memberPhone, groupId, "我来了");
        StandIn.login(captainPhone);
        MsgEvent<String[]> e = new MsgEvent<>();
        e.id = 400300;
        e.t = new String[]{groupId, "" + TeamData.id("user", "phone", memberPhone), ""};
        MsgBus.send(e);
        StandIn.settle(500);
    }

    /** The captain publishes a task on the create-task screen (public when common). */
    public static void createTask(String name, String reward, boolean common) {
        ActivityController<CreateTaskActivity> c = Robolectric.buildActivity(CreateTaskActivity.class).setup();
        Activity a = c.get();
        StandIn.type(a, R.id.TaskName, name);
        StandIn.type(a, R.id.TaskDescribe, name + "，截图为证");
        pick(100007, StandIn.picture(name, Color.YELLOW));
        StandIn.type(a, R.id.TaskReward, reward);
        StandIn.type(a, R.id.TaskNumberLimit, "10");
        StandIn.type(a, R.id.TaskDeadline, "5");
        ((CheckBox) a.findViewById(R.id.cb)).setChecked(common);
        a.findViewById(R.id.CreateTaskSubmit).performClick();
        StandIn.settle(1000);
        c.pause().stop().destroy();
    }

    /** The user does a task on the do-task screen with a screenshot handed in by the picker. */
    public static void doTask(String phone, String taskId, String groupId) {
        StandIn.login(phone);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DoTaskActivity.class);
        intent.putExtra("taskId", taskId);
        intent.putExtra("taskName", "任务");
        intent.putExtra("groupId", Long.parseLong(groupId));
        ActivityController<DoTaskActivity> c = Robolectric.buildActivity(DoTaskActivity.class, intent).setup();
        c.get().findViewById(R.id.iv).performClick();
        Intent result = new Intent().putExtra("list", new String[]{StandIn.picture("shot" + phone, Color.CYAN)});
        shadowOf(c.get()).receiveResult(shadowOf(c.get()).getNextStartedActivity(), 400907, result);
        c.get().findViewById(R.id.tv_submit).performClick();
        StandIn.settle(1000);
        c.pause().stop().destroy();
    }
}
