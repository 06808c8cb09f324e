/*
 * Shows the user's score and opens the account sub-screens. initView puts "0" in the score field,
 * and initData sizes the status-bar spacer and asks for the score with message 400610. Message
 * 400611 fills the score in. Message 400700 is also sent by ScoreRechargeFragment after an Alipay
 * payment, and it reruns initData so the score is fetched again.
 */
package sander.account;

import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.MyScoreResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_account_info)
public class AccountInfoFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.ScoreValue)
    private TextView mScoreValue;

    @Override
    protected void initView() {
        super.initView();
        // This placeholder stays until the 400611 reply arrives.
        mScoreValue.setText("0");
    }

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());

        // The loading shown here is hidden in showMyScore (400611) or, on a failure (100028), by
        // SanDerFragment. The request carries an empty payload.
        showLoading();
        MsgEvent<String> msgId = new MsgEvent<>();
        msgId.id = 400610;
        msgId.t = "";
        MsgBus.send(msgId);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Each item opens its own fragment through open; any other clicked id gets only the
        // handling in super.onClick.
        if (v.getId() == R.id.itemScoreRecharge) {
            open(ScoreRechargeFragment.class);

        } else if (v.getId() == R.id.itemBuyMember) {
            open(BuyMemberFragment.class);

        } else if (v.getId() == R.id.itemWallet) {
            open(WalletFragment.class);

        } else if (v.getId() == R.id.itemScoreDetail) {
            open(ScoreDetailFragment.class);

        } else if (v.getId() == R.id.itemExplain) {
            open(ExplainFragment.class);
        }
    }

    @MsgReceiver(id = 400611)
    void showMyScore(MsgEvent<MyScoreResp> msgEvent) {
        hideLoading();
        // Hides the loading that initData showed before showing the new score.
        mScoreValue.setText(msgEvent.t.integralNum);
    }

    @MsgReceiver(id = 400700)
    void paySuccess(MsgEvent<String> msgEvent) {
        // Reruns all of initData, so the loading shows again and the spacer height is set again
        // along with the new request.
        initData();
    }

}
