/* Stand-in for the program's API server: teams (application, review, edit, dissolve), join applications
 * and members, products, team word groups and words, the home list and search. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static standin.ApiServer.Req;
import static standin.ApiServer.Resp;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.str;

class Teams {
    static final String[] TEAM_FIELDS = {"groupName", "groupLogo", "background", "agentProduct", "groupIntroduce",
            "groupNotice", "agentName", "agentPhone", "agentWechat", "isHide"};

    static void register(ApiServer s) {
        s.on("GET", "v1/api/home", false, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : s.table("group").find(g -> num(g, "status") == 2)) {
                l.add(teamView(s, g));
            }
            String key = r.s("type", "");
            if (key.matches("[245]")) {
                String field = "2".equals(key) ? "applyNum" : "4".equals(key) ? "userNum" : "createTime";
                l.sort(Comparator.comparingDouble((JsonObject o) -> Double.parseDouble(str(o, field))).reversed());
            }
            Resp p = r.page(l);
            p.data = obj("groupInfo", p.data);
            return p;
        });
        s.on("GET", "v1/api/user/group", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject m : s.table("member").find(m -> num(m, "userId") == r.uid() && num(m, "status") == 1)) {
                l.add(teamView(s, s.table("group").get(num(m, "groupId"))));
            }
            Resp p = r.page(l);
            p.data = obj("groupInfo", p.data);
            return p;
        });
        s.on("GET", "v1/api/home/details", false, r -> {
            JsonObject g = s.table("group").get(r.l(r.s("groupId") != null ? "groupId" : "agentId"));
            return g == null ? Resp.fail("团队不存在") : details(s, g, r.l("userId") != 0 ? r.l("userId") : r.uid());
        });
        s.on("GET", "v1/api/user/my_group", true, r -> {
            JsonObject g = myGroup(s, r.uid(), -1);
            String[] msg = {"审核中", "审核未通过", "审核通过"};
            return obj("myGroupInfo", g == null ? obj("status", "4", "msg", "", "groupId", 0)
                    : obj("status", str(g, "status"), "msg", msg[(int) num(g, "status")], "groupId", num(g, "id")));
        });
        s.on("POST", "v1/api/agent/apply", true, r -> {
            if (r.s("groupName") == null) {
                return Resp.fail("请输入团队名称");
            }
            JsonObject g = myGroup(s, r.uid(), -1);
            if (g != null && num(g, "status") != 1) {
                return Resp.fail(num(g, "status") == 0 ? "团队正在审核中" : "您已创建团队");
            }
            s.table("group").removeIf(o -> num(o, "userId") == r.uid());
            g = obj("userId", r.uid(), "status", 0, "version", 0, "level", 0, "updatedAt", System.currentTimeMillis());
            for (String k : TEAM_FIELDS) {
                g.addProperty(k, r.s(k, ""));
            }
            s.table("group").add(g);
            return "";
        });
        s.on("PUT", "v1/api/agent", true, r -> {
            JsonObject g = myGroup(s, r.uid(), r.l("id"));
            if (g == null) {
                return Resp.fail("无权操作");
            }
            for (String k : TEAM_FIELDS) {
                if (r.s(k) != null) {
                    g.addProperty(k, r.s(k));
                }
            }
            g.addProperty("updatedAt", System.currentTimeMillis());
            g.addProperty("version", num(g, "version") + 1);
            return "";
        });
        s.on("DELETE", "v1/api/agent/dissolve", true, r -> {
            JsonObject g = myGroup(s, r.uid(), r.l("groupId"));
            if (g == null) {
                return Resp.fail("无权操作");
            }
            long gid = num(g, "id");
            s.table("group").rows.remove(gid);
            for (String t : new String[]{"member", "product", "task", "term", "termContent", "notepad"}) {
                s.table(t).removeIf(o -> num(o, t.equals("term") ? "groupid" : "groupId") == gid);
            }
            return "";
        });
        s.on("POST", "v1/api/agent/apply/group", true, r -> {
            JsonObject g = s.table("group").get(r.l("groupId"));
            if (g == null || num(g, "status") != 2) {
                return Resp.fail("团队不存在");
            }
            JsonObject m = member(s, num(g, "id"), r.uid());
            if (m != null && num(m, "status") != 2) {
                return Resp.fail(num(m, "status") == 0 ? "已申请，请等待审核" : "您已是团队成员");
            }
            if (m == null) {
                m = s.table("member").add(obj("groupId", num(g, "id"), "userId", r.uid(), "remark", ""));
            }
            m.addProperty("status", 0);
            m.addProperty("applyContent", r.s("applyContent", ""));
            return "";
        });
        s.on("GET", "v1/api/agent/to_audit", true, r -> {
            JsonObject g = myGroup(s, r.uid(), r.s("groupId") == null ? -1 : r.l("groupId"));
            List<JsonObject> l = new ArrayList<>();
            if (g != null && num(g, "status") == 2) {
                for (JsonObject m : s.table("member").find(m -> num(m, "groupId") == num(g, "id") && num(m, "status") == 0)) {
                    JsonObject u = s.table("user").get(num(m, "userId"));
                    l.add(obj("userId", num(u, "id"), "nickname", str(u, "nickname"), "headPicture", str(u, "headPicture"),
                            "applyContent", str(m, "applyContent"), "status", 0));
                }
            }
            Resp p = r.page(l);
            p.data = obj("toAuditUser", p.data);
            return p;
        });
        s.on("PUT", "v1/api/agent/group/accept", true, r -> decide(s, r, 1));
        s.on("PUT", "v1/api/agent/group/reject", true, r -> decide(s, r, 2));
        s.on("DELETE", "v1/api/agent/remove/group/user", true, r -> {
            JsonObject g = myGroup(s, r.uid(), r.l("groupId"));
            if (g == null || num(g, "status") != 2) {
                return Resp.fail("无权操作");
            }
            List<String> ids = r.all("userIds");
            ids.remove(str(g, "userId"));
            s.table("member").removeIf(m -> num(m, "groupId") == num(g, "id") && ids.contains(str(m, "userId")));
            return "";
        });
        s.on("DELETE", "v1/api/agent/exit", true, r -> {
            JsonObject m = member(s, r.l("groupId"), r.uid());
            JsonObject g = s.table("group").get(r.l("groupId"));
            if (m == null || num(m, "status") != 1) {
                return Resp.fail("您不是团队成员");
            }
            if (num(g, "userId") == r.uid()) {
                return Resp.fail("团长不能退出团队");
            }
            s.table("member").rows.remove(num(m, "id"));
            return "";
        });
        s.on("POST", "v1/api/product", true, r -> {
            JsonObject g = myGroup(s, r.uid(), r.l("groupId"));
            if (g == null || num(g, "status") != 2) {
                return Resp.fail("无权操作");
            }
            if (r.s("productName") == null) {
                return Resp.fail("请输入产品名称");
            }
            s.table("product").add(obj("groupId", num(g, "id"), "userId", r.uid(), "productName", r.s("productName"),
                    "productTitle", r.s("productTitle", ""), "agentPrice", r.s("agentPrice", "0"),
                    "marketPrice", r.s("marketPrice", "0"), "productDetail", r.s("productDetail", "[]"),
                    "picturesList", list(r.b, "picturesList"), "historyList", list(r.b, "historyList"),
                    "updatedAt", System.currentTimeMillis()));
            return "";
        });
        s.on("GET", "v1/api/home/product", false, r -> {
            long gid = r.l(r.s("groupId") != null ? "groupId" : "agentId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : s.table("product").find(p -> num(p, "groupId") == gid)) {
                l.add(0, productView(p));
            }
            return r.page(l);
        });
        s.on("GET", "v1/api/home/product/detail", false, r -> {
            JsonObject p = s.table("product").get(r.l("productId"));
            return p == null ? Resp.fail("产品不存在") : productView(p);
        });
        s.on("GET", "v1/api/home/search", false, r -> {
            String key = r.s("keyword", "");
            List<JsonObject> l = new ArrayList<>();
            if ("2".equals(r.s("type"))) {
                for (JsonObject p : s.table("product").find(p -> str(p, "productName").contains(key))) {
                    l.add(obj("productId", num(p, "id"), "productName", str(p, "productName")));
                }
            } else {
                for (JsonObject g : s.table("group").find(g -> num(g, "status") == 2 && str(g, "groupName").contains(key))) {
                    l.add(obj("groupId", num(g, "id"), "groupName", str(g, "groupName"), "groupLogo", str(g, "groupLogo")));
                }
            }
            return r.page(l);
        });
        s.on("GET", "v1/api/agent/term", true, r -> {
            long gid = r.l("groupId");
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject t : s.table("term").find(t -> num(t, "groupid") == gid)) {
                JsonArray words = new JsonArray();
                for (JsonObject w : s.table("termContent").find(w -> num(w, "termId") == num(t, "id"))) {
                    words.add(obj("id", str(w, "id"), "content", str(w, "content")));
                }
                l.add(obj("id", str(t, "id"), "groupid", str(t, "groupid"), "title", str(t, "title"), "list", words));
            }
            return r.page(l);
        });
        s.on("POST", "v1/api/agent/term", true, r -> {
            if (myGroup(s, r.uid(), r.l("groupid")) == null) {
                return Resp.fail("无权操作");
            }
            if (r.s("title") == null) {
                return Resp.fail("请输入分组名称");
            }
            return termView(s.table("term").add(obj("groupid", r.l("groupid"), "title", r.s("title"))));
        });
        s.on("PUT", "v1/api/agent/term", true, r -> {
            JsonObject t = s.table("term").get(r.l("id"));
            if (t == null || myGroup(s, r.uid(), num(t, "groupid")) == null) {
                return Resp.fail("无权操作");
            }
            if (r.s("title") != null) {
                t.addProperty("title", r.s("title"));
            }
            return termView(t);
        });
        s.on("DELETE", "v1/api/agent/term", true, r -> {
            JsonObject t = s.table("term").get(r.l("id"));
            if (t == null || myGroup(s, r.uid(), num(t, "groupid")) == null) {
                return Resp.fail("无权操作");
            }
            s.table("term").rows.remove(num(t, "id"));
            s.table("termContent").removeIf(w -> num(w, "termId") == num(t, "id"));
            return "";
        });
        s.on("POST", "v1/api/agent/term_content", true, r -> {
            JsonObject t = s.table("term").get(r.l("termId"));
            if (t == null || myGroup(s, r.uid(), num(t, "groupid")) == null) {
                return Resp.fail("无权操作");
            }
            if (r.s("content") == null) {
                return Resp.fail("请输入话术内容");
            }
            JsonObject w = s.table("termContent").add(obj("termId", num(t, "id"), "groupId", num(t, "groupid"),
                    "content", r.s("content")));
            return obj("id", str(w, "id"), "content", str(w, "content"));
        });
        s.on("PUT", "v1/api/agent/term_content", true, r -> {
            JsonObject w = s.table("termContent").get(r.l("id"));
            if (w == null || myGroup(s, r.uid(), num(w, "groupId")) == null) {
                return Resp.fail("无权操作");
            }
            if (r.s("content") != null) {
                w.addProperty("content", r.s("content"));
            }
            return obj("id", str(w, "id"), "content", str(w, "content"));
        });
        s.on("DELETE", "v1/api/agent/term_content", true, r -> {
            JsonObject w = s.table("termContent").get(r.l("id"));
            if (w == null || myGroup(s, r.uid(), num(w, "groupId")) == null) {
                return Resp.fail("无权操作");
            }
            s.table("termContent").rows.remove(num(w, "id"));
            return "";
        });
    }

    static void review(ApiServer s, long groupId, boolean pass) {
        JsonObject g = s.table("group").get(groupId);
        if (g == null || num(g, "status") != 0) {
            return;
        }
        g.addProperty("status", pass ? 2 : 1);
        if (pass) {
            s.table("member").add(obj("groupId", groupId, "userId", num(g, "userId"), "status", 1,
                    "applyContent", "", "remark", ""));
        }
    }

    /** The user's team (the one with that id when id >= 0), null if none. */
    static JsonObject myGroup(ApiServer s, long userId, long id) {
        return s.table("group").first(g -> num(g, "userId") == userId && (id < 0 || num(g, "id") == id));
    }

    static JsonObject member(ApiServer s, long groupId, long userId) {
        return s.table("member").first(m -> num(m, "groupId") == groupId && num(m, "userId") == userId);
    }

    static List<JsonObject> members(ApiServer s, long groupId) {
        return s.table("member").find(m -> num(m, "groupId") == groupId && num(m, "status") == 1);
    }

    static Object decide(ApiServer s, Req r, int status) {
        JsonObject g = myGroup(s, r.uid(), r.l("groupId"));
        JsonObject m = member(s, r.l("groupId"), r.l("userId"));
        if (g == null || num(g, "status") != 2) {
            return Resp.fail("无权操作");
        }
        if (m == null || num(m, "status") != 0) {
            return Resp.fail("申请不存在");
        }
        m.addProperty("status", status);
        if (r.s("remark") != null) {
            m.addProperty("remark", r.s("remark"));
        }
        return "";
    }

    static JsonObject teamView(ApiServer s, JsonObject g) {
        long gid = num(g, "id");
        List<JsonObject> members = members(s, gid);
        long seconds = 0;
        for (JsonObject m : members) {
            seconds += Accounts.seconds(s, num(m, "userId"));
        }
        List<JsonObject> tasks = s.table("task").find(t -> num(t, "groupId") == gid);
        int done = 0;
        for (JsonObject t : tasks) {
            done += s.table("taskUser").find(u -> num(u, "taskId") == num(t, "id") && num(u, "status") == 1).size();
        }
        double rate = tasks.isEmpty() || members.isEmpty() ? 0 : 100.0 * done / (tasks.size() * members.size());
        return obj("id", gid, "userId", str(g, "userId"), "groupName", str(g, "groupName"), "name", str(g, "groupName"),
                "groupIntroduce", str(g, "groupIntroduce"), "groupLogo", str(g, "groupLogo"), "image", str(g, "groupLogo"),
                "productNum", s.table("product").find(p -> num(p, "groupId") == gid).size(), "taskNum", tasks.size(),
                "userNum", members.size(), "count", members.size(),
                "toAuditNum", s.table("member").find(m -> num(m, "groupId") == gid && num(m, "status") == 0).size(),
                "createTime", num(g, "createdAt"), "applyNum", String.valueOf(Math.round(rate * 10) / 10.0),
                "userAvg", String.valueOf(members.isEmpty() ? 0 : seconds / members.size()),
                "onLineTime", String.valueOf(seconds));
    }

    static JsonObject details(ApiServer s, JsonObject g, long userId) {
        long gid = num(g, "id");
        JsonObject agent = obj("id", gid, "userId", num(g, "userId"), "status", num(g, "status"), "version", num(g, "version"),
                "selectd", 0, "createdAt", str(g, "createdAt"), "updatedAt", str(g, "updatedAt"));
        for (String k : TEAM_FIELDS) {
            agent.addProperty(k, str(g, k));
        }
        JsonObject captain = s.table("user").get(num(g, "userId"));
        JsonArray users = new JsonArray();
        long seconds = 0;
        List<JsonObject> members = members(s, gid);
        for (JsonObject m : members) {
            JsonObject u = s.table("user").get(num(m, "userId"));
            long t = Accounts.seconds(s, num(u, "id"));
            seconds += t;
            users.add(obj("groupId", gid, "userId", num(u, "id"), "remark", str(m, "remark"), "name", str(u, "name"),
                    "nickname", str(u, "nickname"), "headPicture", str(u, "headPicture"), "duration", t));
        }
        JsonObject m = member(s, gid, userId);
        return obj("agent", agent, "agentUser", users, "status", m == null ? 3 : num(m, "status"),
                "creatorUser", obj("userId", num(g, "userId"), "groupId", gid, "name", str(captain, "nickname"),
                        "phone", str(g, "agentPhone"), "wechat", str(g, "agentWechat"), "agentName", str(g, "agentName")),
                "onlineNum", String.valueOf(seconds), "avgNum", String.valueOf(members.isEmpty() ? 0 : seconds / members.size()),
                "productNum", s.table("product").find(p -> num(p, "groupId") == gid).size(),
                "taskNum", s.table("task").find(t -> num(t, "groupId") == gid).size(), "level", g.get("level"),
                "userNum", members.size());
    }

    static JsonObject productView(JsonObject p) {
        JsonObject v = obj("agentPrice", price(str(p, "agentPrice")), "marketPrice", price(str(p, "marketPrice")));
        for (String k : new String[]{"id", "userId", "groupId", "createdAt", "updatedAt"}) {
            v.addProperty(k, num(p, k));
        }
        for (String k : new String[]{"productName", "productTitle", "productDetail", "picturesList", "historyList"}) {
            v.add(k, p.get(k));
        }
        return v;
    }

    static Number price(String v) {
        try {
            double d = Double.parseDouble(v);
            return d == Math.rint(d) ? (Number) (long) d : (Number) d;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonArray list(JsonObject body, String k) {
        return body.has(k) && body.get(k).isJsonArray() ? body.getAsJsonArray(k) : new JsonArray();
    }

    static JsonObject termView(JsonObject t) {
        return obj("id", str(t, "id"), "groupid", str(t, "groupid"), "title", str(t, "title"));
    }
}
