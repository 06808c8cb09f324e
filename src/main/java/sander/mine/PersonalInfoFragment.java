/*
 * Shows and edits the signed-in user's profile. initData sends 400900, and getMyInfoSuccess fills
 * the form from the UserBean that comes back on 400901. Save checks the four editable fields,
 * uploads a newly picked photo first (400050, answered on 400051 or 400052), then submit sends all
 * values on 400040. On 400041 the fetched user bean is updated, the session saved and the screen
 * closed, opening the main screen instead when reached from login. The photo flag and path carry
 * the picker's choice across these asynchronous steps.
 */
package sander.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.x62.sander.image.pick.ImagePickActivity;

import commons.annotations.LayoutBind;
import commons.base.ImageLoaderWrapper;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.io.File;
import java.util.List;

import sander.base.SanDerFragment;
import sander.bean.AliOssBean;
import sander.bean.UserBean;
import sander.main.SanDerMainFragment;

import widget.ContentLayout;

@LayoutBind(R.layout.activity_personal_info)
public class PersonalInfoFragment extends SanDerFragment {

    @ViewBind.Bind(id = R.id.Skip)
    private TextView mSkip;
    @ViewBind.Bind(id = R.id.Content)
    private ContentLayout mContent;
    @ViewBind.Bind(id = R.id.NickName)
    private EditText mNickName;
    @ViewBind.Bind(id = R.id.UserName)
    private EditText mUserName;
    @ViewBind.Bind(id = R.id.PhoneNumber)
    private TextView mPhoneNumber;
    @ViewBind.Bind(id = R.id.WeXinNumber)
    private EditText mWeXinNumber;
    @ViewBind.Bind(id = R.id.Region)
    private EditText mRegion;
    @ViewBind.Bind(id = R.id.UserHead)
    private ImageView mUserHead;
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    /**
     * The value "login" shows the Skip button and makes a successful save open the main screen.
     */
    private String from = "main";

    /**
     * Set only in getMyInfoSuccess; onEditUserInfoSuccess writes the saved values into it.
     */
    private UserBean user;
    /**
     * Picture URL sent with the profile: the server's existing headPicture, until an upload
     * replaces it with the new URL.
     */
    private String userHead = "";
    private String nickName;
    private String name;
    private String weiXin;
    private String region;

    /**
     * True from the moment a photo is picked until its upload succeeds; while it is true, Save
     * uploads photoPath before submitting.
     */
    private boolean isNeedUploadPhoto = false;
    private String photoPath;

    @Override
    protected void initView() {
        super.initView();
        // Sizes the spacer view to the status bar height so the content starts below it.
        ViewGroup.LayoutParams params = vStatusBar.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(getContext());

        mContent.addHeader(R.layout.content_personal_info, this);
        mContent.setAdapter();

        // Fragment arguments take priority; if they exist but lack "from", from becomes null and
        // behaves like "main". Only the activity-intent path falls back explicitly to "main" when
        // empty.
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
        showLoading();
        MsgBus.send(400900);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.Save:
                // Fields are checked in the order nickname, name, WeChat id, region. The first one
                // that is empty after trimming shows its toast and stops the save, so "  " counts
                // as empty.
                nickName = mNickName.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    toast("昵称不能为空");
                    break;
                }
                name = mUserName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    toast("姓名不能为空");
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

