package testsupport;

import android.graphics.Color;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.net.NetConfigMsg;
import com.x62.sander.network.AliOss;
import com.x62.sander.network.model.req.CreateProductReq;
import com.x62.sander.network.model.req.CreateTeamReq;
import com.x62.sander.network.model.resp.MyTeamStatus;
import com.x62.sander.network.model.resp.ProductDetailResp;
import com.x62.sander.team.bean.ProductBean;

import java.util.function.Predicate;

import app.SanDerActivity;
import commons.base.BaseBean;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.utils.Cache;
import sander.main.SanDerMainFragment;

/**
 * Test data made through the program's own models (the MsgBus events its screens send)
 * as the logged-in user: teams (approved through the stand-in as the operator would), products,
 * tasks and members.
 */
public final class TeamData {
    private TeamData() {
    }

    /** The team status the program cached from 400090 ("4" none, "0" in review, "2" approved). */
    public static String myTeamStatus() {
        MyTeamStatus s = BaseBean.base64ToObject(Cache.getInstance().read("MyTeam", "{}"), MyTeamStatus.class);
        return s == null || s.myGroupInfo == null ? null : s.myGroupInfo.status;
    }

    /** The main screen on its 我的团队 tab, opened once the cached team status is this one. */
    public static SanDerActivity captainTab(String status) {
        SanDerActivity main = StandIn.open(SanDerMainFragment.class, null);
        StandIn.until(() -> status.equals(myTeamStatus()));
        main.findViewById(R.id.itemMyTeam).performClick();
        StandIn.settle(300);
        return main;
    }

    /** The stand-in's first row of the collection that passes the test, null if none. */
    public static JsonObject find(String collection, Predicate<JsonObject> test) {
        for (long id = 1; id < 500; id++) {
            String row = StandIn.server().row(collection, id);
            JsonObject o = row == null ? null : new JsonParser().parse(row).getAsJsonObject();
            if (o != null && test.test(o)) {
                return o;
            }
        }
        return null;
    }

    public static JsonObject find(String collection, String field, String value) {
        return find(collection, o -> o.has(field) && value.equals(o.get(field).getAsString()));
    }

    /** The member row of that phone's user in the team, null if none. */
    public static JsonObject member(long groupId, String phone) {
        long userId = id("user", "phone", phone);
        return find("member", o -> o.get("groupId").getAsLong() == groupId && o.get("userId").getAsLong() == userId);
    }

    public static long id(String collection, String field, String value) {
        JsonObject o = find(collection, field, value);
        return o == null ? -1 : o.get("id").getAsLong();
    }

    /** Logs the captain in, applies for a team and has the operator approve it; the team's id. */
    public static long team(String captainPhone, String name) {
        long id = applyTeam(captainPhone, name);
        StandIn.server().approveTeam(id, true);
        return id;
    }

    /** Logs the captain in and applies for a team (not yet reviewed); the team's id. */
    public static long applyTeam(String captainPhone, String name) {
        StandIn.login(captainPhone);
        CreateTeamReq req = new CreateTeamReq();
        req.groupName = name;
        req.groupLogo = StandIn.server().url() + "oss/none";
        req.groupIntroduce = name + "的介绍";
        req.agentName = "队长";
        req.agentPhone = captainPhone;
        req.agentWechat = "wx" + captainPhone;
        send(400110, req);
        StandIn.until(() -> id("group", "groupName", name) > 0);
        return id("group", "groupName", name);
    }

    /** A product of the logged-in captain's team, with one uploaded picture and a text block. */
    public static void product(long groupId, String name, String market, String agent) throws Exception {
        String path = StandIn.picture(name, Color.RED);
        upload(path);
        CreateProductReq req = new CreateProductReq();
        req.groupId = "" + groupId;
        req.productName = name;
        req.productTitle = name + "标题";
        req.marketPrice = market;
        req.agentPrice = agent;
        ProductBean.Picture p = new ProductBean.Picture();
        p.picture = path;
        req.picturesList.add(p);
        ProductDetailResp.Detail d = new ProductDetailResp.Detail();
        d.text = name + "详情";
        req.details.add(d);
        send(400440, req);
        StandIn.until(() -> find("product", "productName", name) != null);
    }

