package com.x62.sander.network;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import sander.bean.AliOssBean;
import sander.mine.UserInfoSession;

/**
 * Client of the file store on the API host (PUT host/oss/NAME stores a file and answers its URL,
 * GET of that URL reads it back). Transfers run on one background thread; the int[] ids forms send
 * their result on the MsgBus, ids[0] on success and ids[1] on failure.
 */
public class AliOss {
    private static final AliOss instance = new AliOss();

    private final OkHttpClient client = new OkHttpClient();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Map<String, String> urls = new ConcurrentHashMap<>();

    public static AliOss getInstance() {
        return instance;
    }

    /**
     * Sends the file's URL on ids[0], or a failure message on ids[1].
     */
    public void upload(final String localPath, final int[] ids) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                MsgEvent<String> event;
                try {
                    String url = put(localPath);
                    event = new MsgEvent<>(ids[0]);
                    event.t = url;
                } catch (IOException e) {
                    e.printStackTrace();
                    event = new MsgEvent<>(ids[1]);
                    event.t = "上传失败";
                }
                MsgBus.send(event);
            }
        });
    }

    /**
     * Fills in each bean's url and sends the whole list on ids[0]; if any file fails, sends the
     * failed beans on ids[1] instead.
     */
    public void upload(final List<AliOssBean> beans, final int[] ids) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                List<AliOssBean> failed = new ArrayList<>();
                for (AliOssBean bean : beans) {
                    try {
                        bean.url = put(bean.localPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                        failed.add(bean);
                    }
                }
                MsgEvent<List<AliOssBean>> event = new MsgEvent<>(failed.isEmpty() ? ids[0] : ids[1]);
                event.t = failed.isEmpty() ? beans : failed;
                MsgBus.send(event);
            }
        });
    }

    /**
     * The URL that the upload of this local file was given.
     */
    public String getAliOssUrl(String localPath) {
        return urls.get(localPath);
    }

    /**
     * Reads the user's synced lexicon file as text.
     */
    public void downFile(final UploadOrDownFileListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String text;
                try {
                    Request request = new Request.Builder().url(host() + "oss/" + lexiconName()).build();
                    text = read(request);
                } catch (IOException e) {
                    listener.onUploadOrDownFailure(e);
                    return;
                }
                listener.onDownSuccess(text);
            }
        });
    }

    public File createSampleFile(String content) throws IOException {
        File file = File.createTempFile("lexicon", ".json");
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
            writer.write(content);
        }
        return file;
    }

    /**
     * Stores the file as the user's synced lexicon file, the one downFile reads.
     */
    public void uploadFile(final String localPath, final UploadOrDownFileListener listener) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String name = lexiconName();
                try {
                    put(new File(localPath), name);
                } catch (IOException e) {
                    listener.onUploadOrDownFailure(e);
                    return;
                }
                listener.onUploadSuccess(name);
            }
        });
    }

    private String put(String localPath) throws IOException {
        String url = put(new File(localPath), "image/" + UUID.randomUUID());
        urls.put(localPath, url);
        return url;
    }

    private String put(File file, String name) throws IOException {
        RequestBody body = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        return read(new Request.Builder().url(host() + "oss/" + name).put(body).build());
    }

    private String read(Request request) throws IOException {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + request.url());
            }
            return response.body().string();
        }
    }

    private static String host() {
        return System.getProperty("sander.api.host", "https://api-host.example/");
    }

    private static String lexiconName() {
        return "lexicon/" + UserInfoSession.getInstance().getUser().id + ".json";
    }

    public interface UploadOrDownFileListener {
        void onUploadSuccess(String objectKey);

        void onDownSuccess(String jsonStr);

        void onUploadOrDownFailure(Exception e);
    }
}
