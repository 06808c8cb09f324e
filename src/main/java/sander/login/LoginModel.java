/*
 * Message-bus handler that logs in with a phone number, verification code and invitation code
 * taken from event 400010. On success it stores the login flag, token and user in Cache, sets the
 * session user and sends event 400011 carrying isRegist; failures are reported under event 400012.
 * It only runs while LoginFragment1 keeps the class registered with MsgBus.
 */
package sander.login;

import com.x62.sander.network.SanDerCall;
import com.x62.sander.network.SanDerCallback;
import com.x62.sander.network.SanDerRetrofit;
import com.x62.sander.network.api.LoginApi;
import com.x62.sander.network.model.req.LoginReq;
import com.x62.sander.network.model.resp.LoginResp;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;

import sander.bean.TokenBean;
import sander.mine.UserInfoSession;

/**
 * 登录Model
 */
public class LoginModel {

    @MsgReceiver(id = 400010)
    public static void login(MsgEvent<String[]> event) {
        // The payload array must hold at least three elements in the order login id, code,
        // invitation code.
        String[] t = event.t;
        LoginReq loginReq = new LoginReq();
        loginReq.loginId = t[0];
        loginReq.code = t[1];
        loginReq.invitationCode = t[2];
        LoginApi loginApi = SanDerRetrofit.getApi(LoginApi.class, false);
        SanDerCall<LoginResp> call = new SanDerCall<>();
        call.call = loginApi.login(loginReq);
        call.callback = new SanDerCallback<LoginResp>() {
            @Override
            public void onSuccess(LoginResp data) {
                TokenBean b = new TokenBean();
                b.token = data.token;
                b.createTime = System.currentTimeMillis();
                Cache.getInstance().save("isLogin", true);
                Cache.getInstance().save("token", b.base64());
                Cache.getInstance().save("user", data.user.base64());
                UserInfoSession.getInstance().setUser(data.user);

                MsgEvent<Integer> event1 = new MsgEvent<>();
                event1.id = 400011;
                // LoginFragment1.loginSuccess reads this value: 0 opens the main screen, anything
                // else the personal-info screen.
                event1.t = data.isRegist;
                MsgBus.send(event1);
            }
        };
        // LoginFragment1.loginFail listens on this id and shows the event's text as a toast.
        call.callback.failId = 400012;
        call.callback.defaultFailMsg = "登录失败";
        SanDerRetrofit.http(call);
    }
}
