/*
 * Runs a phone-number login screen with a 60-second verification-code countdown, plus a WeChat
 * login path. The code button starts the timer and sends message-bus event 400000, which
 * VerificationCodeModel turns into a request; its outcome comes back as 400001 or 400002. The
 * login button posts phone and code straight through Net and routes on the reply's code. The
 * WeChat icon sends an auth request, and a later 400903 event carries the WeChat tokens and starts
 * a server login by unionid. The shared flag field links the timer and the text watcher so the
 * code button stays disabled while counting down.
 */
package sander.login;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.bean.User;
import com.x62.sander.framework.act.BindingPhoneActivity;
import com.x62.sander.framework.act.RegisterActivity;
import com.x62.sander.framework.utils.NetworkUtil;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.net.NetConfigMsg;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.Cache;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import sander.base.SanDerFragment;
import sander.bean.LoginBean;
import sander.bean.TokenBean;
import sander.main.SanDerMainFragment;
import sander.mine.PersonalInfoFragment1;
import sander.mine.UserInfoSession;
import sander.webview.WebViewFragment;

@LayoutBind(R.layout.activity_login1)
public class LoginFragment1 extends SanDerFragment {
    @ViewBind.Bind(id = R.id.PhoneNumber)
    private EditText mPhoneNumber;

    @ViewBind.Bind(id = R.id.VerificationCode)
    private TextView mVerificationCode;

    @ViewBind.Bind(id = R.id.EtVerificationCode)
    private EditText mEtVerificationCode;

    @ViewBind.Bind(id = R.id.login_button)
    private TextView loginButton;
    @ViewBind.Bind(id = R.id.iv)
    private ImageView iv;

    /**
     * True when the get-code button may be enabled; the click handler sets it false when a
     * countdown starts and the timer's onFinish sets it back, and the text watcher reads it so
     * typing cannot re-enable the button mid-countdown.
     */
    private boolean flag = true;

