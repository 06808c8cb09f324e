/*
 * Shows one task, fetched by the "taskId" extra through message 400220, with replies 400221 and
 * 400222. The success reply fills the text views and shows either a video thumbnail or an image
 * grid, depending on resourceType. Sharing either hands the video to WeChatUtil, or downloads
 * every picture with Glide, saves each one and opens WeChat once all the loads have finished. The
 * activity registers as an UpdataMainListener in onCreate and unregisters in onDestroy. bean stays
 * null until the success reply arrives, yet the click handlers and updata read it.
 */
package com.x62.sander.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.x62.sander.R;
import com.x62.sander.activity.SanDerBaseActivity;
import com.x62.sander.framework.act.DoTaskActivity;
import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.model.ShareDataBean;
import com.x62.sander.framework.utils.WeChatUtil;
import com.x62.sander.image.NineImageShowLayout;

import commons.annotations.OldLayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ResUtils;
import commons.utils.ViewBind;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import sander.bean.TaskDetailBean;
import sander.mine.UserInfoSession;

@OldLayoutBind(id = R.layout.activity_task_detail)
public class TaskDetailActivity extends SanDerBaseActivity implements UpdataMainListener {

    @ViewBind.Bind(id = R.id.TaskName)
    private TextView mTaskName;
    @ViewBind.Bind(id = R.id.TeamName)
    private TextView mTeamName;
    @ViewBind.Bind(id = R.id.TaskDescribe)
    private TextView mTaskDescribe;
    @ViewBind.Bind(id = R.id.SingleReward)
    private TextView mSingleReward;
    @ViewBind.Bind(id = R.id.NumberLimit)
    private TextView mNumberLimit;
    @ViewBind.Bind(id = R.id.TaskCompleted)
    private TextView mTaskCompleted;
    @ViewBind.Bind(id = R.id.DoTask)
    private TextView doTask;
    @ViewBind.Bind(id = R.id.TaskImages)
    private NineImageShowLayout mTaskImages;

    @ViewBind.Bind(id = R.id.tv_send)
    private TextView tvSend;

    @ViewBind.Bind(id = R.id.videoLayout)
    private LinearLayout mVideoLayout;
    @ViewBind.Bind(id = R.id.videoImage)
    private ImageView mVideoImage;
    @ViewBind.Bind(id = R.id.videoUrl)
    private TextView mVideoUrl;

    private long taskId;
    /**
     * Stays 0 while no user is logged in. It is set in onCreate or on the login message.
     */
    private long userId;
    /**
     * Counts the picture loads that have finished, successfully or not, in the current share
     * round.
     */
    private int flag = 0;
    /**
     * Holds the split picture list, shared by onClick and the completion check in galleryAddPic.
     */
    private String[] taskPicture;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (UserInfoSession.getInstance().isLogin()) {
            // The session stores the user id as a string, so it is parsed to compare with
            // bean.userId.
            userId = Long.parseLong(UserInfoSession.getInstance().getUser().id);
        }

        showLoading();
        Intent intent = getIntent();
        taskId = intent.getLongExtra("taskId", 0);

