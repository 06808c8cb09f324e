/*
 * Reports every horizontal move on a view as a left or right step, measured from the previous
 * event's x. setView registers the helper, and the down event sets the starting point.
 */
package commons.widget.utils;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class LeftAndRightMoveHelper implements View.OnTouchListener {

    private OnLeftOrRightMoveListener listener;

    public void setView(View view, OnLeftOrRightMoveListener listener) {
        if (view != null) {
            view.setOnTouchListener(this);
            this.listener = listener;
        }
    }

    public interface OnLeftOrRightMoveListener {
        void onLeftMove();

        void onRightMove();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int x = (int) event.getX();
        Log.e("devtag", "onTouch");
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = x;
                break;
            case MotionEvent.ACTION_MOVE:
                int offsetX = x - lastX;
                if (listener != null) {
                    // There is no threshold: each move event fires, and a zero offset counts as a
                    // right move.
                    if (offsetX < 0) {
                        listener.onLeftMove();
                    } else {
                        listener.onRightMove();
                    }
                }
                lastX = x;
                break;
            default:
                break;
        }
        // Returning false lets the view's own touch handling run too, so move events arrive only
        // if that handling takes the down event.
        return false;
    }

    private int lastX;

}
