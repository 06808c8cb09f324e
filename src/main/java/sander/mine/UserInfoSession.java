/*
 * Keeps the current UserBean as a process-wide singleton and persists it in Cache under "user" as
 * base64. setUser only updates memory and posts 100030, so callers must call save() to persist it;
 * load() restores the saved copy. Login state comes separately from the cached "isLogin" flag.
 */
package sander.mine;

import commons.base.BaseBean;
import commons.msgbus.MsgBus;
import commons.utils.Cache;

import sander.bean.UserBean;

public class UserInfoSession {
    private Cache cache;
    private UserBean user;

    private UserInfoSession() {
        cache = Cache.getInstance();
    }

    public static UserInfoSession getInstance() {
        return Loader.INSTANCE;
    }

    public void load() {
        String base64 = cache.read("user", "");
        user = BaseBean.base64ToObject(base64, UserBean.class);
    }

    public void setUser(UserBean user) {
        this.user = user;
        MsgBus.send(100030);
    }

    public UserBean getUser() {
        return user;
    }

    public boolean isLogin() {
        return Cache.getInstance().read("isLogin", false);
    }

    public void save() {
        cache.save("user", user.base64());
    }

    private static class Loader {
        private static final UserInfoSession INSTANCE = new UserInfoSession();
    }
}
