/*
 * Turns raw touches on one view into press and release callbacks plus left or right drag steps,
 * and keeps the view's pressed state in step. setView attaches the helper and stores the listener,
 * and onTouch then reads each event. lastX is shared between the down and move cases, so it always
 * measures from the last reported point.
 */
package commons.widget.utils;

import android.view.MotionEvent;
import android.view.View;

public class DownAndUpHelper implements View.OnTouchListener {

    private OnDownOrUpListener listener;

    public void setView(View view, OnDownOrUpListener listener) {
        if (view != null) {
            // The listener is stored only when a view is given, so a null view leaves any earlier
            // listener in place.
            view.setOnTouchListener(this);
            this.listener = listener;
        }
    }

    public interface OnDownOrUpListener {
        void onDown();

        void onUp();

        void onLeftMove();

        void onRightMove();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                v.setPressed(true);
                if (listener != null) {
                    listener.onDown();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (listener != null) {
                    listener.onUp();
                }
                break;

            case MotionEvent.ACTION_MOVE:
                // A step fires only past 5 px, then lastX moves: down at 100, move to 104 does
                // nothing, move to 107 gives +7, so onRightMove runs and lastX becomes 107.
                int offsetX = x - lastX;
                if (listener != null && Math.abs(offsetX) > 5) {
                    if (offsetX < 0) {
                        listener.onLeftMove();
                    } else {
                        listener.onRightMove();
                    }
                    lastX = x;
                }
                break;
            default:
                break;
        }
        // Consuming every event, including down, keeps the later move and up events coming to this
        // listener.
        return true;
    }

    private int lastX;

}