    /** Stores the file in the stand-in's file store through AliOss; its URL. */
    public static String upload(String path) {
        AliOss.getInstance().upload(path, new int[]{0, 0});
        StandIn.until(() -> AliOss.getInstance().getAliOssUrl(path) != null);
        return AliOss.getInstance().getAliOssUrl(path);
    }

    /** A task of the logged-in captain's team with one picture URL. */
    public static long task(long groupId, String name, int award, int limit) {
        return task(groupId, name, award, limit, StandIn.server().url() + "oss/task.png");
    }

    public static long task(long groupId, String name, int award, int limit, String picture) {
        send(400200, new String[]{"" + groupId, name, name + "说明", "" + award, "" + limit, "", "1", picture, "0"});
        StandIn.until(() -> id("task", "taskName", name) > 0);
        return id("task", "taskName", name);
    }

    /** The logged-in member hands in a screenshot for the task, as DoTaskActivity sends it. */
    public static void doTask(long taskId, String screenshot) {
        Net.startRequestData(NetConfigMsg.getService().do_task("{\"taskId\": \"" + taskId
                + "\",\"screenshot\": \"" + screenshot + "\"}"), new OnRecvDataListener<CommonBean>() {
            @Override
            public void onRecvData(CommonBean o) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
        StandIn.until(() -> find("taskUser", "taskId", "" + taskId) != null);
    }

    /** A word group with its words in the logged-in captain's team. */
    public static void words(long groupId, String title, String... words) {
        send(400510, new String[]{"0", title, "" + groupId});
        StandIn.until(() -> id("term", "title", title) > 0);
        for (String w : words) {
            send(400540, new String[]{"0", w, "" + id("term", "title", title), "" + groupId});
            StandIn.until(() -> id("termContent", "content", w) > 0);
        }
    }

    /** The member applies to the team and the captain accepts; the member is logged in after. */
    public static void member(String phone, long groupId, String captainPhone) {
        apply(phone, groupId);
        accept(captainPhone, groupId, phone);
    }

    /** The user logs in and applies to join the team. */
    public static void apply(String phone, long groupId) {
        StandIn.login(phone);
        send(400270, new String[]{"" + groupId, "我想加入"});
        StandIn.until(() -> member(groupId, phone) != null);
    }

    /** The captain accepts the member's application; the member is logged in after. */
    public static void accept(String captainPhone, long groupId, String phone) {
        StandIn.login(captainPhone);
        send(400300, new String[]{"" + groupId, "" + id("user", "phone", phone), ""});
        StandIn.until(() -> member(groupId, phone).get("status").getAsInt() == 1);
        StandIn.login(phone);
    }

    public static <T> void send(int id, T t) {
        MsgEvent<T> event = new MsgEvent<>();
        event.id = id;
        event.t = t;
        MsgBus.send(event);
        StandIn.settle(100);
    }

    /** The logged-in user's team application (400110), the operator's approval and the team
     * status the main screen caches (400090). */
    public static long ownTeam(String name) {
        CreateTeamReq req = new CreateTeamReq();
        req.groupName = name;
        req.groupIntroduce = name;
        req.agentName = "队长";
        req.agentPhone = "13900000000";
        req.agentWechat = "wx";
        req.groupLogo = StandIn.server().url() + "oss/logo";
        int before = StandIn.server().count("group");
        send(400110, req);
        StandIn.until(() -> StandIn.server().count("group") > before);
        long id = StandIn.server().count("group");
        StandIn.server().approveTeam(id, true);
        MsgBus.send(400090);
        StandIn.until(() -> Cache.getInstance().read("MyTeam", "").length() > 2);
        return id;
    }
}
