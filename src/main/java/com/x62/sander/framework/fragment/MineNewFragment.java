/*
 * Builds the user page: member level, avatar, nickname, invitation code, points, active count, a
 * feedback badge and a banner image. initData and pull-to-refresh both call app_info, whose
 * onComplate hides the loading view, stops the refresh spinner and then calls banner, so the
 * banner is requested only after the user-info request ends. The badge is drawn from the shared
 * SanDerApplication.feedBackNumBean in initListener and again when updata receives code 5; the
 * fragment registers for updata in initListener and unregisters in onDestroy. The contact row
 * opens a phone dialog whose button runs the CALL_PHONE permission flow before placing the call.
 */
package com.x62.sander.framework.fragment;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.Toast;

import app.SanDerActivity;
import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.FragmentMineNewBinding;
import com.x62.sander.framework.act.IntegralManageActivity;
import com.x62.sander.framework.base.BaseFragment;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.model.BannerBean;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.model.UserInfoBean;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.framework.view.ListeningScrollView;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.ime.utils.DialogUtil;
import com.x62.sander.widget.AskDialog;

import commons.utils.ScreenUtils;

import sander.account.BuyMemberFragment;
import sander.mine.InvitationFragment1;
import sander.mine.PersonalInfoFragment1;
import sander.setting.SysSettingFragment;
import sander.webview.WebViewFragment;

public class MineNewFragment extends BaseFragment implements View.OnClickListener, AskDialog.OnOperateListener, UpdataMainListener {

    /**
     * Request code passed to requestPermissions and matched in onRequestPermissionsResult to
     * recognise the answer to the CALL_PHONE request.
     */
    private static final int PERMISSIONS_REQUEST = 10;

    /**
     * Cleared on the first app_info call, so only the first load shows the loading view; later
     * loads from pull-to-refresh rely on the swipe spinner instead.
     */
    private boolean isFirst = true;
    /**
     * Created lazily by next on the first tap and reused for every later tap.
     */
    private Dialog phoneDialog;

    final String CALL_PHONE = "android.permission.CALL_PHONE";
    final int PERMISSION_GRANTED = PackageManager.PERMISSION_GRANTED;
    /**
     * Holds one permission, so a granted answer is expected as exactly one entry in grantResults.
     */
    final String[] permissions = new String[]{CALL_PHONE};

    private FragmentMineNewBinding binding;

    @Override
    public View getContentView() {
        binding = (FragmentMineNewBinding) initView(R.layout.fragment_mine_new);
        return binding.getRoot();
    }

    @Override
    protected void initHeader(TitleView titleView) {

    }

    @Override
    protected void initData() {
        app_info();
    }

