/*
 * Shows and edits the signed-in user's profile (avatar, nickname, WeChat id, region, phone) and
 * binds or unbinds a WeChat account. Most work goes over MsgBus ids. 400900 asks for the profile,
 * and the 400901 reply fills the form. Save may first upload a newly picked avatar (100012, then
 * 400050, then 400051 or 400052) and then sends the edit (400040, answered by 400041 or 400042).
 * userHead carries the avatar URL through that chain, and isNeedUploadPhoto decides whether the
 * upload step runs. WeChat bind and unbind call the network layer directly and switch between the
 * llBindingwx and llJiebangwx rows.
 */
package sander.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.welmeza.network.business.Net;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.framework.model.CommonBean;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.image.pick.ImagePickActivity;
import com.x62.sander.net.NetConfigMsg;

import commons.annotations.LayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.io.File;
import java.util.List;
import java.util.UUID;

import sander.base.SanDerFragment;
import sander.bean.AliOssBean;
import sander.bean.UserBean;
import sander.main.SanDerMainFragment;

/**
 * 个人信息
 */
@LayoutBind(R.layout.activity_personal_info1)
public class PersonalInfoFragment1 extends SanDerFragment {

    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    //手机号
    @ViewBind.Bind(id = R.id.PhoneNumber)
    private TextView mPhoneNumber;
    @ViewBind.Bind(id = R.id.WeXinNumber)
    private EditText mWeXinNumber;
    @ViewBind.Bind(id = R.id.Region)
    private EditText mRegion;
    @ViewBind.Bind(id = R.id.UserHead)
    private ImageView mUserHead;
    //昵称
    @ViewBind.Bind(id = R.id.NickName)
    private EditText mNickName;
    @ViewBind.Bind(id = R.id.Skip)
    private TextView mSkip;
    @ViewBind.Bind(id = R.id.ll_jiebangwx)
    private View llJiebangwx;
    @ViewBind.Bind(id = R.id.ll_bindingwx)
    private View llBindingwx;
    //解绑微信号
    @ViewBind.Bind(id = R.id.tv_jiebangwx)
    private View tvJiebangwx;
    //绑定微信
    @ViewBind.Bind(id = R.id.iv_bindingwx)
    private View ivBindingwx;

    /**
     * Validated inputs captured on Save; onEditUserInfoSuccess copies them into user, so they must
     * still hold the submitted values when the 400041 reply arrives.
     */
    private String nickName;
    private String weiXin;
    private String region;

    //数据
    private UserBean user;
    /**
     * Set by onPhotoSelected. The flag stays true from picking until upload success, so a failed
     * upload is retried on the next Save.
     */
    private String photoPath;
    private boolean isNeedUploadPhoto;//是否需要上传头像

    /**
     * Only the value "login" changes behaviour: it reveals the Skip button in initView.
     */
    private String from = "main";
    /**
     * Sent as headPicture in submit; seeded from the fetched profile and replaced by the uploaded
     * URL.
     */
    private String userHead = "";
    /**
     * Filled from the 400903 payload in bind_wx; of these values only unionid goes into the bind
     * request.
     */
    private static   String openId;
    private static   String accessToken;
    private static   String refreshToken;
    private static   String scope;
    private   String unionid;

    public PersonalInfoFragment1() {
        isNeedUploadPhoto = false;
    }

