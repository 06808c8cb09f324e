/*
 * Lets the signed-in user replace their phone number in two steps: request a verification code for
 * the new number, then submit the number with that code. Requests go out over MsgBus as events
 * 400320 and 400330. Replies come back through the @MsgReceiver methods: 400321 and 400322 for the
 * code, 400331 and 400332 for the change. The phone field carries the number from the click
 * handler to changeSuccess, which writes it into the session user, saves the session, broadcasts
 * event 100016 and closes the host.
 */
package sander.setting;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.bean.UserBean;
import sander.mine.UserInfoSession;

@LayoutBind(R.layout.activity_change_phone_number)
public class ModifyPhoneFragment extends SanDerFragment
{
    @ViewBind.Bind(id = R.id.OldPhone)
    private TextView mOldPhone;
    @ViewBind.Bind(id = R.id.NewPhone)
    private EditText mNewPhone;
    @ViewBind.Bind(id = R.id.EtVerificationCode)
    private EditText mVerificationCode;
    @ViewBind.Bind(id = R.id.item_phone_number_default)
    private LinearLayout mPhoneNumberDefault;
    @ViewBind.Bind(id = R.id.item_phone_number_change)
    private LinearLayout mPhoneNumberChange;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    /**
     * Session user loaded in initView; changeSuccess edits this same object before saving, so
     * initView must run before any success reply arrives.
     */
    private UserBean user;

    /**
     * Number last read from mNewPhone by either click branch; changeSuccess copies whatever it
     * holds into user.phone.
     */
    private String phone;

    @Override
    protected void initView()
    {
        super.initView();
        // Sizes the placeholder view to the status bar height so the content starts below the bar.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        user = UserInfoSession.getInstance().getUser();
        mOldPhone.setText(user.phone);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        MsgEvent<String> ev;
        switch (v.getId()) {
            // The trimmed new number is required; if it is empty, a tip is shown and no event is
            // sent.
            case R.id.VerificationCode:
                phone = mNewPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.Login_PhoneNumberEmptyTip);
                    break;
                }
                ev = new MsgEvent<>();
                ev.id = 400320;
                ev.t = phone;
                MsgBus.send(ev);
                break;
            // Swaps the read-only current-number panel for the panel where the new number is
            // entered.
            case R.id.button_change_phone_number:
                mPhoneNumberDefault.setVisibility(View.GONE);
                mPhoneNumberChange.setVisibility(View.VISIBLE);
                break;
            case R.id.button_submit:
                phone = mNewPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    toast(R.string.Login_PhoneNumberEmptyTip);
                    break;
                }
                String verificationCode = mVerificationCode.getText().toString().trim();
                if (TextUtils.isEmpty(verificationCode)) {
                    toast("请输入验证码");
                    break;
                }

                // Both fields were checked above, so the event carries a two-element array: number
                // first, then code. The loading indicator stays up until changeSuccess or
                // changeFail hides it.
                showLoading();
                MsgEvent<String[]> event = new MsgEvent<>();
                event.id = 400330;
                event.t = new String[]{phone, verificationCode};
                MsgBus.send(event);
                break;
        }
    }

    @MsgReceiver(id = 400321)
    public void getVerificationCodeSuccess(MsgEvent<String> ev)
    {
        toast(R.string.Login_GetVerificationCodeSuccessTip);
    }

    @MsgReceiver(id = 400322)
    public void getVerificationCodeFail(MsgEvent<String> ev)
    {
        toast(R.string.Login_GetVerificationCodeFailTip);
    }

    @MsgReceiver(id = 400331)
    public void changeSuccess(MsgEvent<String> ev)
    {
        hideLoading();
        toast("修改成功");
        user.phone = phone;
        UserInfoSession.getInstance().save();
        MsgBus.send(100016);
        mContext.finish();
    }

    @MsgReceiver(id = 400332)
    public void changeFail(MsgEvent<String> ev)
    {
        hideLoading();
        // Shows the failure text that came as the event payload.
        toast(ev.t);
    }
}
