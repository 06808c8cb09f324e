/*
 * Settings screen that keeps two checkbox preferences in the Cache singleton, opens sub-screens
 * from row clicks, and fetches a guide video whose image is shown in mFirst. initView restores the
 * checkboxes and wires pull-to-refresh to initData. initData posts a message-bus request, and the
 * @MsgReceiver methods take the replies, set videoPath and stop the refresh spinner. If Downloader
 * already has the video, its local path is shown at once; otherwise a download request is posted
 * and the download event supplies the path to show. videoPath is shared between the reply handler
 * and the play click.
 */
package sander.main;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.framework.utils.ToastUtil;
import com.x62.sander.framework.utils.TongBuUtils;
import com.x62.sander.ime.utils.SkinUtils;
import com.x62.sander.network.model.resp.GuideResp;
import com.x62.sander.widget.AskDialog;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.network.Downloader;
import commons.utils.Cache;
import commons.utils.ViewBind;

import java.util.List;

import sander.base.SanDerFragment;
import sander.mine.UserInfoSession;
import sander.notepad.NotepadFragment;
import sander.phrase.QuickPhraseGroupFragment;
import sander.setting.ime.SkinSettingFragment;
import sander.suggest.SuggestAndFeedbackFragment;

/**
 * 设置界面
 */
@LayoutBind(R.layout.fragment_main_setting)
public class SettingFragment extends SanDerFragment implements CompoundButton.OnCheckedChangeListener {
    @ViewBind.Bind(id = R.id.cbShowClipboard)
    private CheckBox mShowClipboard;
    @ViewBind.Bind(id = R.id.cbKeySound)
    private CheckBox mKeySound;
    @ViewBind.Bind(id = R.id.srl)
    private SwipeRefreshLayout mSrl;
    @ViewBind.Bind(id = R.id.first)
    private ImageView mFirst;
    @ViewBind.Bind(id = R.id.ll_kuaijie)
    private LinearLayout ll_kuaijie;
    @ViewBind.Bind(id = R.id.ll_note)
    private LinearLayout ll_note;
    //状态栏
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    /**
     * The keys "showClipboard" and "key_sound" are read in initView and written in
     * onCheckedChanged, so both places must keep the same strings.
     */
    private Cache cache = Cache.getInstance();
    /**
     * Stays null until a non-empty guide reply arrives; until then a play click does nothing.
     */
    private String videoPath;

