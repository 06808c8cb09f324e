/*
 * Builds a bottom menu from a list of strings and reports which entry was tapped. show() sets up a
 * full-screen, transparent window anchored to the bottom. It then inflates one TextView per item
 * into the menu body and tags each with its index. onClick reads the tag to tell a menu entry from
 * the cancel control, then calls the listener with the index and the text.
 */
package com.x62.sander.widget;

import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.x62.sander.R;

import commons.base.BaseDialog;
import commons.utils.ViewBind;

import java.util.List;

public class BottomMenuDialog extends BaseDialog implements View.OnClickListener {

    @ViewBind.Bind(id = R.id.llBottomMenu)
    private LinearLayout llBottomMenu;
    @ViewBind.Bind(id = R.id.llMenuBody)
    private LinearLayout llMenuBody;

    /**
     * The list must not change between show() and a click, because onClick looks up the text by
     * the tagged index.
     */
    private List<String> items;
    private OnItemClickListener listener;

    public BottomMenuDialog(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        // With no window or no items, the method returns after creating the dialog but before
        // showing it, so nothing appears.
        if (window == null || items == null || items.size() <= 0) return;

        if (context instanceof Service) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();
        window.setContentView(R.layout.widget_dialog_bottom_menu);
        ViewBind.bind(this, window.getDecorView());

        // From a Service, the menu container gets a translucent black backdrop and animations are
        // off. From any other context, the BottomMenu style animates the window.
        if (context instanceof Service) {
            llBottomMenu.setBackgroundColor(Color.parseColor("#88000000"));
            window.setWindowAnimations(0);
        } else {
            window.setWindowAnimations(R.style.BottomMenu);
        }

        try {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        int len = items.size();
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Each row's tag is its list index as an Integer; for example, the third item gets 2.
        // onClick uses this tag to find the item again.
        for (int i = 0; i < len; i++) {
            TextView tvMenuItem = (TextView) layoutInflater
                    .inflate(R.layout.item_botton_menu, llMenuBody, false);
            tvMenuItem.setText(items.get(i));
            tvMenuItem.setOnClickListener(this);
            tvMenuItem.setTag(i);
            llMenuBody.addView(tvMenuItem);
        }
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // A view whose tag is the string "Cancel" only dismisses the dialog. Integer tags mark
        // menu rows, and any other tag is ignored.
        if ("Cancel".equals(obj)) {
            dismiss();
        } else if (obj instanceof Integer) {
            if (listener != null) {
                int position = (int) obj;
                // The listener runs before dismiss(), while the dialog is still showing.
                listener.onItemClick(position, items.get(position));
            }
            dismiss();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }
}
