/*
 * Second invitation screen that shows the user's code and offers three actions: open the
 * points-detail activity, share an invite link, and copy the code. initData stores the session
 * user in a field that onClick later reads, so initData must run before any click. The share
 * dialog is built on the first share click, from that code, and reused afterwards.
 */
package sander.mine;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.x62.sander.R;
import com.x62.sander.framework.act.IntegralManageActivity;
import com.x62.sander.framework.model.ShareDataBean;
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
@LayoutBind(R.layout.activity_invitation1)
public class InvitationFragment1 extends SanDerFragment {
    @ViewBind.Bind(id = R.id.tv_invitation_code)
    private TextView mInvitationCode;

    //状态栏
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;
    private ShareDialog dialog;
    /**
     * A snapshot taken in initData; a later change in the session does not reach this field.
     */
    private UserBean user;

    @Override
    protected void initData() {
        super.initData();
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        user = UserInfoSession.getInstance().getUser();
        mInvitationCode.setText(ResUtils.getString(R.string.Invitation_MyInvitationCode,
                user.invitationCode));

    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_jifenmingxi://积分明细
                // Starts IntegralManageActivity from the hosting activity.
                Intent intent = new Intent(getActivity(), IntegralManageActivity.class);
                getActivity().startActivity(intent);
                break;
            case R.id.SendMyLink://发送我的链接
                //发送
                if (dialog == null) {
                    dialog = new ShareDialog(mContext);
                    ShareDataBean shareDataBean = new ShareDataBean();
                    shareDataBean.content = "大家都是同行，凭什么他比我高效！";
                    shareDataBean.title = "同效";
                    // The link is the invite login page with the code added as the code query
                    // parameter; code AB12 gives a URL ending in "code=AB12".
                    shareDataBean.url = "http://www.invite.example/mobile/login.html?code=" + user.invitationCode;
                    dialog.setData(shareDataBean);
                }
                dialog.show();

                break;
            case R.id.tv_copy:
                try {
                    // Copies the code as a plain-text clip with the label "Label". Any exception
                    // is printed and no toast is shown.
                    ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                    // 将文本内容放到系统剪贴板里。
                    ClipData mClipData = ClipData.newPlainText("Label", user.invitationCode);
                    cm.setPrimaryClip(mClipData);
                    Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }
}
