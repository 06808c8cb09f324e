/*
 * Repeats an action while a view is held down, running the action on the main thread through a
 * Handler. On down, the action runs once at once; on up or cancel, the repeat stops and the view
 * is unpressed.
 */
package commons.widget.utils;

import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.Timer;
import java.util.TimerTask;

public class LongClickHelper implements View.OnTouchListener {

    private Runnable runnable;
    private Handler handler;

    public LongClickHelper() {
        // Bound to the main looper, so posts from the Timer's background thread still run the
        // action on the UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    public void setView(View view, Runnable runnable) {
        if (view != null) {
            view.setOnTouchListener(this);
            this.runnable = runnable;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.post(runnable);
                v.setPressed(true);
                // keep repeating the action while the view stays pressed
                timer = new Timer();
                TimerTask timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(runnable);
                    }
                };
                // The first repeat comes after 500 ms, then one every 50 ms: held for 600 ms, the
                // action runs at once and again near 500, 550 and 600 ms.
                timer.schedule(timerTask, 500, 50);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (timer != null) {
                    // After cancel, the timer is set to null, so a later up event or a repeated
                    // cancel does nothing.
                    timer.cancel();
                    timer.purge();
                    timer = null;
                }
                break;
            default:
                break;
        }
        return true;
    }

    private Timer timer;

}
