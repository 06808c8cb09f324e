/* Stand-in for the program's API server: personal and team notepads (with read marks) and the quick
 * phrase groups and phrases. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static standin.ApiServer.Req;
import static standin.ApiServer.Resp;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.str;

class Notes {

    static void register(ApiServer s) {
        s.on("GET", "v1/api/user/notepad", true, r -> {
            List<JsonObject> l;
            if ("2".equals(r.s("type"))) {
                long gid = r.l("groupId");
                if (!Tasks.isMember(s, gid, r.uid())) {
                    return Resp.fail("您不是团队成员");
                }
                l = s.table("notepad").find(n -> "2".equals(str(n, "type")) && num(n, "groupId") == gid);
            } else {
                l = s.table("notepad").find(n -> "1".equals(str(n, "type")) && num(n, "userId") == r.uid());
            }
            Collections.reverse(l);
            List<JsonObject> views = new ArrayList<>();
            for (JsonObject n : l) {
                views.add(view(n, r.uid()));
            }
            return r.page(views);
        });
        s.on("POST", "v1/api/user/notepad", true, r -> {
            String type = "2".equals(r.s("type")) ? "2" : "1";
            JsonObject g = Teams.myGroup(s, r.uid(), r.l("groupId"));
            if ("2".equals(type) && (g == null || num(g, "status") != 2)) {
                return Resp.fail("只有团长可以创建团队记事");
            }
            if (r.s("content") == null) {
                return Resp.fail("请输入内容");
            }
            JsonObject n = s.table("notepad").add(obj("userId", r.uid(), "type", type,
                    "groupId", "2".equals(type) ? num(g, "id") : null, "content", r.s("content"),
                    "updateAt", System.currentTimeMillis(), "readBy", new JsonArray()));
            return view(n, r.uid());
        });
        s.on("PUT", "v1/api/user/notepad", true, r -> {
            JsonObject n = s.table("notepad").get(r.l("id"));
            if (n == null || num(n, "userId") != r.uid()) {
                return Resp.fail("记事不存在");
            }
            if (r.s("content") != null) {
                n.addProperty("content", r.s("content"));
            }
            n.addProperty("updateAt", System.currentTimeMillis());
            n.add("readBy", new JsonArray());
            return view(n, r.uid());
        });
        s.on("DELETE", "v1/api/user/notepad", true, r -> {
            List<String> ids = r.all("ids");
            int n = s.table("notepad").removeIf(o -> num(o, "userId") == r.uid() && ids.contains(str(o, "id")));
            return n == 0 ? Resp.fail("记事不存在") : "";
        });
        s.on("GET", "v1/api/user/notepad_num", true, r -> {
            int n = 0;
            for (JsonObject o : s.table("notepad").find(o -> "2".equals(str(o, "type")) && num(o, "userId") != r.uid()
                    && Tasks.isMember(s, num(o, "groupId"), r.uid()))) {
                n += isRead(o, r.uid()) ? 0 : 1;
            }
            return n;
        });
        s.on("PUT", "v1/api/user/read", true, r -> {
            for (JsonObject o : s.table("notepad").find(o -> "2".equals(str(o, "type")) && num(o, "groupId") == r.l("groupId"))) {
                if (!isRead(o, r.uid())) {
                    o.getAsJsonArray("readBy").add(r.uid());
                }
            }
            return "";
        });
        s.on("GET", "v1/api/user/lexicon", true, r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject g : s.table("lexicon").find(g -> num(g, "userId") == r.uid())) {
                JsonArray items = new JsonArray();
                for (JsonObject i : s.table("lexiconItem").find(i -> num(i, "lexiconId") == num(g, "id"))) {
                    items.add(item(i));
                }
                JsonObject v = group(g);
                v.add("lexiconDatail", items);
                l.add(v);
            }
            return r.page(l);
        });
        s.on("POST", "v1/api/user/lexicon", true, r -> r.s("lexiconName") == null ? Resp.fail("请输入分组名称")
                : group(s.table("lexicon").add(obj("userId", r.uid(), "lexiconName", r.s("lexiconName")))));
        s.on("PUT", "v1/api/user/lexicon", true, r -> {
            JsonObject g = ownGroup(r, r.l("id"));
            if (g == null) {
                return Resp.fail("分组不存在");
            }
            if (r.s("lexiconName") != null) {
                g.addProperty("lexiconName", r.s("lexiconName"));
            }
            return group(g);
        });
        s.on("DELETE", "v1/api/user/lexicon", true, r -> {
            JsonObject g = ownGroup(r, r.l("id"));
            if (g == null) {
                return Resp.fail("分组不存在");
            }
            s.table("lexicon").rows.remove(num(g, "id"));
            s.table("lexiconItem").removeIf(i -> num(i, "lexiconId") == num(g, "id"));
            return "";
        });
        s.on("POST", "v1/api/user/lexicon/item", true, r -> {
            JsonObject g = ownGroup(r, r.l("lexiconId"));
            if (g == null) {
                return Resp.fail("分组不存在");
            }
            if (r.s("content") == null) {
                return Resp.fail("请输入内容");
            }
            return item(s.table("lexiconItem").add(obj("lexiconId", num(g, "id"), "content", r.s("content"))));
        });
        s.on("PUT", "v1/api/user/lexicon/item", true, r -> {
            JsonObject i = ownItem(r, r.l("id"));
            if (i == null) {
                return Resp.fail("短语不存在");
            }
            if (r.s("content") != null) {
                i.addProperty("content", r.s("content"));
            }
            return item(i);
        });
        s.on("DELETE", "v1/api/user/lexicon/*", true, r -> {
            JsonObject i;
            try {
                i = ownItem(r, Long.parseLong(r.arg));
            } catch (NumberFormatException e) {
                i = null;
            }
            if (i == null) {
                return Resp.fail("短语不存在");
            }
            s.table("lexiconItem").rows.remove(num(i, "id"));
            return "";
        });
    }

    static boolean isRead(JsonObject n, long uid) {
        if (num(n, "userId") == uid) {
            return true;
        }
        for (JsonElement e : n.getAsJsonArray("readBy")) {
            if (e.getAsLong() == uid) {
                return true;
            }
        }
        return false;
    }

    static JsonObject view(JsonObject n, long uid) {
        return obj("id", num(n, "id"), "content", str(n, "content"), "isRead", isRead(n, uid) ? "1" : "0",
                "updateAt", str(n, "updateAt"), "createTime", str(n, "createdAt"));
    }

    static JsonObject ownGroup(Req r, long id) {
        JsonObject g = r.s.table("lexicon").get(id);
        return g != null && num(g, "userId") == r.uid() ? g : null;
    }

    static JsonObject ownItem(Req r, long id) {
        JsonObject i = r.s.table("lexiconItem").get(id);
        return i != null && ownGroup(r, num(i, "lexiconId")) != null ? i : null;
    }

    static JsonObject group(JsonObject g) {
        return obj("id", str(g, "id"), "lexiconName", str(g, "lexiconName"));
    }

    static JsonObject item(JsonObject i) {
        return obj("id", str(i, "id"), "lexiconId", str(i, "lexiconId"), "content", str(i, "content"));
    }
}