    @Override
    protected void initListener() {
        controller.registUpdataMainListener(this);

        if (SanDerApplication.feedBackNumBean != null) {
            // The badge count is the sum of the three feedback counts, e.g. 4 accepted + 3 not
            // accepted + 5 untreated = 12, shown as "9+"; a sum of 7 shows "7" and 0 hides the
            // badge. When feedBackNumBean is null the badge keeps its layout state.
            int num = SanDerApplication.feedBackNumBean.data.accepted + SanDerApplication.feedBackNumBean.data.notAccepted + SanDerApplication.feedBackNumBean.data.untreated;
            if (num > 0) {
                if (num > 9) {
                    binding.tvMineNumber.setText("9+");
                } else {
                    binding.tvMineNumber.setText(num + "");
                }
                binding.tvMineNumber.setVisibility(View.VISIBLE);
            } else {
                binding.tvMineNumber.setVisibility(View.GONE);
            }
        }

        binding.sv.setScrollYViewListener(new ListeningScrollView.ScrollYListener() {
            @Override
            public void onScrollChanged(int scrollY) {
                // Scroll offset as a fraction of 189dp converted to pixels, so 189dp of scrolling
                // gives 1.0.
                float ration = (scrollY + 0F) / ScreenUtils.getInstance().dip2px(189F);
                setTitleSwitchAlpha(ration);
            }
        });

        binding.tvSelfInfo.setOnClickListener(this);
        binding.llConnectUs.setOnClickListener(this);
        binding.llSystemSetting.setOnClickListener(this);
        binding.llMember.setOnClickListener(this);
        binding.rlJifenshangcheng.setOnClickListener(this);
        binding.llIntegralManger.setOnClickListener(this);
        binding.llInvite.setOnClickListener(this);

        //定义下拉刷新的圆圈颜色
        binding.srl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        binding.srl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        binding.srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                app_info();
            }
        });
    }

    /**
     * Maps the scroll fraction to the status bar view's alpha. Values above 1 are clamped to 1,
     * values up to 0.5 keep it fully transparent, and from 0.5 it rises linearly to opaque, e.g.
     * 0.75 gives (0.75 - 0.5) * 2 = 0.5. A negative fraction leaves the alpha unchanged.
     */
    public void setTitleSwitchAlpha(float ration) {
        if (ration > 1) {
            ration = 1;
        }
        if (ration > 0.5) {
            binding.vStatusBar.setAlpha((ration - 0.5F) * 2);
        } else if (ration >= 0) {
            binding.vStatusBar.setAlpha(0F);
        }
    }

    /**
     * Fetches the user info and fills the header views. It is called on first load and on every
     * pull-to-refresh, so each call overwrites the previous values.
     */
    private void app_info() {
        if (isFirst) {
            showLoading();
            isFirst = false;
        }
        startRequestNetData(service.app_info(), new OnRecvDataListener<UserInfoBean>() {
            @Override
            public void onRecvData(final UserInfoBean o) {
                if (o.code == 1) {
                    // vipType values other than 1, 2 and 3 leave the icon and text as they were;
                    // types 2 and 3 append vipNum as the remaining days.
                    switch (o.data.vipType) {
                        case 1: //普通会员
                            binding.ivVipLogo.setImageResource(R.mipmap.icon_ordinary_member);
                            binding.tvVipMsg.setText("普通会员");
                            break;

                        case 2: //高级会员
                            binding.ivVipLogo.setImageResource(R.mipmap.gaojivip);
                            binding.tvVipMsg.setText("高级会员 剩余" + o.data.vipNum + "天");
                            break;

                        case 3: //企业会员
                            binding.ivVipLogo.setImageResource(R.mipmap.qiyevip);
                            binding.tvVipMsg.setText("企业会员 剩余" + o.data.vipNum + "天");
                            break;
                    }

                    // Loading through the application context ties the Glide request to the
                    // application rather than to this fragment's lifecycle.
                    Glide.with(SanDerApplication.getContext())
                            .load(o.data.headPicture)
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                            .into(binding.iv);

                    binding.tvNickname.setText(o.data.nickname);

                    //邀请码
                    binding.tvInvitationCode.setText("邀请码：" + o.data.invitationCode);
                    // The copy listener is set again on each successful load, so it copies the
                    // code from the latest response captured in o.
                    binding.tvCopy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Any exception while copying is only printed, and the success toast
                            // is then skipped.
                            try {
                                ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData mClipData = ClipData.newPlainText("Label", o.data.invitationCode);
                                // 将ClipData内容放到系统剪贴板里。
                                cm.setPrimaryClip(mClipData);
                                Toast.makeText(getContext(), "复制成功", Toast.LENGTH_SHORT).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    binding.tvIntegral.setText(o.data.integral + "");
                    binding.tvActive.setText(o.data.activeNum + "");
                } else {
                    // A code other than 1 only shows the server message; the views keep their
                    // earlier values.
                    Toast.makeText(getContext(), o.msg, Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                hideLoading();
                binding.srl.setRefreshing(false);
                // Calling banner here chains it after the user-info request rather than running
                // both requests at once.
                banner();
            }
        });
    }

    private void banner() {
        startRequestNetData(service.banner(2), new OnRecvDataListener<BannerBean>() {
            @Override
            public void onRecvData(BannerBean o) {
                if (o.code == 1) {
                    // Only the first banner entry is shown; an empty list or a code other than 1
                    // leaves the image unchanged.
                    if (o.data.size() > 0) {
                        Glide.with(SanDerApplication.getContext())
                                .load(o.data.get(0).pictureTitie)
                                .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                                .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                                .into(binding.ivImgGuangao);
                    }
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id; ids not listed here do nothing. The casts to SanDerActivity throw
        // ClassCastException if the host activity is of another type.
        switch (v.getId()) {
            case R.id.ll_connect_us:
                next();
                break;

            case R.id.ll_system_setting:
                ((SanDerActivity) getActivity()).open(SysSettingFragment.class);
                break;

            case R.id.ll_member:
                ((SanDerActivity) getActivity()).open(BuyMemberFragment.class);
                break;

            case R.id.rl_jifenshangcheng:
                // The points-mall row first fetches a URL from the server before anything opens.
                login();
                break;

            case R.id.ll_integral_manger: //积分管理
                Intent intent = new Intent(getActivity(), IntegralManageActivity.class);
                startActivity(intent);
                break;

            case R.id.ll_invite: //邀请好友
                ((SanDerActivity) getActivity()).open(InvitationFragment1.class);
                break;

            case R.id.tv_self_info: //个人资料
                Bundle bundle = new Bundle();
                // The "from" extra is set to "main" for PersonalInfoFragment1.
                bundle.putString("from", "main");
                ((SanDerActivity) getActivity()).open(PersonalInfoFragment1.class, bundle);
                break;
        }
    }

    /**
     * Shows the loading view and requests service.login. On code 1 it starts a new SanDerActivity
     * hosting WebViewFragment with the returned data as the URL; on any other code it toasts the
     * message. The loading view is hidden in onComplate.
     */
    private void login() {
        showLoading();
        startRequestNetData(service.login(), new OnRecvDataListener<CommonBean>() {
            @Override
            public void onRecvData(CommonBean o) {
                if (o.code == 1) {
                    Intent intent = new Intent(getActivity(), SanDerActivity.class);
                    intent.putExtra("clazz", WebViewFragment.class);
                    intent.putExtra("type", "url");
                    intent.putExtra("url", o.data);
                    startActivity(intent);
                } else {
                    ToastUtil.showShortToast(o.msg);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
            }

            @Override
            public void onComplate() {
                super.onComplate();
                hideLoading();
            }
        });
    }

    /**
     * Shows the contact dialog; its confirm button starts checkPermission, and the null argument
     * passes no second listener.
     */
    private void next() {
        if (phoneDialog == null) {
            phoneDialog = DialogUtil.getPhoneDialog(getActivity(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermission();
                }
            }, null);
        }
        phoneDialog.show();
    }

    /**
     * Places the call at once when CALL_PHONE is held; otherwise it shows an AskDialog whose
     * confirm goes to onConfirm and whose cancel does nothing.
     */
    private void checkPermission() {
        // Below Android 6.0 the permission is granted at install time, so callPhone is called directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callPhone();
            return;
        }
        boolean needRequestPermission = ContextCompat.checkSelfPermission(getContext(), CALL_PHONE) != PERMISSION_GRANTED;
        if (!needRequestPermission) {
            callPhone();
        } else {
            AskDialog dialog = new AskDialog(getContext());
            dialog.setContent("APP运行需要一些权限，请授权");
            dialog.setOnOperateListener(this);
            dialog.show();
        }
    }

    @Override
    public void onConfirm() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The answer arrives in onRequestPermissionsResult under PERMISSIONS_REQUEST.
            requestPermissions(permissions, PERMISSIONS_REQUEST);
        }
    }

    @Override
    public void onCancel() {
    }

    private void callPhone() {
        // ACTION_CALL dials without a confirmation step in the dialer, which is why CALL_PHONE
        // must be held before this runs.
        Intent intent = new Intent(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:02000000000");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == PERMISSIONS_REQUEST) {
            // Only exactly one granted entry counts as permission; an empty array, as for a
            // cancelled request, is handled as a denial.
            boolean hasPermission = (grantResults.length == 1 && grantResults[0] == PERMISSION_GRANTED);
            if (hasPermission) {
                callPhone();
            } else {
                // shouldShowRequestPermissionRationale returns false once the user has chosen not
                // to be asked again. If it is true for every requested permission, the flow
                // restarts at checkPermission and shows the AskDialog again. If any returns false,
                // the app's system settings page is opened so the permission can be granted there.
                boolean showBefore = true;
                for (String permission : permissions) {
                    showBefore = ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), permission);
                    if (!showBefore) {
                        break;
                    }
                }

                if (showBefore) {
                    checkPermission();
                } else {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
                    intent.setData(uri);

                    startActivity(intent);
                }
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        controller.unRegistUpdataMainListener(this);
    }

    @Override
    public void updata(int updataObject) {
        // Only update code 5 touches the badge, using the same counting and "9+" cap as
        // initListener.
        if (updataObject == 5) {
            if (SanDerApplication.feedBackNumBean != null) {
                int num = SanDerApplication.feedBackNumBean.data.accepted + SanDerApplication.feedBackNumBean.data.notAccepted + SanDerApplication.feedBackNumBean.data.untreated;
                if (num > 0) {
                    if (num > 9) {
                        binding.tvMineNumber.setText("9+");
                    } else {
                        binding.tvMineNumber.setText(num + "");
                    }
                    binding.tvMineNumber.setVisibility(View.VISIBLE);
                } else {
                    binding.tvMineNumber.setVisibility(View.GONE);
                }
            }
        }
    }
}
