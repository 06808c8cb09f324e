/*
 * Collects the details for a withdrawal request and sends them as message 400770. Two radio
 * buttons switch between the bank form and the WeiXin form. The "money" argument is the amount
 * that the "all" button copies into the amount field. A 400771 reply hides loading and closes the
 * activity. A 400772 reply hides loading and shows the message text.
 */
package sander.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.x62.sander.R;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_cash_withdrawal)
public class CashWithdrawalFragment extends SanDerFragment implements CompoundButton.OnCheckedChangeListener {

    @ViewBind.Bind(id = R.id.payee)
    private EditText mPayee;
    @ViewBind.Bind(id = R.id.bank_name)
    private EditText mBankName;
    @ViewBind.Bind(id = R.id.branch)
    private EditText mBranch;
    @ViewBind.Bind(id = R.id.card)
    private EditText mCard;
    @ViewBind.Bind(id = R.id.money)
    private EditText mMoney;

    @ViewBind.Bind(id = R.id.rbRollOutToBank)
    private RadioButton rbRollOutToBank;
    @ViewBind.Bind(id = R.id.rbRollOutToWeiXin)
    private RadioButton rbRollOutToWeiXin;

    @ViewBind.Bind(id = R.id.rollOutToBankLayout)
    private LinearLayout rollOutToBankLayout;
    @ViewBind.Bind(id = R.id.rollOutToWeiXinLayout)
    private LinearLayout rollOutToWeiXinLayout;

    private String money;

    @Override
    protected void initView() {
        super.initView();
        // The bank button is checked before the listeners are set, so no change callback runs for
        // this first state.
        rbRollOutToBank.setChecked(true);
        rbRollOutToBank.setOnCheckedChangeListener(this);
        rbRollOutToWeiXin.setOnCheckedChangeListener(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The amount defaults to "0" when the key is missing, but stays null when the fragment
            // has no arguments at all.
            money = bundle.getString("money", "0");
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.all:
                mMoney.setText(money);
                break;
            case R.id.cash_withdrawal:
                // Fields are checked in a fixed order, and the first empty one stops the request
                // with its own toast; trimming means text with only spaces counts as empty.
                final String payee = mPayee.getText().toString().trim();
                if (TextUtils.isEmpty(payee)) {
                    toast("请输入收款人姓名");
                    return;
                }
                // Only the bank fields are read, whichever radio button is checked.
                final String card = mCard.getText().toString().trim();
                if (TextUtils.isEmpty(card)) {
                    toast("请输入卡号");
                    return;
                }
                final String bankName = mBankName.getText().toString().trim();
                if (TextUtils.isEmpty(bankName)) {
                    toast("请输入银行名称");
                    return;
                }
                final String branch = mBranch.getText().toString().trim();
                if (TextUtils.isEmpty(branch)) {
                    toast("请输入支行名称");
                    return;
                }
                // This local money hides the field of the same name, and the amount is not parsed,
                // so any non-empty text is sent.
                final String money = mMoney.getText().toString().trim();
                if (TextUtils.isEmpty(money)) {
                    toast("请输入提现金额");
                    return;
                }

                showLoading();
                MsgEvent<String[]> msgId = new MsgEvent<>();
                msgId.id = 400770;
                // The send order (money, card, bankName, branch, payee) differs from the check
                // order, and the receiver depends on it.
                msgId.t = new String[]{money, card, bankName, branch, payee};
                MsgBus.send(msgId);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the button that becomes checked acts, so unchecking the other button does not
        // switch the forms back.
        if (isChecked) {
            if (buttonView.getId() == R.id.rbRollOutToBank) {
                rollOutToBankLayout.setVisibility(View.VISIBLE);
                rollOutToWeiXinLayout.setVisibility(View.GONE);

            } else if (buttonView.getId() == R.id.rbRollOutToWeiXin) {
                rollOutToBankLayout.setVisibility(View.GONE);
                rollOutToWeiXinLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @MsgReceiver(id = 400771)
    void cashWithdrawalToBankSuccess(MsgEvent<String> msgEvent) {
        hideLoading();
        toast("提交成功");
        mContext.finish();
    }

    @MsgReceiver(id = 400772)
    void cashWithdrawalToBankFail(MsgEvent<String> msgEvent) {
        hideLoading();
        // On failure the form keeps what was typed, so the user can fix it and submit again.
        toast(msgEvent.t);
    }
}