        MsgEvent<String[]> get = new MsgEvent<>();
        get.id = 400220;
        // Without a login the request carries "0" as the user id.
        get.t = new String[]{taskId + "", userId + ""};
        MsgBus.send(get);
        // Registration lets other screens trigger a refresh through updata.
        controller.registUpdataMainListener(TaskDetailActivity.this);
    }

    @MsgReceiver(id = 100030)
    void loginSuccess(MsgEvent<String> msg) {
        // Only the stored id changes here. The detail is not requested again.
        userId = Long.parseLong(UserInfoSession.getInstance().getUser().id);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.DoTask:
                if (!UserInfoSession.getInstance().isLogin()) {
                    jumpToLogin();
                } else {
                    Intent intent = new Intent(TaskDetailActivity.this, DoTaskActivity.class);
                    // taskId and taskName go out as strings, while groupId keeps its own type.
                    intent.putExtra("taskId", bean.id + "");
                    intent.putExtra("taskName", bean.taskName + "");
                    intent.putExtra("groupId", bean.groupId);
                    startActivity(intent);
                }
                break;
            case R.id.tv_send:
                // 分享
                taskPicture = bean.taskPicture.split(",");
                if (Integer.parseInt(bean.resourceType) == 2) {
                    shareData = new ShareDataBean();
                    shareData.sendType = 1;
                    shareData.scene = 1;
                    // The first entry is used if it ends with "mp4", otherwise the second. For
                    // "a.jpg,b.mp4" that gives b.mp4, and a single entry without "mp4" has no
                    // second element.
                    shareData.url = taskPicture[0].endsWith("mp4") ? taskPicture[0] : taskPicture[1];
                    shareData.title = bean.taskName;
                    shareData.content = bean.taskDescribe;
                    WeChatUtil.downMp4(this, shareData);
                } else {
                    showLoading();
                    // Resetting the counter before starting the loads makes the completion check
                    // count only this round.
                    flag = 0;
                    for (int i = 0; i < taskPicture.length; i++) {
                        Glide.with(TaskDetailActivity.this)
                                .asBitmap()
                                .load(taskPicture[i])
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        // The count rises before saving, so the check in
                                        // galleryAddPic already includes this load.
                                        flag++;
                                        saveImage(resource);
                                    }

                                    @Override
                                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                        // A failed load still counts, with a null path so that
                                        // only the completion check runs. With 3 pictures and 1
                                        // failure, whichever callback arrives third opens WeChat.
                                        flag++;
                                        galleryAddPic(null);
                                    }
                                });
                    }
                }

                break;
            case R.id.videoImage:
                // 播放视频
                taskPicture = bean.taskPicture.split(",");
                String file = taskPicture[0].endsWith("mp4") ? taskPicture[0] : taskPicture[1];
                if (!TextUtils.isEmpty(file)) {
                    // The MIME type comes from the URL's extension and can be null for an
                    // extension it does not know.
                    String extension = MimeTypeMap.getFileExtensionFromUrl(file);
                    String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                    Intent intentA = new Intent(Intent.ACTION_VIEW);
                    intentA.setDataAndType(Uri.parse(file), type);
                    startActivity(intentA);
                }
                break;
        }
    }

    private void saveImage(Bitmap resource) {
        String file_path = null;
        // Each file name carries the current time in milliseconds.
        String imageFileName = "JPEG_down" + System.currentTimeMillis() + ".jpg";
        File check = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES) + "test");
        boolean is = true;
        if (!check.exists()) {
            is = check.mkdirs();
        }
        // If the directory can't be created, nothing is written and the path stays null.
        if (is) {
            File imageFile = new File(check, imageFileName);
            file_path = imageFile.getAbsolutePath();
            try {
                OutputStream fout = new FileOutputStream(imageFile);
                // The JPEG is written at quality 100.
                resource.compress(Bitmap.CompressFormat.JPEG, 100, fout);
                fout.close();

            } catch (Exception e) {
                e.printStackTrace();
                // A failed write passes a null path on, so no scan happens but the completion
                // check still runs.
                file_path = null;
            }
        }
        galleryAddPic(file_path);
    }

    /**
     * A non-null path is broadcast for media scanning. In every case, once flag equals the picture
     * count, loading is hidden and WeChat opens.
     */
    private void galleryAddPic(String imagePath) {
        if (imagePath != null) {
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            File f = new File(imagePath);
            Uri contentUri = Uri.fromFile(f);
            mediaScanIntent.setData(contentUri);
            sendBroadcast(mediaScanIntent);
        }
        if (flag == taskPicture.length) {
            hideLoading();
            WeChatUtil.openWeChat(TaskDetailActivity.this);
        }
    }

    private ShareDataBean shareData;
    private TaskDetailBean bean;

    @MsgReceiver(id = 400221)
    public void getTaskDetailSuccess(MsgEvent<TaskDetailBean> event) {
        hideLoading();
        bean = event.t;
        mTaskName.setText(bean.taskName);
        mTeamName.setText(bean.groupName);
        mTeamName.setVisibility(View.VISIBLE);
        mTaskDescribe.setText(bean.taskDescribe);
        mSingleReward.setText(ResUtils.getString(R.string.TaskDetail_SingleReward, bean.singleAward));
        mNumberLimit.setText(ResUtils.getString(R.string.TaskDetail_ParticipantsNumber, bean.numberLimit));
        mTaskCompleted.setText(ResUtils.getString(R.string.TaskDetail_Completed, bean.checkNum, bean.totalNum));

        // 如果有视频的话，，则展示视频图标
        if (Integer.parseInt(bean.resourceType) == 2) {
            mVideoLayout.setVisibility(View.VISIBLE);
            mTaskImages.setVisibility(View.GONE);
            mVideoUrl.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
            mVideoUrl.getPaint().setAntiAlias(true);//抗锯齿
            // The thumbnail is the entry that is not the mp4: the second if the first ends with
            // "mp4", otherwise the first. This is the reverse of the video pick in onClick.
            Glide.with(SanDerApplication.getContext())
                    .load(bean.taskPicture.split(",")[0].endsWith("mp4") ? bean.taskPicture.split(",")[1] : bean.taskPicture.split(",")[0])
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_error)
                            .centerCrop())
                    .transition(DrawableTransitionOptions.with(SanDerApplication.drawableCrossFadeFactory))
                    .into(mVideoImage);
        } else {
            mVideoLayout.setVisibility(View.GONE);
            mTaskImages.setVisibility(View.VISIBLE);
            // This local hides the field of the same name, which is left unchanged here.
            String[] taskPicture = bean.taskPicture.split(",");
            List<String> images = new ArrayList<>(Arrays.asList(taskPicture));
            mTaskImages.setImages(images);
        }

        // On the poster's own task, the share and do-task buttons are hidden.
        if (userId == bean.userId) {
            tvSend.setVisibility(View.GONE);
            doTask.setVisibility(View.GONE);
        }
    }

    @MsgReceiver(id = 400222)
    public void getTaskDetailFail(MsgEvent<String> event) {
        hideLoading();
        toast(event.t);
    }

    @MsgReceiver(id = 400391)
    void doTaskSuccess(MsgEvent<String> msg) {
        hideLoading();
        toast("操作成功");
        // After a successful do-task reply the screen closes.
        finish();
    }

    @MsgReceiver(id = 400392)
    void doTaskFail(MsgEvent<String> msg) {
        hideLoading();
        toast(msg.t);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller.unRegistUpdataMainListener(this);
    }

    @Override
    public void updata(int view) {
        // Codes of 10 or more carry a group id plus 10, so 15 means group 5. Smaller codes are
        // ignored.
        if (view >= 10) {
            int groupId = view - 10;
            if (bean.groupId == groupId) {
                MsgEvent<String[]> get = new MsgEvent<>();
                get.id = 400220;
                // The session's user id string is sent directly, so this call needs a logged-in
                // user.
                get.t = new String[]{taskId + "", UserInfoSession.getInstance().getUser().id};
                MsgBus.send(get);
            }
        }

    }
}
