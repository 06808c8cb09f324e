/*
 * A base for dialog wrappers, where subclasses build and show the AlertDialog in show(). dismiss
 * does nothing while dialog is null.
 */
package commons.base;

import android.app.AlertDialog;
import android.content.Context;

public abstract class BaseDialog {
    protected Context context;
    protected AlertDialog dialog;

    public abstract void show();

    public void dismiss() {
        if(dialog != null) {
            dialog.dismiss();
        }
    }
}
