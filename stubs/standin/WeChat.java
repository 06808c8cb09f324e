/* Stand-in for WeChat's sign-in servers (api.weixin.qq.com/sns/..., OAuth only; WeChat is not rebuilt):
 * the one-time code its app hands back when a WeChat user agrees is traded for tokens, openid and unionid. */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import static standin.ApiServer.obj;

class WeChat {
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    String authorize(String user) {
        String code = UUID.randomUUID().toString().replace("-", "");
        codes.put(code, user);
        return code;
    }

    /** The unionid WeChat gives the user of this openid, null if it is none of its own. */
    static String unionId(String openId) {
        return openId != null && openId.startsWith("openid-") ? "unionid-" + openId.substring(7) : null;
    }

    JsonObject answer(String path, Map<String, List<String>> q) {
        String user;
        if (path.equals("sns/oauth2/access_token")) {
            user = codes.remove(param(q, "code"));
        } else if (path.equals("sns/oauth2/refresh_token")) {
            user = tokens.get("refresh:" + param(q, "refresh_token"));
        } else if (path.equals("sns/userinfo")) {
            user = tokens.get(param(q, "access_token"));
            return user == null ? error(40001, "invalid credential") : obj("openid", "openid-" + user, "nickname", user,
                    "sex", 1, "province", "", "city", "", "country", "CN", "headimgurl", "", "privilege", new JsonArray(),
                    "unionid", "unionid-" + user);
        } else {
            return error(40066, "invalid url");
        }
        if (user == null) {
            return error(40029, "invalid code");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        tokens.put(access, user);
        tokens.put("refresh:" + refresh, user);
        return obj("access_token", access, "expires_in", 7200, "refresh_token", refresh, "openid", "openid-" + user,
                "scope", "snsapi_userinfo", "unionid", "unionid-" + user);
    }

    private static String param(Map<String, List<String>> q, String k) {
        return q.containsKey(k) ? q.get(k).get(0) : null;
    }

    private static JsonObject error(int code, String msg) {
        return obj("errcode", code, "errmsg", msg);
    }
}
