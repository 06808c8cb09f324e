/*
 * Fetches a URL asynchronously through one shared OkHttp client and streams the body into a ".tmp"
 * sibling of the local path, renaming it into place once the copy ends. getLocalPathByUrl is the
 * one source of the target name for both download and isDownload, so the two agree on where a file
 * lives. Network and HTTP failures are only logged, and the callback runs only after a successful
 * rename.
 */
package commons.network;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import commons.app.base.AppBase;
import commons.utils.IOUtils;
import commons.utils.Utils;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads a URL over HTTP into the app's download folder, under a name made from the URL (MD5 of
 * it, keeping the extension). The file appears under that name only once complete, so isDownload
 * tells a finished download.
 */
public class Downloader {
    /**
     * One client serves every download, so its connections and threads are shared.
     */
    private static final OkHttpClient client = new OkHttpClient();

    public static class Options {
        public String url;
        public DefaultDownloadCallBack callBack;
    }

    public static class DefaultDownloadCallBack {
        public void onDownloadSuccess(String localPath) {
        }
    }

    /**
     * Starts the download in the background; the callback hears of success on that thread.
     */
    public static void download(final Options options) {
        // The target is worked out on the calling thread, before the request is queued.
        final File target = new File(getLocalPathByUrl(options.url));
        client.newCall(new Request.Builder().url(options.url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("Downloader", "download failed: " + options.url, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (!response.isSuccessful()) {
                    Log.e("Downloader", "download failed: " + options.url + " " + response.code());
                    response.close();
                    return;
                }
                // Writing to the temporary name keeps isDownload false while the file is still
                // partial.
                File temp = new File(target.getPath() + ".tmp");
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(temp);
                try {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) != -1) {
                        out.write(buf, 0, n);
                    }
                } finally {
                    // Closes both even when reading throws; a throw then skips the rename, so no
                    // callback is made and the ".tmp" file stays.
                    IOUtils.close(out, response);
                }
                // If the rename fails, nothing is reported to the callback.
                if (temp.renameTo(target) && options.callBack != null) {
                    options.callBack.onDownloadSuccess(target.getAbsolutePath());
                }
            }
        });
    }

    public static boolean isDownload(String url) {
        return new File(getLocalPathByUrl(url)).exists();
    }

    public static String getLocalPathByUrl(String url) {
        Context context = AppBase.getInstance().getContext();
        File dir = new File(context.getFilesDir(), "download");
        // Side effect: the download folder is created even when only isDownload asks for a path.
        dir.mkdirs();
        String name = Utils.md5(url);
        String last = Uri.parse(url).getLastPathSegment();
        if (last != null && last.lastIndexOf('.') > 0) {
            name += last.substring(last.lastIndexOf('.'));
        }
        return new File(dir, name).getAbsolutePath();
    }
}