    @Override
    protected void initView() {
        super.initView();

        // Pads the top of the layout by the system status bar height.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());
        // Fragment arguments take precedence over the host activity's intent. The "main" fallback
        // applies only on the intent path, so a bundle without "from" leaves from null, which the
        // equals check below tolerates.
        Bundle bundle = getArguments();
        if (bundle != null) {
            from = bundle.getString("from");
        } else {
            from = getActivity().getIntent().getStringExtra("from");
            if (TextUtils.isEmpty(from)) {
                from = "main";
            }
        }
        if ("login".equals(from)) {
            mSkip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        super.initData();
        // The form is filled only when the 400901 reply reaches getMyInfoSuccess; the loading
        // state stays up until then, or until a failure (100028) reaches SanDerFragment.
        showLoading();

        MsgBus.send(400900);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.Save: {
                // Fields are checked in order nickname, WeChat id, region; the first empty one
                // shows a toast and stops, and nothing is sent.
                nickName = mNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    toast("昵称不能为空");
                    break;
                }

                weiXin = mWeXinNumber.getText().toString().trim();
                if (TextUtils.isEmpty(weiXin)) {
                    toast("微信号不能为空");
                    break;
                }

                region = mRegion.getText().toString().trim();
                if (TextUtils.isEmpty(region)) {
                    toast("地区不能为空");
                    break;
                }

                // This loading state ends only in onEditUserInfoSuccess, onEditUserInfoFail or
                // onPhotoUploadFail. Example: after picking a photo, Save sends 400050, and on
                // 400051 submit runs with the new URL; without a new photo, submit runs at once
                // with the current userHead.
                showLoading();
                if (isNeedUploadPhoto) {
                    MsgEvent<String> event = new MsgEvent<>();
                    event.id = 400050;
                    event.t = photoPath;
                    MsgBus.send(event);
                } else {
                    submit();
                }
            }
            break;
            case R.id.itemUserHead: {
                // The picker posts the chosen paths back as event 100012, handled by
                // onPhotoSelected, and is limited to one image.
                Intent intent = new Intent(mContext, ImagePickActivity.class);
                //最大图片选择数量
                intent.putExtra("max", 1);
                //图片选择结果回调
                intent.putExtra("msgEventId", 100012);
                startActivity(intent);
            }
            break;
            case R.id.Skip: {
                // Opens the main screen and closes the hosting activity, so Back does not return
                // here.
                open(SanDerMainFragment.class);
                mContext.finish();
            }
            break;

            case R.id.iv_bindingwx: {
                // Starts WeChat authorization with a fresh random state per request; bind_wx
                // handles the 400903 event that follows authorization.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = UUID.randomUUID() + "";
                IWXAPI wxapi = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
                wxapi.sendReq(req);
                break;
            }
            case R.id.tv_jiebangwx:
                // On code 1 the rows switch to "not bound"; any other code shows the server
                // message. hideLoading is left to onComplate rather than to each branch.
                showLoading();
                Net.startRequestData(NetConfigMsg.getService().unbind_wx(), new OnRecvDataListener<CommonBean>() {
                    @Override
                    public void onRecvData(CommonBean commonBean) {
                        if (commonBean.code == 1) {
                            llJiebangwx.setVisibility(View.GONE);
                            llBindingwx.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.showShortToast(commonBean.msg);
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
                break;
        }
    }


    private void submit() {
        // Slot order must match UserModel.editUserInfo: headPicture, nickname, name, wechar, area.
        // The nickname fills both the nickname and name slots.
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400040;
        event.t = new String[]{
                userHead,
                nickName,
                nickName,
                weiXin,
                region
        };
        MsgBus.send(event);
    }

    /**
     * 头像选择回调
     */
    @MsgReceiver(id = 100012)
    public void onPhotoSelected(MsgEvent<List<String>> msgEvent) {
        // Previews the local file right away; the actual upload waits until Save.
        ImageLoaderWrapper.Options<Activity> options = new ImageLoaderWrapper.Options<>();
        options.obj = mContext;
        options.file = new File(msgEvent.t.get(0));
        options.iv = mUserHead;
        ImageLoaderWrapper.load(options);

        isNeedUploadPhoto = true;
        // Only the first selected path is kept, matching the picker's limit of one.
        photoPath = msgEvent.t.get(0);
    }

    /**
     * 头像上传阿里云成功
     */
    @MsgReceiver(id = 400051)
    public void onPhotoUploadSuccess(MsgEvent<List<AliOssBean>> msgEvent) {
        // Clearing the flag means a later Save after an edit failure reuses this URL instead of
        // uploading again; the URL is taken from the first uploaded entry.
        isNeedUploadPhoto = false;
        userHead = msgEvent.t.get(0).url;
        submit();
    }

    /**
     * 头像上传阿里云失败
     */
    @MsgReceiver(id = 400052)
    public void onPhotoUploadFail(MsgEvent<List<AliOssBean>> msgEvent) {
        // isNeedUploadPhoto stays true here, so the next Save tries the upload again.
        hideLoading();
        toast("头像上传失败");
    }

    /**
     * 修改用户信息成功
     */
    @MsgReceiver(id = 400041)
    public void onEditUserInfoSuccess(MsgEvent<String> msgEvent) {
        hideLoading();

        toast("修改成功");

        // Mirrors the submitted values into the session's user and persists them, then posts
        // 100016 and closes the host activity.
        user.headPicture = userHead;
        user.nickname = nickName;
        user.wechar = weiXin;
        user.area = region;
        UserInfoSession.getInstance().save();

        MsgBus.send(100016);
        mContext.finish();
    }

    /**
     * 修改用户信息失败
     */
    @MsgReceiver(id = 400042)
    void onEditUserInfoFail(MsgEvent<String> msgEvent) {
        hideLoading();

        toast(msgEvent.t);
    }

    /**
     * 获取个人信息成功
     */
    @MsgReceiver(id = 400901)
    void getMyInfoSuccess(MsgEvent<UserBean> msgEvent) {
        hideLoading();

        user = msgEvent.t;
        // setUser posts 100030; save then persists the fresh profile to the cache.
        UserInfoSession.getInstance().setUser(user);
        UserInfoSession.getInstance().save();
        // An empty unionid means no WeChat account is bound, so the bind row is shown.
        if (TextUtils.isEmpty(user.unionid)) {
            llBindingwx.setVisibility(View.VISIBLE);
            llJiebangwx.setVisibility(View.GONE);
        } else {
            llJiebangwx.setVisibility(View.VISIBLE);
            llBindingwx.setVisibility(View.GONE);
        }
        // Seeds userHead so a Save without a new photo resends the existing avatar URL.
        userHead = user.headPicture;

        DrawableCrossFadeFactory drawableCrossFadeFactory =
                new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
        // Uses a 300 ms cross-fade and a circular crop. The application context ties the load to
        // the app's lifecycle rather than to this fragment's.
        Glide.with(SanDerApplication.getContext())
                .load(user.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                .into(mUserHead);

        // Only non-empty values overwrite a field, and the cursor is placed after the nickname.
        // The phone is always set, because it is shown read-only.
        if (!TextUtils.isEmpty(user.nickname)) {
            mNickName.setText(user.nickname);
            mNickName.setSelection(user.nickname.length());
        }

        mPhoneNumber.setText(user.phone);
        if (!TextUtils.isEmpty(user.wechar)) {
            mWeXinNumber.setText(user.wechar);
        }
        if (!TextUtils.isEmpty(user.area)) {
            mRegion.setText(user.area);
        }
    }

    /**
     * 微信授权返回后绑定微信
     */
    @MsgReceiver(id = 400903)
    public void bind_wx(MsgEvent<String[]> event) {
        // Payload order is openId, accessToken, refreshToken, scope, unionid.
        openId = event.t[0];
        accessToken = event.t[1];
        refreshToken = event.t[2];
        scope = event.t[3];
        unionid = event.t[4];
        showLoading();

        // The JSON body is built by string concatenation, for example {"unionid":"abc"}; on code 1
        // the rows switch to "bound".
        Net.startRequestData(NetConfigMsg.getService().bind_wx("{\"unionid\":\"" + unionid + "\"}"), new OnRecvDataListener<CommonBean>() {
            @Override
            public void onRecvData(CommonBean commonBean) {
                if (commonBean.code == 1) {
                    llJiebangwx.setVisibility(View.VISIBLE);
                    llBindingwx.setVisibility(View.GONE);
                } else {
                    ToastUtil.showShortToast(commonBean.msg);
                }
            }

            @Override
            public void onError(Exception e) {
                e.printStackTrace();
                ToastUtil.showShortToast("绑定微信失败");
            }

            @Override
            public void onComplate() {
                super.onComplate();
                hideLoading();
            }
        });
    }
}
