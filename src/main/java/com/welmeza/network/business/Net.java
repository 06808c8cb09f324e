/*
 * Runs an Observable's blocking call on a shared cached thread pool and sends each listener
 * callback back to the main thread through one main-looper Handler. onStart is posted before the
 * work is queued, and every later callback goes through the same Handler, so onStart runs before
 * onRecvData or onError. Each of those is followed by onComplate in the same posted task. When an
 * activity is given, any callback that reaches the main thread after it is destroyed is dropped.
 */
package com.welmeza.network.business;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;

import com.welmeza.network.interfaces.OnRecvDataListener;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs an Observable off the main thread and reports to the listener on the main thread:
 * onStart, then onRecvData or onError, then onComplate.
 */
public class Net {
    private static final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Reuses idle threads and creates new ones as needed, so requests run at the same time with no
     * fixed limit.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();

    public static <T> void startRequestData(Observable<T> observable, OnRecvDataListener<T> listener) {
        startRequestData(null, observable, listener);
    }

    /**
     * Nothing is reported once the given activity is destroyed.
     */
    public static <T> void startRequestData(final AppCompatActivity activity, final Observable<T> observable,
                                            final OnRecvDataListener<T> listener) {
        post(activity, new Runnable() {
            @Override
            public void run() {
                listener.onStart();
            }
        });
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any Exception thrown here, including HttpException for a non-2xx status,
                    // goes to onError; Errors are not caught.
                    final T data = observable.execute();
                    post(activity, new Runnable() {
                        @Override
                        public void run() {
                            listener.onRecvData(data);
                            listener.onComplate();
                        }
                    });
                } catch (final Exception e) {
                    post(activity, new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(e);
                            listener.onComplate();
                        }
                    });
                }
            }
        });
    }

    private static void post(final AppCompatActivity activity, final Runnable runnable) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A null activity means callbacks are never held back.
                if (activity == null || !activity.isDestroyed()) {
                    runnable.run();
                }
            }
        });
    }
}
