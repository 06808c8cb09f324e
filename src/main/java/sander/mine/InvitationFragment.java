/*
 * Invitation-code screen that sizes the status bar and shows the logged-in user's invitation code
 * from UserInfoSession. A click on either send row opens a share dialog.
 */
package sander.mine;

import android.view.View;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.widget.ShareDialog;

import commons.annotations.LayoutBind;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import sander.base.SanDerFragment;
import sander.bean.UserBean;

/**
 * 邀请码界面
 */
@LayoutBind(R.layout.activity_invitation)
public class InvitationFragment extends SanDerFragment {
    @ViewBind.Bind(id = R.id.invitation_code)
    private TextView mInvitationCode;

    //状态栏
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        // The code is read once here, from the user held in the session at this moment.
        UserBean user = UserInfoSession.getInstance().getUser();
        mInvitationCode.setText(ResUtils.getString(R.string.Invitation_MyInvitationCode,
                user.invitationCode));

    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first, then the share cases run.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.SendMyInvitationCode://发送我的邀请码
            case R.id.SendMyLink://发送我的链接
                //发送
                ShareDialog dialog = new ShareDialog(mContext);
                dialog.show();
                break;
        }

    }
}
