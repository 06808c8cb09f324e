/*
 * Fetches a URL with a blocking OkHttp call, streams the body into a new temporary file and
 * reports the outcome as a single MsgBus event, choosing between the two ids the caller passes in.
 */
package com.x62.sander.network;

import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads a URL into a local file, blocking the calling thread; sends the local path on ids[0],
 * or a failure message on ids[1].
 */
public class SanDerDownload {
    private static final OkHttpClient client = new OkHttpClient();

    public static void download(String url, int[] ids) {
        MsgEvent<String> event;
        // Try-with-resources closes the response on every path; a non-success status is thrown as
        // an IOException so it takes the same failure branch as a network error.
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " " + url);
            }
            // A null suffix gives the default temporary-file suffix; nothing here deletes the
            // file, so it stays for the receiver of ids[0].
            File file = File.createTempFile("download", null);
            try (BufferedSink sink = Okio.buffer(Okio.sink(file))) {
                sink.writeAll(response.body().source());
            }
            event = new MsgEvent<>(ids[0]);
            event.t = file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            event = new MsgEvent<>(ids[1]);
            event.t = "下载失败";
        }
        MsgBus.send(event);
    }
}