                showLoading();
                // With a new photo the save happens in two steps: the upload goes first and submit
                // runs from onPhotoUploadSuccess, so the profile carries the uploaded URL.
                if (isNeedUploadPhoto) {
                    MsgEvent<String> event = new MsgEvent<>();
                    event.id = 400050;      // 头像更新
                    event.t = photoPath;
                    MsgBus.send(event);
                } else {
                    submit();
                }
                break;
            case R.id.Skip:
                // Skipping opens the main screen and finishes the host activity without saving
                // anything.
                open(SanDerMainFragment.class);
                mContext.finish();
                break;
            case R.id.itemUserHead:
                // The picker is set to allow one image and to answer on 100012, the id
                // onPhotoSelected listens on.
                Intent intent = new Intent(mContext, ImagePickActivity.class);
                intent.putExtra("max", 1);
                intent.putExtra("msgEventId", 100012);
                startActivity(intent);
                break;
        }
    }


    private void submit() {
        MsgEvent<String[]> event = new MsgEvent<>();
        event.id = 400040;  // 调接口保存信息
        // The order {picture URL, nickname, name, WeChat id, region} must match what the 400040
        // receiver reads.
        event.t = new String[]{userHead, nickName, name, weiXin, region};
        MsgBus.send(event);
    }

    /**
     * Only the first path is used. It is previewed locally at once, and the upload waits until
     * Save.
     */
    @MsgReceiver(id = 100012)
    public void onPhotoSelected(MsgEvent<List<String>> event) {
        ImageLoaderWrapper.Options<Activity> opt = new ImageLoaderWrapper.Options<>();
        opt.obj = mContext;
        opt.file = new File(event.t.get(0));
        opt.iv = mUserHead;
        ImageLoaderWrapper.load(opt);

        isNeedUploadPhoto = true;
        photoPath = event.t.get(0);
    }


    @MsgReceiver(id = 400051)
    public void onPhotoUploadSuccess(MsgEvent<List<AliOssBean>> event) {
        // Clearing the flag first means a retry after a failed profile save does not upload the
        // photo again.
        isNeedUploadPhoto = false;
        userHead = event.t.get(0).url;
        submit();
    }

    /**
     * The flag stays true, so pressing Save again retries the upload.
     */
    @MsgReceiver(id = 400052)
    public void onPhotoUploadFail(MsgEvent<List<AliOssBean>> event) {
        hideLoading();
        toast("头像上传失败");
    }

    @MsgReceiver(id = 400041)
    public void onEditUserInfoSuccess(MsgEvent<String> event) {

        hideLoading();
        toast("修改成功");
        // Copies the values that were just saved into the fetched bean before the session is
        // saved, so later readers see the edits.
        user.headPicture = userHead;
        user.nickname = nickName;
        user.name = name;
        user.wechar = weiXin;
        user.area = region;

        UserInfoSession.getInstance().save();

        // From login the main screen opens; otherwise 100016 is broadcast. The activity finishes
        // in both cases.
        if ("login".equals(from)) {
            open(SanDerMainFragment.class);
        } else {
            MsgBus.send(100016);
        }
        mContext.finish();
    }

    @MsgReceiver(id = 400042)
    void onEditUserInfoFail(MsgEvent<String> event) {
        hideLoading();
        // The failure payload is shown as the toast text.
        toast(event.t);
    }

    @MsgReceiver(id = 400901)
    void getMyInfoSuccess(MsgEvent<UserBean> event) {
        hideLoading();

        // The fresh user is handed to the session and saved before the form is filled.
        user = event.t;
        UserInfoSession.getInstance().setUser(user);
        UserInfoSession.getInstance().save();

        userHead = user.headPicture;

        // A 300 ms cross-fade with a circle crop for the avatar.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true)
                        .build();

        Glide.with(SanDerApplication.getContext())
                .load(user.headPicture)
                .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                .transition(DrawableTransitionOptions.with(factory))
                .into(mUserHead);

        // Only non-empty server values overwrite a field, while the phone number is always shown.
        // The cursor is placed after the nickname.
        if (!TextUtils.isEmpty(user.nickname)) {
            mNickName.setText(user.nickname);
            mNickName.setSelection(user.nickname.length());
        }
        if (!TextUtils.isEmpty(user.name)) {
            mUserName.setText(user.name);
        }
        mPhoneNumber.setText(user.phone);
        if (!TextUtils.isEmpty(user.wechar)) {
            mWeXinNumber.setText(user.wechar);
        }
        if (!TextUtils.isEmpty(user.area)) {
            mRegion.setText(user.area);
        }
    }
}
