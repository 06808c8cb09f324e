/*
 * Collects a phone number, a verification code and an invitation code, and talks to the login
 * models only through MsgBus events. Tapping the code button sends the phone under id 400000 and
 * starts a 60-second countdown. The login button shows a loading indicator and sends all three
 * values under id 400010. Replies arrive through the MsgReceiver methods on 400001/400002 for the
 * code and 400011/400012 for login. Both models are registered in onCreate and unregistered in
 * onDestroy, which also cancels the timer.
 */
package sander.login;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.x62.sander.R;

import java.util.Locale;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.main.SanDerMainFragment;
import sander.mine.PersonalInfoFragment;
import sander.webview.WebViewFragment;

@LayoutBind(R.layout.activity_login)
public class LoginFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.PhoneNumber)
    private EditText mPhoneNumber;
    @ViewBind.Bind(id = R.id.InvitationCode)
    private EditText mInvitationCode;
    @ViewBind.Bind(id = R.id.VerificationCode)
    private TextView mVerificationCode;
    @ViewBind.Bind(id = R.id.EtVerificationCode)
    private EditText mEtVerificationCode;

    /**
     * This flag is true while a countdown runs, and it blocks another code request until onFinish
     * clears it.
     */
    private boolean flag;
    /**
     * The timer counts 60 s in 1 s ticks and shows the remaining whole seconds after the label;
     * for example, 45300 ms left shows 45, because of integer division.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            String start = ResUtils.getString(R.string.Login_GetVerificationCode);
            String finish = String.format(Locale.CHINA, "%s(%d)", start, millisUntilFinished / 1000);
            mVerificationCode.setText(finish);
        }

        @Override
        public void onFinish() {
            // This restores the normal text colour and label and unlocks the button; it is also
            // called directly when the code request fails.
            mVerificationCode.setTextColor(ResUtils.getColor(R.color.colorText));
            mVerificationCode.setText(R.string.Login_GetVerificationCode);
            flag = false;
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MsgBus.register(VerificationCodeModel.class);
        MsgBus.register(LoginModel.class);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.VerificationCode:
                // Taps during the countdown do nothing.
                if (!flag) {
                    final String phone = mPhoneNumber.getText().toString().trim();
                    if (TextUtils.isEmpty(phone)) {
                        toast(R.string.Login_PhoneNumberEmptyTip);
                    } else {
                        mVerificationCode.setTextColor(ResUtils.getColor(R.color.colorTextHint));
                        // The lock and the countdown start before the event is sent, so a failure
                        // reply (400002) can reset both through onFinish.
                        flag = true;
                        timer.start();
                        MsgEvent<String> event = new MsgEvent<>();
                        event.id = 400000;
                        event.t = phone;
                        MsgBus.send(event);
                    }
                }
                break;
            case R.id.login_button:
                String phone = mPhoneNumber.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.Login_PhoneNumberEmptyTip);
                } else {
                    String code = mEtVerificationCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        toast(R.string.Login_VerificationCodeHint);
                    } else {
                        // The invitation code is not checked and may be empty.
                        String code1 = mInvitationCode.getText().toString().trim();
                        showLoading();
                        MsgEvent<String[]> event = new MsgEvent<>();
                        // The three values are sent as one array in the order phone, verification
                        // code, invitation code.
                        event.id = 400010;
                        event.t = new String[]{
                                phone, code, code1
                        };
                        MsgBus.send(event);
                    }
                }
                break;
            case R.id.tvUserProtocol: {
                // This opens WebViewFragment with the user agreement title; its api value "4" is
                // what sets it apart from the privacy page, which uses "5".
                Bundle bundle = new Bundle();
                bundle.putString("type", "api");
                bundle.putString("title", "用户协议");
                bundle.putString("api", "4");
                open(WebViewFragment.class, bundle);
            }
            break;
            case R.id.tvPrivacyClause: {
                Bundle bundle = new Bundle();
                bundle.putString("type", "api");
                bundle.putString("title", "隐私政策");
                bundle.putString("api", "5");
                open(WebViewFragment.class, bundle);
            }
            break;
        }
    }

    @MsgReceiver(id = 400001)
    public void getVerificationCodeSuccess(MsgEvent<String> event) {
        toast(R.string.Login_GetVerificationCodeSuccessTip);
    }

    @MsgReceiver(id = 400002)
    public void getVerificationCodeFail(MsgEvent<String> event) {
        toast(R.string.Login_GetVerificationCodeFailTip);
        // Cancelling the timer alone does not call onFinish, so onFinish is called by hand to
        // reset the button text, its colour and the flag.
        timer.cancel();
        timer.onFinish();
    }

    @MsgReceiver(id = 400011)
    public void loginSuccess(MsgEvent<Integer> event) {
        hideLoading();
        // A reply value of 0 opens the main screen; any other value opens PersonalInfoFragment
        // with from set to "login".
        if (event.t == 0) {
            open(SanDerMainFragment.class);
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("from", "login");
            open(PersonalInfoFragment.class, bundle);
        }
        // In both cases the login screen is finished after the next screen is opened.
        mContext.finish();
    }

    @MsgReceiver(id = 400012)
    public void loginFail(MsgEvent<String> event) {
        hideLoading();
        // The toast shows the failure text carried in the event.
        toast(event.t);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MsgBus.unregister(VerificationCodeModel.class);
        MsgBus.unregister(LoginModel.class);
        // Cancelling stops further ticks from writing to the view of a destroyed fragment.
        timer.cancel();
    }
}
