/*
 * Holds one shared ThreadPoolExecutor with a 10-second keep-alive for threads above the core
 * count. With the default abort policy, a task submitted while 10 threads run and 4 tasks wait is
 * rejected with RejectedExecutionException.
 */
package com.x62.sander.ime.utils;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolManager {

    private final static String TAG = "ThreadPoolManager";

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static ThreadPoolManager instance = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    //4个核心线程，最多10个线程，等待队列容量为4
    public ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(
            4,
            10,
            10,
            TimeUnit.SECONDS,
            new ArrayBlockingQueue<Runnable>(4)
    );

    private ThreadPoolManager() {

    }
}
