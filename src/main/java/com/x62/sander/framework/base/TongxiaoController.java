/*
 * Process-wide hub that fans out three kinds of update events to registered listeners: a status, a
 * status with a count, and a status with a group id and count. Callers register and unregister
 * listeners in one of three lists. Each post method queues a Runnable on the main-thread Handler,
 * and that Runnable calls every listener in the matching list. Delivery happens on the main
 * thread, so listeners may touch views, and the arguments are captured when post is called.
 */
package com.x62.sander.framework.base;

import android.os.Handler;
import android.os.Looper;

import com.x62.sander.framework.listener.UpdataMainListener;
import com.x62.sander.framework.listener.UpdataMainMenberNumListener;
import com.x62.sander.framework.listener.UpdataMainNumListener;

import java.util.ArrayList;
import java.util.List;

public class TongxiaoController {
    /**
     * Bound to the main Looper, so posts from any thread run on the UI thread.
     */
    public static Handler mMainHandler = new Handler(Looper.getMainLooper());
    private List<UpdataMainListener> updataUserSettingListeners = new ArrayList<>();

    private static TongxiaoController instance;

    /**
     * Creates the single instance on first use, checking again inside the lock.
     */
    public static TongxiaoController getInstance() {
        if (instance == null) {
            synchronized (TongxiaoController.class) {
                if (instance == null) {
                    instance = new TongxiaoController();
                }
            }
        }
        return instance;
    }

    public void registUpdataMainListener(UpdataMainListener listener) {
        // Registering the same listener twice has no effect, so each listener receives each event
        // once.
        if (!updataUserSettingListeners.contains(listener)) {
            updataUserSettingListeners.add(listener);
        }
    }

    public void unRegistUpdataMainListener(UpdataMainListener listener) {
        // Removing a listener that was never registered changes nothing.
        if (updataUserSettingListeners.contains(listener)) {
            updataUserSettingListeners.remove(listener);
        }
    }

    public void postUpdataMainListener(final int status) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // The list is read when the Runnable runs, not when post is called, so a listener
                // registered in between also receives the event.
                for (UpdataMainListener listener : updataUserSettingListeners) {
                    listener.updata(status);
                }
            }
        });
    }

    private List<UpdataMainNumListener> updataMainNumListeners = new ArrayList<>();

    public void registUpdataMainNumListener(UpdataMainNumListener listener) {
        if (!updataMainNumListeners.contains(listener)) {
            updataMainNumListeners.add(listener);
        }
    }

    public void unRegistUpdataMainNumListener(UpdataMainNumListener listener) {
        if (updataMainNumListeners.contains(listener)) {
            updataMainNumListeners.remove(listener);
        }
    }

    public void postUpdataMainNumListener(final int status, final int num) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // As with the other lists, listeners run in registration order.
                for (UpdataMainNumListener listener : updataMainNumListeners) {
                    listener.updata(status, num);
                }
            }
        });
    }


    private List<UpdataMainMenberNumListener> updataMainMenberNumListeners = new ArrayList<>();

    public void registUpdataMainMenberNumListener(UpdataMainMenberNumListener listener) {
        if (!updataMainMenberNumListeners.contains(listener)) {
            updataMainMenberNumListeners.add(listener);
        }
    }

    public void unRegistUpdataMainMenberNumListener(UpdataMainMenberNumListener listener) {
        if (updataMainMenberNumListeners.contains(listener)) {
            updataMainMenberNumListeners.remove(listener);
        }
    }

    public void postUpdataMainMenberNumListener(final int status, final long groupId, final int num) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (UpdataMainMenberNumListener listener : updataMainMenberNumListeners) {
                    listener.updata(status, groupId, num);
                }
            }
        });
    }
}
