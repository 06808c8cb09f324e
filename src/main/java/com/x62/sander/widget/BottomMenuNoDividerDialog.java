/*
 * Shows a titled bottom menu of string items that can be closed by tapping outside it, and reuses
 * BottomMenuDialog's item listener type. The title and listener are set before show(). show() sets
 * up the window according to the kind of context, fills in the title and inflates one row per
 * item, tagged with its index. onClick either reports the tapped row or dismisses when the
 * backdrop container is tapped.
 */
package com.x62.sander.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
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

public class BottomMenuNoDividerDialog extends BaseDialog implements View.OnClickListener {

    @ViewBind.Bind(id = R.id.llBottomMenu)
    private LinearLayout llBottomMenu;
    @ViewBind.Bind(id = R.id.llMenuBody)
    private LinearLayout llMenuBody;
    @ViewBind.Bind(id = R.id.title)
    private TextView mTitle;

    private String title;
    private List<String> items;
    /**
     * Typed as BottomMenuDialog.OnItemClickListener, so one listener object works for both menu
     * dialogs.
     */
    private BottomMenuDialog.OnItemClickListener listener;

    public BottomMenuNoDividerDialog(Context context, List<String> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        // Unlike BottomMenuDialog, this one can be cancelled with the back key or by a touch
        // outside the window.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();

        if (context instanceof Service) {
            window.setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }

        dialog.show();

        window.setContentView(R.layout.widget_dialog_bottom_menu_no_divider);
        ViewBind.bind(this, window.getDecorView());

        // For a Service, the backdrop is tinted and the layout extends under a transparent status
        // bar. The status bar colour can only be set from Lollipop on, hence the version check.
        if (context instanceof Service) {
            llBottomMenu.setBackgroundColor(Color.parseColor("#88000000"));
            // 布局延伸到状态栏下方
            int key = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            key |= 0x00000100;
            window.getDecorView().setSystemUiVisibility(key);
            // 状态栏透明
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.setStatusBarColor(0x00000000);
            }
        } else if (context instanceof Activity) {
            window.setWindowAnimations(R.style.BottomMenu);
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);

        // A null or empty title leaves the layout's own title text.
        if (!TextUtils.isEmpty(title)) mTitle.setText(title);

        // Null or empty items are allowed here: the dialog still shows, with just the title.
        if (items != null && items.size() > 0) {
            int len = items.size();
            for (int i = 0; i < len; i++) {
                LayoutInflater layoutInflater = LayoutInflater.from(context);
                TextView tvMenuItem = (TextView) layoutInflater
                        .inflate(R.layout.item_botton_menu_no_divider, llMenuBody, false);
                tvMenuItem.setText(items.get(i));
                tvMenuItem.setOnClickListener(this);
                tvMenuItem.setTag(i);
                llMenuBody.addView(tvMenuItem);
            }
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        Object obj = v.getTag();
        // Rows carry Integer tags. A tapped view without an Integer tag dismisses the dialog only
        // when it is the llBottomMenu container.
        if (obj instanceof Integer) {
            if (listener != null) {
                int position = (int) obj;
                listener.onItemClick(position, items.get(position));
            }
            dismiss();
        } else if (v.getId() == R.id.llBottomMenu) {
            dismiss();
        }
    }

    public void setOnItemClickListener(BottomMenuDialog.OnItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, String item);
    }
}
