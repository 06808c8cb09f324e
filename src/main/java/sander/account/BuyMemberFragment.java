/*
 * Lets the user trade score for a membership plan. Each plan button calls buyVip with fixed
 * strings. Confirming the AskDialog shows loading and sends message 400850. The 400851 reply hides
 * the loading, shows a toast, broadcasts 400790 and closes the host activity.
 */
package sander.account;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_buy_member)
public class BuyMemberFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.old_price)
    private TextView mOldPrice;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        // setFlags replaces every paint flag with strike-through, which clears anti-aliasing, so
        // the next line turns it back on.
        mOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);  //中间划横线
        mOldPrice.getPaint().setAntiAlias(true);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.senior_month:
                // The arguments are months, score cost and plan type, all as strings: the monthly
                // plan costs 25 for 1 month with type "2".
                buyVip("1", "25", "2");
                break;
            case R.id.senior_year:
                buyVip("12", "198", "2");
                break;
            case R.id.enterprise_year:
                buyVip("12", "1998", "3");
                break;
        }
    }

    private void buyVip(final String duration, final String integral, final String type) {
        AskDialog askDialog = new AskDialog(mContext);
        // The dialog states the score cost before anything is sent.
        askDialog.setContent("确定要消费" + integral + "积分吗？");
        askDialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
            @Override
            public void onConfirm() {
                showLoading();
                MsgEvent<String[]> msgId = new MsgEvent<>();
                msgId.id = 400850;
                // The array order (duration, integral, type) is the order the handler of 400850
                // reads.
                msgId.t = new String[]{duration, integral, type};
                MsgBus.send(msgId);
            }
        });
        askDialog.show();
    }

    @MsgReceiver(id = 400851)
    void buyVipSuccess(MsgEvent<String> msgEvent) {
        hideLoading();
        toast("升级成功");
        MsgBus.send(400790);
        // The host activity closes only after the 400790 broadcast has gone out.
        mContext.finish();
    }

}
