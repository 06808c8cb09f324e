/*
 * Moves the view by its translation, so its layout position never changes. The fields hold the
 * state of the one gesture in progress and are reset on each DOWN. Returning true consumes the
 * whole stream, so the view's own click handling never sees it, and UP calls performClick itself.
 */
package commons.widget.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Lets the user drag a view (a floating button) about inside its parent; a touch that does not
 * move past the touch slop is still a click.
 */
public class MoveInParent implements View.OnTouchListener {
    private float downX;
    private float downY;
    private float startTx;
    private float startTy;
    private boolean moved;

    public void setView(View view) {
        if (view != null) {
            view.setOnTouchListener(this);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startTx = v.getTranslationX();
                startTy = v.getTranslationY();
                moved = false;
                v.setPressed(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                // The slop is in pixels for this screen.
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                // Once moved is set, small steps keep dragging instead of being ignored.
                if (!moved && Math.abs(dx) < slop && Math.abs(dy) < slop) {
                    break;
                }
                moved = true;
                View parent = (View) v.getParent();
                // Bounds keep the edges inside the parent. Example: left 100, right 200 and parent
                // width 500 allow a translation from -100 to 300.
                v.setTranslationX(clamp(startTx + dx, -v.getLeft(), parent.getWidth() - v.getRight()));
                v.setTranslationY(clamp(startTy + dy, -v.getTop(), parent.getHeight() - v.getBottom()));
                break;
            case MotionEvent.ACTION_UP:
                v.setPressed(false);
                if (!moved) {
                    v.performClick();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * When min > max, as with a view larger than its parent, the result is always min.
     */
    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}