    /**
     * Counts down 60 seconds with a tick every second, turning the get-code button into a visible
     * countdown.
     */
    private CountDownTimer timer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division truncates the remaining time, e.g. 59400 ms left shows the label
            // followed by "(59)".
            String text = ResUtils.getString(R.string.Login_GetVerificationCode) + "(" + (millisUntilFinished / 1000) + ")";
            mVerificationCode.setText(text);
        }

        @Override
        public void onFinish() {
            mVerificationCode.setTextColor(ResUtils.getColor(R.color.colorText));
            mVerificationCode.setText(R.string.Login_GetVerificationCode);
            flag = true;
            // After the countdown the button is re-enabled only if the phone field still holds
            // non-blank text.
            mVerificationCode.setEnabled(!TextUtils.isEmpty(mPhoneNumber.getText().toString().trim()));
        }
    };

    /**
     * Static, so each initView overwrites it with a handler bound to the newest fragment;
     * MyHandler passes this field back to NetworkUtil so replies return to the same handler.
     */
    private static MyHandler handler;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registering the two model classes makes their static @MsgReceiver methods reachable for
        // events 400000 and 400010; onDestroy unregisters them.
        MsgBus.register(VerificationCodeModel.class);
        MsgBus.register(LoginModel.class);

    }

    @Override
    protected void initView() {
        super.initView();
        // The same watcher is attached to both fields, so its callbacks cannot tell which field
        // changed except through the text passed in.
        mPhoneNumber.addTextChangedListener(textWatcher);
        mEtVerificationCode.addTextChangedListener(textWatcher);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                // A fresh random state string is generated on every click.
                req.state = "" + UUID.randomUUID();
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                wxapi.sendReq(req);
            }
        });
        handler = new MyHandler(this);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.VerificationCode: {
                String phone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.Login_PhoneNumberEmptyTip);
                    return;
                }
                // The button is greyed, locked through flag and disabled before the timer starts,
                // so a second tap cannot send another request during the countdown.
                mVerificationCode.setTextColor(ResUtils.getColor(R.color.colorTextHint));
                flag = false;
                mVerificationCode.setEnabled(false);
                timer.start();

                MsgEvent<String> event = new MsgEvent<>();
                // Handled by VerificationCodeModel.getVerificationCode, which replies with 400001
                // on success or 400002 on failure.
                event.id = 400000;
                event.t = phone;
                MsgBus.send(event);
                break;
            }
            case R.id.login_button: {
                final String phone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.Login_PhoneNumberEmptyTip);
                    return;
                }
                String verificationCode = mEtVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    toast(R.string.Login_VerificationCodeHint);
                    return;
                }
                // The loading indicator is hidden in both onRecvData and onError, so every outcome
                // of this request clears it.
                showLoading();
                LoginBean lb = new LoginBean();
                lb.loginId = phone;
                lb.code = verificationCode;
                Net.startRequestData(NetConfigMsg.getService().logon(lb), new OnRecvDataListener<User>() {
                    @Override
                    @RequiresApi(api = 23)
                    public void onRecvData(User user) {
                        hideLoading();
                        // Reply code 2 sends the user to registration with the phone as loginId,
                        // code 1 is a successful login, and any other code shows the server's msg.
                        if (user.code == 2) {
                            Intent intent = new Intent(getContext(), RegisterActivity.class);
                            intent.putExtra("loginId", phone);
                            startActivity(intent);
                            getActivity().finish();
                        } else if (user.code == 1) {

                            TokenBean tokenBean = new TokenBean();
                            tokenBean.token = user.data.token;
                            tokenBean.createTime = System.currentTimeMillis();
                            // Saves the login flag, the token with its creation time and the user,
                            // each encoded with base64(), and sets the in-memory session user; the
                            // WeChat path and LoginModel store the same three keys.
                            Cache.getInstance().save("isLogin", true);
                            Cache.getInstance().save("token", tokenBean.base64());
                            Cache.getInstance().save("user", user.data.user.base64());

                            UserInfoSession.getInstance().setUser(user.data.user);

                            Bundle bundle = new Bundle();

                            // A non-zero isRegist opens the personal-info screen marked as coming
                            // from login; zero goes straight to the main screen.
                            if (user.data.isRegist != 0) {
                                bundle.putString("from", "login");
                                open(PersonalInfoFragment1.class, bundle);
                            } else {
                                open(SanDerMainFragment.class);
                            }
                            mContext.finish();
                        } else {
                            Toast.makeText(getContext(), user.msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        hideLoading();
                        // Errors only clear the loading indicator and are logged; the user sees no
                        // message.
                        ex.printStackTrace();
                    }
                });
                break;
            }

            case R.id.tvPrivacyClause: {
                Bundle bundle = new Bundle();
                bundle.putString("type",
                        "api");
                bundle.putString("title", "隐私政策");
                // Both legal-text links open the same web view in "api" mode and differ only in
                // title and the api value "5" or "4".
                bundle.putString("api", "5");
                open(WebViewFragment.class, bundle);
                break;
            }

            case R.id.tvUserProtocol: {
                Bundle bundle = new Bundle();
                bundle.putString("type",
                        "api");
                bundle.putString("title", "用户协议");
                bundle.putString("api", "4");
                open(WebViewFragment.class, bundle);
                break;
            }
        }
    }

    /**
     * Only shows a toast; the countdown started by the click keeps running.
     */
    @MsgReceiver(id = 400001)
    public void getVerificationCodeSuccess(MsgEvent<String> event) {
        toast(R.string.Login_GetVerificationCodeSuccessTip);
    }

    @MsgReceiver(id = 400002)
    public void getVerificationCodeFail(MsgEvent<String> event) {
        toast(R.string.Login_GetVerificationCodeFailTip);
        // Cancelling and then calling onFinish directly resets the button at once instead of
        // waiting out the 60 seconds.
        timer.cancel();
        timer.onFinish();
    }

    @MsgReceiver(id = 400011)
    public void loginSuccess(MsgEvent<Integer> event) {
        hideLoading();
        // The payload is isRegist as sent by LoginModel: 0 opens the main screen, any other value
        // opens the personal-info screen.
        if (event.t == 0) {
            open(SanDerMainFragment.class);
        } else {

            Bundle bundle = new Bundle();
            bundle.putString("from", "login");
            open(PersonalInfoFragment1.class, bundle);
        }
        mContext.finish();
    }

    @MsgReceiver(id = 400012)
    public void loginFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    /**
     * 手机号或验证码变化时，根据是否为空更新获取验证码和登录按钮的可用状态
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            // When the changed text is non-empty the code button follows flag, and the login
            // button is enabled only by the verification-code field's content.
            if (!TextUtils.isEmpty(s)) {
                if (flag) {
                    mVerificationCode.setEnabled(true);
                } else {
                    mVerificationCode.setEnabled(false);
                }
                String trim = mEtVerificationCode.getText().toString().trim();
                if (!TextUtils.isEmpty(trim)) {
                    loginButton.setEnabled(true);
                } else {
                    loginButton.setEnabled(false);
                }
            } else {
                // When the changed text becomes empty, each button is disabled only if its own
                // field is blank, so clearing one field leaves a state set by the other field
                // untouched.
                String trim = mEtVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    loginButton.setEnabled(false);
                }
                String trim1 = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(trim1)) {
                    mVerificationCode.setEnabled(false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @MsgReceiver(id = 400903)
    public void wxLogin(MsgEvent<String[]> event) {
        // The payload array is read in a fixed order: openId, access token, refresh token, scope,
        // unionid; fewer than five elements throws here.
        openId = event.t[0];
        accessToken = event.t[1];
        refreshToken = event.t[2];
        scope = event.t[3];
        unionid = event.t[4];
        showLoading();
        // The request body is a JSON object built by string concatenation holding only the
        // unionid.
        Net.startRequestData(NetConfigMsg.getService().wx_logon("{\"unionid\":\"" + unionid + "\"}"), new OnRecvDataListener<User>() {
            @Override
            public void onRecvData(User user) {
                if (user.code == 1) {
                    TokenBean tokenBean = new TokenBean();
                    tokenBean.token = user.data.token;
                    tokenBean.createTime = System.currentTimeMillis();
                    Cache.getInstance().save("isLogin", true);
                    Cache.getInstance().save("token", tokenBean.base64());
                    Cache.getInstance().save("user", user.data.user.base64());
                    UserInfoSession.getInstance().setUser(user.data.user);
                    // Here isRegist == 0 leads to the main screen and any other value to the
                    // personal-info screen, the same rule as the phone login.
                    if (user.data.isRegist == 0) {
                        open(SanDerMainFragment.class);
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("from", "login");
                        open(PersonalInfoFragment1.class, bundle);
                    }
                    mContext.finish();
                } else if (user.code == 2) {
                    // Reply code 2 hands the openId to the phone-binding screen with an empty
                    // wxNum and closes this activity.
                    Intent intent = new Intent(getActivity(), BindingPhoneActivity.class);
                    intent.putExtra("openId", openId);
                    intent.putExtra("wxNum", "");
                    startActivity(intent);
                    getActivity().finish();
                } else {
                    ToastUtil.showShortToast(user.msg);
                }
            }

            @Override
            public void onError(Exception ex) {
                ex.printStackTrace();
            }

            // Loading is hidden in onComplate rather than in onRecvData or onError.
            @Override
            public void onComplate() {
                super.onComplate();
                hideLoading();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MsgBus.unregister(VerificationCodeModel.class);
        MsgBus.unregister(LoginModel.class);
        timer.cancel();
    }


    //wx

    private static String openId;
    /**
     * Static, so these tokens outlive the fragment and are shared by every instance and by the
     * static MyHandler; unionid alone is per instance.
     */
    private static String accessToken;
    private static String refreshToken;
    private static String scope;
    private String unionid;


    /**
     * Steps through the WeChat token and user-info exchange by message what: 2 checks a token
     * result, 3 takes refreshed tokens, 4 reads user info; each carries the response JSON under
     * the "result" key.
     */
    private static class MyHandler extends Handler {

        private final WeakReference<LoginFragment1> userInfoActivityWR;

        public MyHandler(LoginFragment1 userInfoActivity) {
            this.userInfoActivityWR = new WeakReference<LoginFragment1>(userInfoActivity);
        }

        @Override
        public void handleMessage(Message msg) {
            int tag = msg.what;
            Bundle data = msg.getData();
            switch (tag) {
                case 2: { // 获取access_token时
                    try {
                        JSONObject json = new JSONObject(data.getString("result"));
                        int errCode = json.getInt("errcode");
                        if (errCode == 0) { // 获取userinfo
                            // errcode 0 means the current token is accepted, so user info is
                            // requested next; any other code requests a token refresh, whose reply
                            // comes back as message 3.
                            NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                        } else { // refresh_token
                            NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=%s&grant_type=refresh_token&refresh_token=%s", "YOUR_WECHAT_REFRESH_APP_ID", refreshToken), 3);
                        }
                    } catch (JSONException e) {
                    }
                    break;
                }
                case 3: { // 刷新或续期access_token使用
                    try {
                        JSONObject json = new JSONObject(data.getString("result"));
                        // Overwrites the shared static tokens with the refreshed ones before
                        // requesting user info with them.
                        openId = json.getString("openid");
                        accessToken = json.getString("access_token");
                        refreshToken = json.getString("refresh_token");
                        scope = json.getString("scope");
                        // 获取用户信息
                        NetworkUtil.sendWxAPI(handler, String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%s&openid=%s", accessToken, openId), 4);
                    } catch (JSONException e) {
                    }
                    break;
                }
                case 4: { // 获取用户信息时
                    try {
                        JSONObject json = new JSONObject(data.getString("result"));
                        String headimgurl = json.getString("headimgurl");
                        // getcode picks the charset used to re-encode the nickname before decoding
                        // it as UTF-8.
                        String code = getcode(json.getString("nickname"));
                        String nickname = "nickname: " + new String(json.getString("nickname").getBytes(code), "utf-8");
                        String sex = "sex: " + json.getString("sex");
                        String province = "province: " + json.getString("province");
                        String city = "city: " + json.getString("city");
                        String country = "country: " + json.getString("country");
                    } catch (Exception e) {
                    }
                    break;
                }
            }
        }
    }

    /**
     * 获取字符编码
     */
    private static String getcode(String str) {
        // Returns the first charset in this list whose encode-then-decode round trip gives back
        // the same string, e.g. "abc" survives GB2312 unchanged and returns "GB2312"; charsets
        // that throw are skipped.
        String encode[] = new String[]{"GB2312", "ISO-8859-1", "UTF-8", "GBK", "Big5", "UTF-16LE", "Shift_JIS", "EUC-JP"
        };
        String ret = "";
        for (int i = 0; i < encode.length; i++) {
            try {
                if (str.equals(new String(str.getBytes(encode[i]), encode[i]))) {
                    ret = encode[i];
                    break;
                }
            } catch (Exception ex) {
            } finally {
            }
        }
        // Stays empty when no listed charset round-trips the input.
        return ret;
    }

}
