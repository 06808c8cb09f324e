/*
 * Shows a bottom-anchored dialog for choosing what kind of detail to add, and reports the choice
 * as an integer code. show() builds and displays the dialog, then inflates the layout into its
 * window and binds its views. onClick maps the pressed view id to a code, and onTypeSelected
 * closes the dialog before notifying the registered listener.
 */
package com.x62.sander.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.x62.sander.R;

import commons.base.BaseDialog;
import commons.utils.ViewBind;

public class AddProductDetailTypeDialog extends BaseDialog implements View.OnClickListener {

    private OnTypeSelectedListener listener;

    public AddProductDetailTypeDialog(Context context) {
        this.context = context;
    }

    @Override
    public void show() {
        // A fresh dialog is built on each call, so show() can be used again after a dismiss.
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        dialog.show();
        window.setContentView(R.layout.widget_dialog_add_product_detail_type);
        ViewBind.bind(this, window.getDecorView());

        // Window attributes are set after show(). MATCH_PARENT on both axes, with a transparent
        // background, lets the inflated layout cover the whole screen.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // The codes are: AddWord gives 0, AddImage gives 1 and AddCamera gives 2. Cancel closes
        // the dialog without notifying anyone.
        switch (v.getId()) {
            case R.id.AddWord:
                onTypeSelected(0);
                break;
            case R.id.AddImage:
                onTypeSelected(1);
                break;
            case R.id.AddCamera:
                onTypeSelected(2);
                break;
            case R.id.Cancel:
                dismiss();
                break;
        }
    }

    private void onTypeSelected(int type) {
        // Dismissing first means the listener runs with the dialog already closed, so it can open
        // another dialog without stacking it on this one.
        dismiss();
        if (listener != null) listener.onTypeSelected(type);
    }

    public void setOnTypeSelectedListener(OnTypeSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnTypeSelectedListener {
        void onTypeSelected(int type);
    }
}
