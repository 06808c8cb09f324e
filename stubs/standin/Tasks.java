/* Stand-in for the program's API server: team tasks, the task hall, doing a task with a screenshot,
 * the captain's audit (which pays the task's points) and the task badges. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.Predicate;

import static standin.ApiServer.Resp;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.str;

class Tasks {

    static void register(ApiServer s) {
        s.on("POST", "v1/api/task", true, r -> {
            JsonObject g = Teams.myGroup(s, r.uid(), r.l("groupId"));
            if (g == null || num(g, "status") != 2) {
                return Resp.fail("无权操作");
            }
            if (r.s("taskName") == null) {
                return Resp.fail("请输入任务名称");
            }
            if (r.l("singleAward") <= 0) {
                return Resp.fail("请输入正确的奖励积分");
            }
            if (r.l("numberLimit") <= 0) {
                return Resp.fail("请输入正确的人数上限");
            }
            s.table("task").add(obj("groupId", num(g, "id"), "userId", r.uid(), "taskName", r.s("taskName"),
                    "taskDescribe", r.s("taskDescribe", ""), "taskPicture", r.s("taskPicture", ""),
                    "taskDeadline", r.s("taskDeadline", ""), "singleAward", r.l("singleAward"),
                    "numberLimit", r.l("numberLimit"), "resourceType", r.s("resourceType", "1"),
                    "isCommon", r.s("isCommon", "0"), "status", 1));
            return "";
        });
        s.on("GET", "v1/api/home/task", false, r -> {
            long gid = r.l("groupId");
            long uid = r.l("userId") != 0 ? r.l("userId") : r.uid();
            List<JsonObject> tasks = newest(s, t -> gid == 0 || num(t, "groupId") == gid);
            int unread = 0, unchecked = 0;
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : tasks) {
                JsonObject v = view(s, t, uid);
                unread += num(v, "isRead") == 0 ? 1 : 0;
                unchecked += num(v, "toAuditNum");
                l.add(v);
            }
            Resp p = r.page(l);
            p.data = obj("tasks", p.data, "unreadNum", unread, "uncheckedNum", unchecked);
            return p;
        });
        s.on("GET", "v1/api/home/task/detail", false, r -> {
            JsonObject t = s.table("task").get(r.l("taskId"));
            if (t == null) {
                return Resp.fail("任务不存在");
            }
            long uid = r.l("userId") != 0 ? r.l("userId") : r.uid();
            if (uid != 0) {
                read(s, t, uid);
            }
            JsonObject v = view(s, t, uid);
            v.addProperty("groupName", str(s.table("group").get(num(t, "groupId")), "groupName"));
            return v;
        });
        s.on("GET", "v1/api/task/public_task", true, r -> {
            long gid = r.l("groupId");
            boolean hall = !"1".equals(r.s("type"));
            return r.page(views(s, newest(s, t -> hall ? "1".equals(str(t, "isCommon")) : num(t, "groupId") == gid), r.uid()));
        });
        s.on("GET", "v1/api/user/group/task", true, r -> {
            long gid = r.l("groupId");
            return r.page(views(s, newest(s, t -> (gid == 0 || num(t, "groupId") == gid)
                    && isMember(s, num(t, "groupId"), r.uid())), r.uid()));
        });
        s.on("POST", "v1/api/task/do_task", true, r -> {
            JsonObject t = s.table("task").get(r.l("taskId"));
            if (t == null) {
                return Resp.fail("任务不存在");
            }
            if (num(t, "userId") == r.uid()) {
                return Resp.fail("不能做自己发布的任务");
            }
            if (!"1".equals(str(t, "isCommon")) && !isMember(s, num(t, "groupId"), r.uid())) {
                return Resp.fail("请先加入团队");
            }
            if (r.s("screenshot") == null) {
                return Resp.fail("请上传截图");
            }
            List<JsonObject> done = submissions(s, t);
            for (JsonObject d : done) {
                if (num(d, "userId") == r.uid()) {
                    return Resp.fail("您已提交过该任务");
                }
            }
            if (done.size() >= num(t, "numberLimit")) {
                return Resp.fail("任务人数已满");
            }
            s.table("taskUser").add(obj("taskId", num(t, "id"), "userId", r.uid(), "screenshot", r.s("screenshot"), "status", 0));
            read(s, t, r.uid());
            return "";
        });
        s.on("GET", "v1/api/task/audit_list", true, r -> {
            JsonObject t = s.table("task").get(r.l("taskId"));
            if (t == null || num(t, "userId") != r.uid()) {
                return Resp.fail("无权操作");
            }
            String type = r.s("type", "0");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject d : submissions(s, t)) {
                if ("0".equals(type) || type.equals(str(d, "status"))) {
                    JsonObject u = s.table("user").get(num(d, "userId"));
                    l.add(obj("userId", str(u, "id"), "name", str(u, "name"), "nickname", str(u, "nickname"),
                            "headPicture", str(u, "headPicture"), "screenshot", str(d, "screenshot"),
                            "status", num(d, "status"), "createdAt", str(d, "createdAt")));
                }
            }
            return r.page(l);
        });
        s.on("PUT", "v1/api/task/audit_user", true, r -> {
            JsonObject t = s.table("task").get(r.l("taskId"));
            if (t == null || num(t, "userId") != r.uid()) {
                return Resp.fail("无权操作");
            }
            JsonObject d = s.table("taskUser").first(o -> num(o, "taskId") == num(t, "id") && num(o, "userId") == r.l("userId"));
            if (d == null) {
                return Resp.fail("该用户未提交任务");
            }
            if (num(d, "status") != 0) {
                return Resp.fail("已审核");
            }
            d.addProperty("status", 1);
            d.addProperty("auditAt", System.currentTimeMillis());
            Accounts.points(s, s.table("user").get(num(d, "userId")), num(t, "singleAward"), "完成任务：" + str(t, "taskName"));
            return "";
        });
        s.on("GET", "v1/api/user/untreated_task", true, r -> {
            int n = 0;
            for (JsonObject t : newest(s, t -> num(t, "userId") != r.uid() && isMember(s, num(t, "groupId"), r.uid()))) {
                n += isRead(s, t, r.uid()) ? 0 : 1;
            }
            return n;
        });
        s.on("GET", "v1/api/user/my_audit_task", true, r -> {
            int n = 0;
            for (JsonObject t : newest(s, t -> num(t, "userId") == r.uid())) {
                n += s.table("taskUser").find(d -> num(d, "taskId") == num(t, "id") && num(d, "status") == 0).size();
            }
            return n;
        });
    }

    static List<JsonObject> newest(ApiServer s, Predicate<JsonObject> p) {
        List<JsonObject> l = s.table("task").find(p);
        Collections.reverse(l);
        return l;
    }

    static List<JsonObject> views(ApiServer s, List<JsonObject> tasks, long uid) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject t : tasks) {
            l.add(view(s, t, uid));
        }
        return l;
    }

    static JsonObject view(ApiServer s, JsonObject t, long uid) {
        List<JsonObject> done = submissions(s, t);
        JsonArray users = new JsonArray();
        int checked = 0;
        for (JsonObject d : done) {
            JsonObject u = s.table("user").get(num(d, "userId"));
            users.add(obj("userId", str(u, "id"), "nickname", str(u, "nickname"), "headPicture", str(u, "headPicture")));
            checked += num(d, "status") == 1 ? 1 : 0;
        }
        JsonObject v = obj("taskId", num(t, "id"), "totalNum", done.size(), "checkNum", checked,
                "toAuditNum", done.size() - checked, "isRead", isRead(s, t, uid) ? 1 : 0, "taskUser", users);
        for (String k : new String[]{"id", "groupId", "userId", "singleAward", "numberLimit", "createdAt"}) {
            v.addProperty(k, num(t, k));
        }
        JsonObject mine = s.table("taskUser").first(d -> num(d, "taskId") == num(t, "id") && num(d, "userId") == uid);
        v.addProperty("status", mine == null ? 3 : num(mine, "status") == 0 ? 0 : 1);
        for (String k : new String[]{"taskName", "taskDescribe", "taskPicture", "taskDeadline", "resourceType", "isCommon"}) {
            v.addProperty(k, str(t, k));
        }
        return v;
    }

    static List<JsonObject> submissions(ApiServer s, JsonObject t) {
        return s.table("taskUser").find(d -> num(d, "taskId") == num(t, "id"));
    }

    static boolean isMember(ApiServer s, long groupId, long uid) {
        JsonObject m = Teams.member(s, groupId, uid);
        return m != null && num(m, "status") == 1;
    }

    static boolean isRead(ApiServer s, JsonObject t, long uid) {
        return uid == 0 || num(t, "userId") == uid
                || s.table("taskRead").first(o -> num(o, "taskId") == num(t, "id") && num(o, "userId") == uid) != null;
    }

    static void read(ApiServer s, JsonObject t, long uid) {
        if (!isRead(s, t, uid)) {
            s.table("taskRead").add(obj("taskId", num(t, "id"), "userId", uid));
        }
    }
}
