/*
 * Shows a transparent, full-width sheet at the bottom of the screen with WeChat friend, Moments
 * and cancel choices; ViewBind binds the layout to this object, which is how clicks reach onClick.
 * A share choice closes the sheet, then wraps the ShareDataBean's url in a WeChat webpage message
 * with its title and content as caption and hands it to the WeChat SDK for the chosen scene. Each
 * show() builds a new AlertDialog.
 */
package com.x62.sander.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.x62.sander.R;
import com.x62.sander.framework.base.Constants;
import com.x62.sander.framework.model.ShareDataBean;

import commons.base.BaseDialog;
import commons.utils.ViewBind;

/**
 * Bottom sheet that shares the page of setData (title, content, url) to WeChat friends or
 * Moments. Without data a choice only closes it.
 */
public class ShareDialog extends BaseDialog implements View.OnClickListener {

    private ShareDataBean data;

    public ShareDialog(Context context) {
        this.context = context;
    }

    public void setData(ShareDataBean data) {
        this.data = data;
    }

    @Override
    public void show() {
        dialog = new AlertDialog.Builder(context).create();
        dialog.setCancelable(true);
        Window window = dialog.getWindow();
        // show() comes before setContentView because AlertDialog installs its own layout when
        // first shown, which would replace a view set earlier.
        dialog.show();
        window.setContentView(R.layout.widget_dialog_share);
        ViewBind.bind(this, window.getDecorView());

        // The transparent background, zero decor padding and MATCH_PARENT width let the layout
        // span the full screen width at the bottom; BottomMenu supplies the window's enter and
        // exit animations.
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.BottomMenu);
        window.setGravity(Gravity.BOTTOM);
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id do nothing.
        switch (v.getId()) {
            case R.id.shareWeChat:
                share(SendMessageToWX.Req.WXSceneSession);
                break;
            case R.id.shareMoments:
                share(SendMessageToWX.Req.WXSceneTimeline);
                break;
            case R.id.shareCancel:
                dismiss();
                break;
        }
    }

    private void share(int scene) {
        dismiss();
        if (data == null) {
            return;
        }
        WXWebpageObject page = new WXWebpageObject();
        page.webpageUrl = data.url;
        WXMediaMessage message = new WXMediaMessage(page);
        message.title = data.title;
        message.description = data.content;
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag only has to tell requests apart; the current time in milliseconds
        // makes it differ between shares made at different moments.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        req.scene = scene;
        // An API object is created and registered with the app id on every share; sendReq
        // returning false means the request was not handed to WeChat, and the user is told to
        // check that WeChat is installed.
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.wxAppId);
        api.registerApp(Constants.wxAppId);
        if (!api.sendReq(req)) {
            Toast.makeText(context, "分享失败，请确认已安装微信", Toast.LENGTH_SHORT).show();
        }
    }
}
