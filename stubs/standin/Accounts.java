/* Stand-in for the program's API server: accounts, SMS codes, WeChat binding, profile, points, VIP,
 * payments (orders nothing pays), withdrawals, usage time, sign-ins, feedback and the guide pages. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static standin.ApiServer.Req;
import static standin.ApiServer.Resp;
import static standin.ApiServer.num;
import static standin.ApiServer.obj;
import static standin.ApiServer.str;

class Accounts {
    static final long DAY = 24L * 3600 * 1000;

    static void register(ApiServer s) {
        s.on("POST", "v1/api/verification/start", false, r -> {
            String phone = r.s("phone");
            if (phone == null) {
                return Resp.fail("请输入手机号");
            }
            StringBuilder code = new StringBuilder();
            for (int i = 4 + s.random.nextInt(3); i > 0; i--) {
                code.append(s.random.nextInt(10));
            }
            s.codes.put(phone, code.toString());
            return "";
        });
        s.on("POST", "v1/api/verification/check", false, r -> {
            if (!codeOk(r, r.s("phone"))) {
                return Resp.fail("验证码错误");
            }
            s.verified.add(r.s("phone"));
            return "";
        });
        s.on("POST", "v1/api/account/logon", false, r -> {
            String phone = r.s("loginId");
            if (!codeOk(r, phone)) {
                return Resp.fail("验证码错误");
            }
            s.verified.add(phone);
            JsonObject u = s.table("user").first(o -> phone.equals(str(o, "phone")));
            boolean created = u == null;
            if (created && s.inviteOnly && r.s("invitationCode") == null) {
                return notFound("该手机号未注册");
            }
            if (created) {
                u = newUser(s, phone, r.s("invitationCode"));
            }
            return login(s, u, created);
        });
        s.on("POST", "v1/api/account/register", false, r -> {
            String phone = r.s("loginId");
            if (phone == null || !(s.verified.contains(phone) || codeOk(r, phone))) {
                return Resp.fail("请先验证手机号");
            }
            String invitation = r.s("invitationCode");
            if (invitation != null && s.table("user").first(o -> invitation.equals(str(o, "invitationCode"))) == null) {
                return Resp.fail("邀请码不存在");
            }
            JsonObject u = s.table("user").first(o -> phone.equals(str(o, "phone")));
            boolean created = u == null;
            if (created) {
                u = newUser(s, phone, invitation);
            }
            if (r.s("openId") != null) {
                u.addProperty("openId", r.s("openId"));
                if (WeChat.unionId(r.s("openId")) != null) {
                    u.addProperty("unionid", WeChat.unionId(r.s("openId")));
                }
            }
            if (r.s("wxNum") != null) {
                u.addProperty("wechar", r.s("wxNum"));
            }
            return login(s, u, created);
        });
        s.on("POST", "v1/api/account/wx_logon", false, r -> {
            String key = r.s("unionid") != null ? "unionid" : "openId";
            String id = r.s(key);
            if (id == null) {
                return Resp.fail("微信授权失败");
            }
            JsonObject u = s.table("user").first(o -> id.equals(str(o, key)));
            return u == null ? notFound("该微信未绑定账号") : login(s, u, false);
        });
        s.on("POST", "v1/api/user/bind_wx", true, r -> {
            String id = r.s("unionid");
            if (id == null) {
                return Resp.fail("微信授权失败");
            }
            JsonObject other = s.table("user").first(o -> id.equals(str(o, "unionid")));
            if (other != null && other != r.user) {
                return Resp.fail("该微信已绑定其他账号");
            }
            r.user.addProperty("unionid", id);
            return "";
        });
        s.on("POST", "v1/api/user/unbind_wx", true, r -> {
            r.user.remove("unionid");
            return "";
        });
        s.on("GET", "v1/api/user/me", true, r -> userView(s, r.user));
        s.on("GET", "v1/api/user", true, r -> {
            JsonObject u = s.table("user").get(r.l("userId"));
            return u == null ? Resp.fail("用户不存在") : obj("user", userView(s, u));
        });
        s.on("PUT", "v1/api/user", true, r -> {
            for (String k : new String[]{"headPicture", "name", "nickname", "wechar", "area"}) {
                if (r.s(k) != null) {
                    r.user.addProperty(k, r.s(k));
                }
            }
            r.user.addProperty("updatedAt", System.currentTimeMillis());
            return "";
        });
        s.on("PUT", "v1/api/user/change_phone", true, r -> {
            String phone = r.s("phone");
            if (!codeOk(r, phone)) {
                return Resp.fail("验证码错误");
            }
            JsonObject other = s.table("user").first(o -> phone.equals(str(o, "phone")));
            if (other != null && other != r.user) {
                return Resp.fail("该手机号已被使用");
            }
            r.user.addProperty("phone", phone);
            return "";
        });
        s.on("GET", "v1/api/user/app_info", true, r -> obj("headPicture", str(r.user, "headPicture"),
                "name", str(r.user, "name"), "nickname", str(r.user, "nickname"),
                "invitationCode", str(r.user, "invitationCode"), "vipType", vipType(r.user),
                "vipNum", vipDays(r.user), "integral", num(r.user, "integral"),
                "activeNum", s.table("active").find(o -> num(o, "userId") == r.uid()).size()));
        s.on("GET", "v1/api/user/my_integral", true, r -> obj("integralNum", String.valueOf(num(r.user, "integral"))));
        s.on("GET", "v1/api/user/my_wallet", true, r -> obj("money", str(r.user, "money")));
        s.on("GET", "v1/api/user/my_vip", true, r -> obj("vip_class", String.valueOf(vipType(r.user)),
                "vip_start_time", num(r.user, "vipStart"), "vip_end_time", num(r.user, "vipEnd")));
        s.on("GET", "v1/api/user/integral_detail", true, r -> integralDetail(s, r.user));
        s.on("POST", "v1/api/user/buy_vip", true, r -> {
            long cost = r.l("integral");
            int type = (int) r.l("type");
            long months = r.l("duration");
            if (cost <= 0 || months <= 0 || type < 2) {
                return Resp.fail("参数错误");
            }
            if (num(r.user, "integral") < cost) {
                return Resp.fail("积分不足");
            }
            long now = System.currentTimeMillis();
            long from = vipDays(r.user) > 0 && vipType(r.user) == type ? num(r.user, "vipEnd") : now;
            if (from == now) {
                r.user.addProperty("vipStart", now);
            }
            r.user.addProperty("vipEnd", from + months * 30 * DAY);
            r.user.addProperty("vipType", type);
            s.table("vip").add(obj("userId", r.uid(), "type", type, "duration", months, "integral", cost));
            points(s, r.user, -cost, type == 3 ? "购买企业会员" : "购买高级会员");
            return "";
        });
        s.on("POST", "v1/api/pay", true, r -> {
            double money;
            try {
                money = Double.parseDouble(r.s("payMoney"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) {
                return Resp.fail("金额错误");
            }
            String type = r.s("type", "");
            if ("3".equals(type) && Double.parseDouble(str(r.user, "money")) < money) {
                return Resp.fail("余额不足");
            }
            JsonObject order = s.table("order").add(obj("userId", r.uid(), "payMoney", r.s("payMoney"),
                    "type", type, "status", "unpaid"));
            long id = num(order, "id");
            if ("1".equals(type)) {
                return obj("appid", "stand-in", "partnerid", "stand-in", "prepayid", "prepay" + id,
                        "package", "Sign=WXPay", "noncestr", Long.toHexString(s.random.nextLong()),
                        "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", "unsigned");
            }
            // This order string has no sign or biz_content field, both of which a real Alipay
            // app-pay order string carries.
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + id + "&total_amount=" + r.s("payMoney");
        });
        s.on("POST", "v1/api/user/deposit", true, r -> {
            double money;
            try {
                money = Double.parseDouble(r.s("withdrawMoney"));
            } catch (RuntimeException e) {
                money = 0;
            }
            if (money <= 0) {
                return Resp.fail("请输入正确的提现金额");
            }
            if (money > Double.parseDouble(str(r.user, "money"))) {
                return Resp.fail("余额不足");
            }
            money(r.user, -money);
            s.table("deposit").add(obj("userId", r.uid(), "bankCard", r.s("bankCard"), "bankName", r.s("bankName"),
                    "branchName", r.s("branchName"), "userName", r.s("userName"),
                    "withdrawMoney", r.s("withdrawMoney"), "status", 0));
            return "";
        });
        s.on("GET", "v1/api/user/deposit", true, r -> r.page(newestFirst(s, "deposit", r.uid())));
        s.on("GET", "v1/api/user/my_message", true, r -> {
            List<JsonObject> l = newestFirst(s, "message", r.uid());
            l.removeIf(o -> r.s("type") != null && !r.s("type").equals(str(o, "type")));
            return r.page(l);
        });
        s.on("GET", "v1/api/user/active", true, r -> {
            List<JsonObject> l = s.table("active").find(o -> num(o, "userId") == r.uid());
            return obj("active", obj("employDuration", String.valueOf(seconds(s, r.uid())), "openNum", String.valueOf(l.size())));
        });
        s.on("POST", "v1/api/user/active", true, r -> {
            s.table("active").add(obj("userId", r.uid(), "duration", Math.max(0, r.l("durationNum"))));
            return "";
        });
        s.on("POST", "v1/api/user/sign_in", true, r -> {
            String today = day(System.currentTimeMillis(), "yyyy-MM-dd");
            if (s.table("signIn").first(o -> num(o, "userId") == r.uid()
                    && today.equals(day(num(o, "createdAt"), "yyyy-MM-dd"))) != null) {
                return Resp.fail("今天已经签到啦");
            }
            s.table("signIn").add(obj("userId", r.uid()));
            return "";
        });
        s.on("GET", "v1/api/user/sign_in", true, r -> {
            String month = r.s("time", day(System.currentTimeMillis(), "yyyy-MM"));
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject o : s.table("signIn").find(o -> num(o, "userId") == r.uid()
                    && month.equals(day(num(o, "createdAt"), "yyyy-MM")))) {
                l.add(obj("id", str(o, "id"), "userId", str(o, "userId"), "params1", "", "params2", "",
                        "createdAt", str(o, "createdAt")));
            }
            return ApiServer.array(l);
        });
        s.on("GET", "v1/api/feedback/class", true, r -> {
            JsonArray a = new JsonArray();
            String[] names = {"功能建议", "界面优化", "问题反馈", "其他"};
            for (int i = 0; i < names.length; i++) {
                a.add(obj("id", String.valueOf(i + 1), "suggestName", names[i]));
            }
            return a;
        });
        s.on("POST", "v1/api/feedback", true, r -> {
            if (r.s("content") == null) {
                return Resp.fail("请输入内容");
            }
            s.table("feedback").add(obj("userId", r.uid(), "type", r.s("type", ""), "content", r.s("content"),
                    "picture", r.s("picture", ""), "status", 0, "remark", "", "handlingAt", 0, "seen", false));
            return "";
        });
        s.on("GET", "v1/api/feedback", true, r -> {
            List<JsonObject> l = newestFirst(s, "feedback", r.uid());
            l.removeIf(o -> !r.s("status", "0").equals(str(o, "status")));
            for (JsonObject o : l) {
                o.addProperty("seen", true);
            }
            return r.page(l);
        });
        s.on("GET", "v1/api/feedback/feedback_num", true, r -> {
            int[] n = new int[3];
            for (JsonObject o : s.table("feedback").find(o -> num(o, "userId") == r.uid() && !o.get("seen").getAsBoolean())) {
                n[(int) num(o, "status")]++;
            }
            return obj("untreated", n[0], "accepted", n[1], "notAccepted", n[2]);
        });
        s.on("GET", "v1/api/home/guide", false, r -> {
            String type = r.s("type", "");
            String[] pages = {"关于我们", "用户协议", "隐私政策"};
            String content = "2".equals(type) ? "guide.mp4" : type.matches("[345]")
                    ? "<html><body><h3>" + pages[type.charAt(0) - '3'] + "</h3></body></html>" : null;
            JsonArray a = new JsonArray();
            if (content != null) {
                a.add(obj("pictureUrl", content));
            }
            return a;
        });
        s.on("GET", "v1/api/home/banner", false, r -> ApiServer.array(s.table("banner").find(b -> r.s("type", "0").equals(str(b, "place")))));
        s.on("GET", "v1/api/user/login", true, r -> s.url() + "mall");
        s.on("GET", "v1/api/pinyin", false, r -> r.page(s.table("pinyin").find(o -> num(o, "id") > r.l("maxId"))));
    }

    /** Code 2: no account for this phone or WeChat yet. */
    static Resp notFound(String msg) {
        Resp r = Resp.fail(msg);
        r.code = 2;
        return r;
    }

    static boolean codeOk(Req r, String phone) {
        String code = r.s("code");
        return phone != null && code != null && code.equals(r.s.codes.get(phone));
    }

    static JsonObject newUser(ApiServer s, String phone, String invitation) {
        long now = System.currentTimeMillis();
        JsonObject inviter = invitation == null ? null
                : s.table("user").first(o -> invitation.equals(str(o, "invitationCode")));
        JsonObject u = s.table("user").add(obj("phone", phone, "nickname",
                phone == null ? "微信用户" : "用户" + phone.substring(Math.max(0, phone.length() - 4)),
                "name", "", "headPicture", "", "wechar", "", "area", "", "superior", inviter == null ? "" : str(inviter, "id"),
                "integral", 0, "money", "0.00", "vipType", 1, "vipStart", 0, "vipEnd", 0, "updatedAt", now));
        u.addProperty("invitationCode", "SD" + (100000 + num(u, "id")));
        return u;
    }

    static JsonObject login(ApiServer s, JsonObject u, boolean created) {
        return obj("isRegist", created ? 1 : 0, "token", s.newToken(num(u, "id")), "user", userView(s, u));
    }

    static JsonObject userView(ApiServer s, JsonObject u) {
        return obj("id", num(u, "id"), "phone", str(u, "phone"), "nickname", str(u, "nickname"), "name", str(u, "name"),
                "headPicture", str(u, "headPicture"), "wechar", str(u, "wechar"), "area", str(u, "area"),
                "invitationCode", str(u, "invitationCode"), "superior", str(u, "superior"), "unionid", str(u, "unionid"),
                "isVip", vipDays(u) > 0 ? "1" : "0", "vipNumber", vipType(u),
                "vipStartTime", str(u, "vipStart"), "vipEndTime", str(u, "vipEnd"), "createdAt", num(u, "createdAt"),
                "updatedAt", num(u, "updatedAt"), "versoin", 0, "onLineNum", String.valueOf(seconds(s, num(u, "id"))));
    }

    static int vipType(JsonObject u) {
        return vipDays(u) > 0 ? (int) num(u, "vipType") : 1;
    }

    static long vipDays(JsonObject u) {
        long left = num(u, "vipEnd") - System.currentTimeMillis();
        return left <= 0 ? 0 : (left + DAY - 1) / DAY;
    }

    /** Seconds of keyboard use the user has reported. */
    static long seconds(ApiServer s, long userId) {
        long sum = 0;
        for (JsonObject o : s.table("active").find(o -> num(o, "userId") == userId)) {
            sum += num(o, "duration");
        }
        return sum;
    }

    /** Adds (or, negative, takes) points and records the change in the user's points detail. */
    static void points(ApiServer s, JsonObject u, long amount, String content) {
        u.addProperty("integral", num(u, "integral") + amount);
        s.table("message").add(obj("userId", num(u, "id"), "type", 2, "data", Math.abs(amount), "dataContent", content,
                "grade", "", "incomeStatus", amount >= 0 ? 0 : 1, "payType", 0));
    }

    /** Credits the user's wallet and records the income in the user's income detail (type 1). */
    static void income(ApiServer s, JsonObject u, int grade, double money, String content) {
        money(u, money);
        s.table("message").add(obj("userId", num(u, "id"), "type", 1, "data", String.format(Locale.ROOT, "%.2f", money),
                "dataContent", content, "grade", String.valueOf(grade), "incomeStatus", 0, "payType", 0));
    }

    /** Changes the user's wallet balance, kept as text with two decimals. */
    static void money(JsonObject u, double change) {
        u.addProperty("money", String.format(Locale.ROOT, "%.2f", Double.parseDouble(str(u, "money")) + change));
    }

    static JsonObject integralDetail(ApiServer s, JsonObject u) {
        long uid = num(u, "id");
        String today = day(System.currentTimeMillis(), "yyyy-MM-dd");
        long gained = 0, spent = 0;
        for (JsonObject m : s.table("message").find(o -> num(o, "userId") == uid && num(o, "type") == 2
                && today.equals(day(num(o, "createdAt"), "yyyy-MM-dd")))) {
            if (num(m, "incomeStatus") == 0) {
                gained += num(m, "data");
            } else {
                spent += num(m, "data");
            }
        }
        List<JsonObject> done = s.table("taskUser").find(o -> num(o, "userId") == uid && num(o, "status") == 1);
        List<JsonObject> invited = s.table("user").find(o -> String.valueOf(uid).equals(str(o, "superior")));
        int second = 0, invitedToday = 0, doneToday = 0;
        for (JsonObject i : invited) {
            second += s.table("user").find(o -> str(i, "id").equals(str(o, "superior"))).size();
            invitedToday += today.equals(day(num(i, "createdAt"), "yyyy-MM-dd")) ? 1 : 0;
        }
        for (JsonObject d : done) {
            doneToday += today.equals(day(num(d, "auditAt"), "yyyy-MM-dd")) ? 1 : 0;
        }
        return obj("integralNum", num(u, "integral"), "taskNum", done.size(), "todayNewNum", gained,
                "todayPayNum", 0, "todayTaskNum", doneToday, "todayReduceNum", spent, "vipNum", vipDays(u),
                "todayRecommendNum", invitedToday, "vipType", vipType(u), "recommendNum", invited.size(),
                "secondRecommendNum", second);
    }

    static List<JsonObject> newestFirst(ApiServer s, String table, long userId) {
        List<JsonObject> l = s.table(table).find(o -> num(o, "userId") == userId);
        Collections.reverse(l);
        return l;
    }

    static String day(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }
}
