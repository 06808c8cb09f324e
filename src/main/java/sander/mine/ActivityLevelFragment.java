/*
 * Activity-level screen that shows a use count and a use duration. initView fills both fields with
 * zero values, shows loading and posts bus event 400650. getActiveSuccess, the receiver for
 * 400651, hides loading and fills both fields from ActiveResp.active.
 */
package sander.mine;

import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.ActiveResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.Utils;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;

/**
 * 活跃度界面
 */
@LayoutBind(R.layout.activity_activity_level)
public class ActivityLevelFragment extends SanDerFragment {
    @ViewBind.Bind(id = R.id.UseCount)
    private TextView mUseCount;
    @ViewBind.Bind(id = R.id.UseDuration)
    private TextView mUseDuration;

    //状态栏
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    protected void initView() {
        super.initView();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        // The zero values go through the same format strings as the real ones, so the text keeps
        // its shape before the reply arrives.
        mUseCount.setText(ResUtils.getString(R.string.ActivityLevel_UseCountValue, "0"));
        mUseDuration.setText(getDurationValue("0"));

        // The spinner is hidden in getActiveSuccess (reply 400651) or by SanDerFragment on failure.
        showLoading();
        MsgBus.send(400650);
    }

    @MsgReceiver(id = 400651)
    void getActiveSuccess(MsgEvent<ActiveResp> msgEvent) {
        ActiveResp activeResp = msgEvent.t;

        // The spinner is hidden before the fields are filled.
        hideLoading();
        mUseCount.setText(ResUtils.getString(R.string.ActivityLevel_UseCountValue,
                activeResp.active.openNum));
        // The value from getDuration is turned into a string by Utils.float2Point, then wrapped by
        // getDurationValue like the initial "0".
        String s = Utils.float2Point(activeResp.active.getDuration());
        mUseDuration.setText(getDurationValue(s));
    }

    /**
     * Formats the duration text in one place, so the placeholder and the real value share a
     * format.
     */
    private String getDurationValue(String t) {
        return ResUtils.getString(R.string.ActivityLevel_UseDurationValue, t);
    }
}
