/*
 * Shows the signed-in user's profile header with name, phone, round avatar and membership badge,
 * and opens the sub-pages picked from the list. initData fills the header from the user held by
 * UserInfoSession and posts message 400790; getMyVipSuccess, which receives a MyVipResp on message
 * 400791, stores the VIP end time and may switch the badge. The service-phone entry runs a chain:
 * next shows the phone dialog, then checkPermission, then either callPhone directly or AskDialog.
 * From AskDialog, onConfirm requests the permission, and onRequestPermissionsResult either calls,
 * asks again or opens the system app settings.
 */
package sander.main;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.ime.utils.DialogUtil;
import com.x62.sander.network.model.resp.MyVipResp;
import com.x62.sander.widget.AskDialog;
import com.x62.sander.widget.IconTextView;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ScreenUtils;
import commons.utils.ViewBind;

import sander.account.AccountInfoFragment;
import sander.base.SanDerFragment;
import sander.bean.UserBean;
import sander.mine.ActivityLevelFragment;
import sander.mine.InvitationFragment;
import sander.mine.PersonalInfoFragment1;
import sander.mine.UserInfoSession;
import sander.notepad.NotepadFragment;
import sander.phrase.QuickPhraseGroupFragment;
import sander.setting.SysSettingFragment;
import sander.suggest.SuggestAndFeedbackFragment;

@LayoutBind(R.layout.fragment_main_mine)
public class MineFragment extends SanDerFragment implements AskDialog.OnOperateListener {

    @ViewBind.Bind(id = R.id.vip_icon)
    private IconTextView mVipIcon;
    @ViewBind.Bind(id = R.id.PhoneNumber)
    private TextView mPhoneNumber;
    @ViewBind.Bind(id = R.id.UserName)
    private TextView mUserName;
    @ViewBind.Bind(id = R.id.UserHead)
    private ImageView mUserHead;

    @ViewBind.Bind(id = R.id.ll)
    private View ll;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    /**
     * Read from UserInfoSession on every initData; getMyVipSuccess writes vipEndTime into this
     * same object and then saves it through the session.
     */
    private UserBean user;

    @Override
    protected void initData() {
        user = UserInfoSession.getInstance().getUser();

        //状态栏高度适配
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        // The header grows by the status bar height so its 143dp of content stays below the bar,
        // e.g. at density 3 with a 72px bar: 429 + 72 = 501px.
        ll.getLayoutParams().height = ScreenUtils.getInstance().dip2px(143) +
                StatusBarUtil.getStatusBarHeight(getContext());

        // An empty nickname leaves whatever text the layout already shows.
        if (!TextUtils.isEmpty(user.nickname)) {
            mUserName.setText(user.nickname);
        }

        mPhoneNumber.setText(user.phone);

        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build();
        // The avatar is cropped to a circle and fades in over 300ms; the cross-fade is enabled so
        // the placeholder blends out instead of staying underneath.
        Glide.with(SanDerApplication.getContext())
                .load(user.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(factory))
                .into(mUserHead);

        MsgBus.send(400790);
    }

    /**
     * vipEndTime is compared with System.currentTimeMillis, so it is read as epoch milliseconds;
     * it is saved even when already expired.
     */
    @MsgReceiver(id = 400791)
    void getMyVipSuccess(MsgEvent<MyVipResp> re) {
        MyVipResp myVipResp = re.t;
        user.vipEndTime = myVipResp.vipEndTime + "";
        UserInfoSession.getInstance().save();
        if (System.currentTimeMillis() < myVipResp.vipEndTime) {
            // Only classes "2" and "3" change the badge; any other class, or an expired
            // membership, leaves the icon and text as they were.
            if ("2".equals(myVipResp.vipClass)) {
                mVipIcon.setIconLeft(R.mipmap.icon_senior_member, false);
                mVipIcon.setText(R.string.BuyMember_SeniorMember);
            } else if ("3".equals(myVipResp.vipClass)) {
                mVipIcon.setIconLeft(R.mipmap.icon_enterprise_member, false);
                mVipIcon.setText(R.string.BuyMember_EnterpriseMember);
            }
        }
    }

