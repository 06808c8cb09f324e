package com.x62.sander.framework.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x62.sander.framework.model.ShareDataBean;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;
import okio.Sink;

/**
 * Hands a task's material over to WeChat: the video is saved to the gallery, then WeChat opens
 * for the user to post it, as is done with a task's pictures.
 */
public class WeChatUtil {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    public static void openWeChat(Context context) {
        WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID").openWXApp();
    }

    /**
     * Downloads shareData.url into the public Movies folder, adds it to the gallery and opens
     * WeChat; a failed download shows a toast instead.
     */
    public static void downMp4(final Context context, final ShareDataBean shareData) {
        ToastUtil.showShortToast("视频下载中...");
        new Thread(new Runnable() {
            @Override
            public void run() {
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES);
                final File file = new File(dir, "VIDEO_down" + System.currentTimeMillis() + ".mp4");
                boolean saved;
                dir.mkdirs();
                try (Response response = CLIENT.newCall(new Request.Builder().url(shareData.url).build()).execute();
                     Sink sink = Okio.sink(file)) {
                    response.body().source().readAll(sink);
                    saved = response.isSuccessful();
                } catch (IOException e) {
                    e.printStackTrace();
                    saved = false;
                }
                if (!saved) file.delete();
                final boolean ok = saved;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                            ToastUtil.showShortToast("视频已保存到相册");
                            openWeChat(context);
                        } else {
                            ToastUtil.showShortToast("视频下载失败");
                        }
                    }
                });
            }
        }).start();
    }
}
