/*
 * Displays a confirm/cancel prompt with optional text that cannot be cancelled, and can be shown
 * from a Service as well as from an Activity. Callers set the text and the listener before show().
 * show() picks the window type and layout by the kind of context, binds the views and fills in the
 * text. onClick closes the dialog before calling onConfirm or onCancel.
 */
package com.x62.sander.widget;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseDialog;
import commons.utils.ViewBind;

public class AskDialog extends BaseDialog implements View.OnClickListener {

    @ViewBind.Bind(id = R.id.askDialogContent)
    private TextView mContent;

    /**
     * This is applied only inside show(), so setting it while the dialog is visible changes
     * nothing until the next show().
     */
    private String content;
    private OnOperateListener listener;

    public AskDialog(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        // Because the dialog is not cancelable, the back key cannot close it; only the two buttons
        // do.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (window != null) {
            // A Service has no activity window, so the dialog needs the system-alert window type.
            // That type must be set before show().
            if (context instanceof Service) {
                window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }

            dialog.show();

            // The Service case uses its own layout, stretched to full screen, with window
            // animations turned off. The activity case keeps the default window size.
            if (context instanceof Service) {
                window.setContentView(R.layout.widget_dialog_ask_service);
                WindowManager.LayoutParams lp = window.getAttributes();
                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                window.setAttributes(lp);
                // 取消窗口显示动画
                window.setWindowAnimations(0);
            } else {
                window.setContentView(R.layout.widget_dialog_ask);
            }
            try {
                window.setBackgroundDrawableResource(android.R.color.transparent);
            } catch (Exception e) {
                e.printStackTrace();
            }

            ViewBind.bind(this, window.getDecorView());
            // Null or empty text keeps whatever text the layout defines.
            if (!TextUtils.isEmpty(content)) mContent.setText(content);
        }
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.askCancel:
                dismiss();
                if (listener != null) listener.onCancel();
                break;
            case R.id.askConfirm:
                dismiss();
                if (listener != null) listener.onConfirm();
                break;
        }
    }

    public interface OnOperateListener {
        void onConfirm();

        void onCancel();
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.listener = listener;
    }

    /**
     * A no-op implementation, so callers can override just one of the two callbacks.
     */
    public static class DefaultOnOperateListener implements OnOperateListener {

        @Override
        public void onConfirm() {

        }

        @Override
        public void onCancel() {

        }
    }

}