    /**
     * Each list item opens its page through open; serviceTel starts the phone flow; other ids do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personalInfo:
                open(PersonalInfoFragment1.class);
                break;
            case R.id.itemInvitation:
                open(InvitationFragment.class);
                break;
            case R.id.itemActivityLevel:
                open(ActivityLevelFragment.class);
                break;
            case R.id.itemPersonalQuickPhrase:
                open(QuickPhraseGroupFragment.class);
                break;
            case R.id.itemNotepad:
                open(NotepadFragment.class);
                break;
            case R.id.itemAccountInfo:
                open(AccountInfoFragment.class);
                break;
            case R.id.itemSystemSetting:
                open(SysSettingFragment.class);
                break;
            case R.id.suggestAndFeedback:
                open(SuggestAndFeedbackFragment.class);
                break;
            case R.id.serviceTel:
                next();
                break;
        }
    }

    /**
     * Re-running initData re-reads the session user, redraws the header and posts 400790 again.
     */
    @MsgReceiver(id = 100016)
    public void onEditUserInfoSuccess(MsgEvent<String> re) {
        initData();
    }

    /**
     * Built once on first use and reused by every later tap.
     */
    private Dialog phoneDialog;

    private void next() {
        if (phoneDialog == null) {
            // The confirm button starts the permission check; the second button has an empty
            // listener.
            phoneDialog = DialogUtil.getPhoneDialog(getActivity(), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            checkPermission();
                                }
                            },
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
        }
        phoneDialog.show();
    }

    private void callPhone() {

        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:02012345678");
        intent.setData(data);
        startActivity(intent);
    }

    /**
     * permissions holds only CALL_PHONE, so a request made with it asks for exactly one
     * permission.
     */
    final String CALL_PHONE = Manifest.permission.CALL_PHONE;
    final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    final String[] permissions = {CALL_PHONE};

    /**
     * Below API 23 the permission is granted at install, so the call goes straight out; from 23
     * on, a missing grant first shows AskDialog, whose confirm reaches onConfirm through this
     * fragment as listener.
     */
    private void checkPermission() {
        // 判断sdk版本
        if (Build.VERSION.SDK_INT >= 23) {
            // 检查是否有对应的权限
            boolean b = ContextCompat.checkSelfPermission(mContext, CALL_PHONE) != PERMISSION_GRANTED;
            if (!b) { // 有权限
                callPhone();
            } else { // 显示提示框
                AskDialog askDialog = new AskDialog(mContext);
                askDialog.setContent("APP运行需要一些权限，请授权");
                askDialog.setOnOperateListener(this);
                askDialog.show();
            }
        } else {
            callPhone();
        }
    }

    // 请求权限是否通过
    private static final int PERMISSIONS_REQUEST = 10;

    /**
     * A denial is any result other than exactly one granted entry; an empty result also counts. b
     * stays true only if every requested permission still wants a rationale. In that case the user
     * did not pick "don't ask again", so checkPermission shows AskDialog once more. Otherwise the
     * system dialog will no longer appear, so the app details settings page is opened instead.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSIONS_REQUEST) {
            if (grantResults.length != 1
                    || grantResults[0] != PackageManager.PERMISSION_GRANTED) {// 未授权
                boolean b = true;
                for (String permission : permissions) {
                    b = ActivityCompat.shouldShowRequestPermissionRationale(mContext, permission);
                    if (!b) {
                        break;
                    }
                }

                if (b) { // 没有选择不再询问
                    checkPermission();
                } else { // 选择了不再询问，跳转到设置页面
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", mContext.getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                }
            } else {// 授权

                callPhone();

            }
        }
    }

    /**
     * Request code PERMISSIONS_REQUEST ties the answer back to onRequestPermissionsResult; below
     * API 23 nothing is requested.
     */
    @Override
    public void onConfirm() {
        if (Build.VERSION.SDK_INT >= 23) {
            this.requestPermissions(permissions, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onCancel() {

    }
}
