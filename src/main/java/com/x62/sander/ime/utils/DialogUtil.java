package com.x62.sander.ime.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

/**
 * Ready-made dialogs.
 */
public class DialogUtil {

    /**
     * Asks whether to call the service line. The call button hands its click to onCall, the
     * cancel button to onCancel (may be null); both close the dialog.
     */
    public static Dialog getPhoneDialog(Context context, final View.OnClickListener onCall,
                                        final View.OnClickListener onCancel) {
        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                View.OnClickListener target = which == DialogInterface.BUTTON_POSITIVE ? onCall : onCancel;
                if (target != null) {
                    target.onClick(((AlertDialog) dialog).getButton(which));
                }
            }
        };
        return new AlertDialog.Builder(context)
                .setTitle("联系客服")
                .setMessage("拨打客服电话？")
                .setPositiveButton("呼叫", listener)
                .setNegativeButton("取消", listener)
                .create();
    }
}
