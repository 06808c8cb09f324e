/*
 * Sets up a Robolectric activity whose only content is a focused EditText, then creates the
 * input-method service and adds its input view to the same activity. It binds the service to the
 * field through its InputMethod interface, so keys tapped on the drawn keyboard end up in the
 * field, and `text()` reads them back. The steps run in order, with looper settles between them.
 */
package testsupport;

import android.app.Activity;
import android.inputmethodservice.KeyboardView;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.SanDerIMEService;

/**
 * The input-method host's part, as Android does it: a focused text field in an activity, the
 * service created and bound to the field's InputConnection, its input view shown in the window.
 */
public class Keyboard {
    public final Activity activity;
    public final EditText field;
    public final SanDerIMEService ime;
    public final View view;

    public Keyboard() {
        StandIn.server();
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        activity = controller.get();
        field = new EditText(activity);
        activity.setContentView(field);
        field.requestFocus();
        // Delivers window focus so the field's requested focus takes effect before input starts.
        controller.windowFocusChanged(true);
        StandIn.settle(100);
        ime = Robolectric.buildService(SanDerIMEService.class).create().get();
        StandIn.settle(300);
        view = ime.onCreateInputView();
        activity.addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        InputMethod method = ime.onCreateInputMethodInterface();
        EditorInfo info = new EditorInfo();
        // The EditorInfo filled in by the field's onCreateInputConnection is the same one handed
        // to startInput.
        method.startInput(field.onCreateInputConnection(info), info);
        ime.onWindowShown();
        StandIn.settle(200);
    }

    /** Taps the key with this code on a drawn keyboard, as a finger would. */
    public static void tap(KeyboardView keyboard, int code) {
        for (android.inputmethodservice.Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
            // Only each key's first code is compared, and the first match is tapped. If no key
            // matches, the loop ends in an AssertionError.
            if (key.codes[0] == code) {
                // Taps the key's centre, e.g. x=10, width=40 gives x=30.
                float x = key.x + key.width / 2f;
                float y = key.y + key.height / 2f;
                long now = SystemClock.uptimeMillis();
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The UP shares the DOWN's down time and comes 50 ms later, so it reads as one
                // short tap.
                keyboard.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                StandIn.settle(100);
                return;
            }
        }
        throw new AssertionError("no key " + code);
    }

    public String text() {
        return field.getText().toString();
    }
}