    @Override
    protected void initView() {
        // Sizes the placeholder view to the status bar height so the content starts below the bar.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());

        // The listeners are registered before the stored values are restored, so a stored true
        // makes setChecked fire onCheckedChanged, which writes the same value back.
        mShowClipboard.setOnCheckedChangeListener(this);
        mKeySound.setOnCheckedChangeListener(this);

        boolean read = cache.read("showClipboard", false);
        mShowClipboard.setChecked(read);
        read = cache.read("key_sound", false);
        mKeySound.setChecked(read);

        mSrl.setColorSchemeResources(android.R.color.holo_blue_light, android.R.color.holo_red_light, android.R.color.holo_orange_light);
        mSrl.setProgressBackgroundColorSchemeResource(android.R.color.white);
        // Pull-to-refresh runs initData again and re-requests the video; the spinner is stopped
        // only by the reply handlers below.
        mSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    @Override
    protected void initData() {
        //获取引导视频数据
        MsgEvent<String> msgEvent = new MsgEvent<>();
        // The payload "2" goes with the request; a success reply is read by the 400871 receiver
        // and a 100028 event is handled by getVideoFail.
        msgEvent.id = 400870;
        msgEvent.t = "2";
        MsgBus.send(msgEvent);


        ll_kuaijie.setOnClickListener(this);
        ll_note.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_note:
                open(NotepadFragment.class);
                break;

            case R.id.ll_kuaijie:
                open(QuickPhraseGroupFragment.class);
                break;
            case R.id.itemSkinSetting:
                open(SkinSettingFragment.class);
                break;

            case R.id.itemResetDefault:
                AskDialog askDialog = new AskDialog(getActivity());
                askDialog.setContent("确认要恢复默认设置吗?");
                askDialog.setOnOperateListener(new AskDialog.DefaultOnOperateListener() {
                    @Override
                    public void onConfirm() {
                        // Unchecking fires onCheckedChanged, which saves false to the cache, so
                        // the reset persists without an explicit save. A box that is already
                        // unchecked fires nothing, and its cached value is already false because
                        // the listener keeps the two in sync.
                        mShowClipboard.setChecked(false);
                        mKeySound.setChecked(false);
                        cache.save("PinYinKeyboardType", "PinA");
                        SkinUtils.changeSkin("");
                        toast("已恢复成默认设置");
                    }
                });
                askDialog.show();
                break;

            case R.id.ll_tongbu:
                //同步
                showLoading();
                TongBuUtils.getInstanse().startTongBuPriviteCiKu(new TongBuUtils.TongBuListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showShortToast("同步成功");
                        hideLoading();
                    }

                    @Override
                    public void onFailse(Exception e) {
                        ToastUtil.showShortToast("同步失败，请稍后再试");
                        hideLoading();
                    }

                    @Override
                    public void oncacel() {
                        hideLoading();
                    }
                });
                break;
            case R.id.play:
                // Plays only once the URL is known and the file is downloaded. It then hands the
                // cached local path to any app that handles ACTION_VIEW with the video/mp4 type.
                if (!TextUtils.isEmpty(videoPath)) {
                    if (!Downloader.isDownload(videoPath))//如果没有下载直接返回
                        return;
                    String localPath = Downloader.getLocalPathByUrl(videoPath);
                    Uri uri = Uri.parse(localPath);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "video/mp4");
                    startActivity(intent);
                }
                break;

            //建议与反馈
            case R.id.suggestAndFeedback:
                //如果未登录则跳转到登录界面，登录后跳转到建议反馈界面
                if (!UserInfoSession.getInstance().isLogin())
                    jumpToLogin();
                else
                    open(SuggestAndFeedbackFragment.class);
                break;
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Matches by identity so each box writes its own key; any other button is ignored.
        if (buttonView == mShowClipboard) {
            cache.save("showClipboard", isChecked);
        } else if (buttonView == mKeySound) {
            cache.save("key_sound", isChecked);
        }
    }


    @MsgReceiver(id = 400871)
    void getVideoSuccess(MsgEvent<List<GuideResp>> msgEvent) {
        //获取主页数据成功
        List<GuideResp> t = msgEvent.t;
        // On a null or empty list it only stops the spinner, and videoPath keeps its earlier
        // value.
        if (t == null || t.size() < 1) {
            mSrl.setRefreshing(false);
            return;
        }
        //获取url成功后判断有没有下载
        videoPath = System.getProperty("sander.file.host", "http://203.0.113.10:8080/") + "htxFile/shanda/"
                + t.get(0).pictureUrl;
        // videoPath is the host from the system property sander.file.host (or the built-in
        // default), then "htxFile/shanda/", then the first entry's pictureUrl. For example,
        // pictureUrl "guide.mp4" gives <host>htxFile/shanda/guide.mp4. Only the first entry is
        // used.
        if (Downloader.isDownload(videoPath)) {
            //视频已下载
            String localPath = Downloader.getLocalPathByUrl(videoPath);
            showFirstImage(localPath);
        } else {
            //视频没下载
            MsgEvent<String> videoDownEvent = new MsgEvent<>();
            // The request carries the remote URL; when the download completes, the 400881 event
            // passes its string to downloadVideoSuccess.
            videoDownEvent.id = 400880;
            videoDownEvent.t = videoPath;
            MsgBus.send(videoDownEvent);
        }
        // The spinner stops in both branches without waiting for a download to finish.
        mSrl.setRefreshing(false);
    }

    /**
     * Ahead of the activity's 100028 toast, which stops the event from going further.
     */
    @MsgReceiver(id = 100028, priority = 1)
    void getVideoFail(MsgEvent<String> msgEvent) {
        //获取视频失败
        mSrl.setRefreshing(false);
    }

    @MsgReceiver(id = 400881)
    void downloadVideoSuccess(MsgEvent<String> msgEvent) {
        //下载视频成功
        String t = msgEvent.t;
        // The event's string is used directly as the image source.
        showFirstImage(t);
    }

    private void showFirstImage(String mPath) {
        // A 300 ms cross-fade with cross-fading on, so the placeholder fades out as the image
        // fades in.
        DrawableCrossFadeFactory factory =
                new DrawableCrossFadeFactory.Builder(300)
                        .setCrossFadeEnabled(true).build();
        // Uses the application context rather than the fragment's. default_error is shown as the
        // placeholder while loading, and centerCrop fills mFirst.
        Glide.with(SanDerApplication.getContext())
                .load(mPath)
                .apply(new RequestOptions()
                        .placeholder(R.mipmap.default_error)
                        .centerCrop())
                .transition(DrawableTransitionOptions.with(factory))
                .into(mFirst);
    }

}
