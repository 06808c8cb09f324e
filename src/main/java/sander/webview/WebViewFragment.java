/*
 * Hosts a WebView whose content depends on a "type" argument, read from the fragment arguments or,
 * when there are none, from the host activity's intent. For "url" it turns on JavaScript, exposes
 * itself to the page as "sander" and loads the address; for "html" it renders the given markup;
 * for "api" it posts the api value on the message bus and later renders the pictureUrl fields of a
 * received GuideResp list. The shared title field decides whether the page's own title may fill
 * the title bar. Back presses and the close button step back through WebView history before
 * finishing the host.
 */
package sander.webview;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.x62.sander.R;
import com.x62.sander.framework.utils.StatusBarUtil;
import com.x62.sander.network.model.resp.GuideResp;

import commons.annotations.LayoutBind;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import java.util.List;

import sander.base.SanDerFragment;

@LayoutBind(R.layout.activity_webview)
public class WebViewFragment extends SanDerFragment {

    // webview 控件
    @ViewBind.Bind(id = R.id.web_view)
    private WebView mWebView;

    // 进度条
    @ViewBind.Bind(id = R.id.pb)
    private ProgressBar mPb;

    // 状态栏
    @ViewBind.Bind(id = R.id.v_status_bar)
    private View vStatusBar;

    // 标题栏
    @ViewBind.Bind(id = R.id.title_bar)
    private RelativeLayout mTitleBar;

    // 标题内容
    @ViewBind.Bind(id = R.id.title)
    private TextView mTitle;

    // webview 编码格式
    private static final String encoding = "UTF-8";

    // webview mime类型
    private static final String mimeType = "text/html;charset=UTF-8";

    /**
     * Title supplied by the caller; while it is empty, onReceivedTitle shows the page's own title
     * instead.
     */
    private String title;

    // 页面加载完成后注入的脚本
    private String mInjectJs;
    @Override
    protected void initData() {
        super.initData();
        // Sizes the placeholder view to the status bar height so the title bar sits below it.
        vStatusBar.getLayoutParams().height = StatusBarUtil.getStatusBarHeight(getContext());

        // The clients are installed before any load below, so the first page's start, finish and
        // title callbacks reach them.
        initConfig();
        Bundle bundle = getArguments();
        String type;
        String api;
        String url;
        String html;
        // Fragment arguments take precedence, and the intent is read only when the fragment was
        // created without a bundle. A missing or unknown type leaves the WebView empty.
        if(bundle == null){
            type = getActivity().getIntent().getStringExtra("type");
            api = getActivity().getIntent().getStringExtra("api");
            title = getActivity().getIntent().getStringExtra("title");
            url = getActivity().getIntent().getStringExtra("url");
            html = getActivity().getIntent().getStringExtra("html");
        }else{
            type = bundle.getString("type");
            api = bundle.getString("api");
            title = bundle.getString("title");
            url = bundle.getString("url");
            html = bundle.getString("html");
        }

        if("url".equals(type)) {
            final WebSettings webSettings = mWebView.getSettings();
            webSettings.setDefaultTextEncodingName(encoding);
            webSettings.setJavaScriptEnabled(true);  //开启js交互
            // Registers this fragment as window.sander, so page scripts can call its
            // @JavascriptInterface methods such as h5Finish.
            mWebView.addJavascriptInterface(this, "sander");
            // 让页面中的 history.go 调用 h5Finish 关闭页面
            String javascript = "javascript:(function(){" +
                    "window.history.go=function(index){" +
                    "window.sander.h5Finish();" +
                    "}" +
                    "})()";
            // The script is stored rather than run now because no page exists yet; onPageFinished
            // runs it after every load, so each new page gets the history.go override again.
            mInjectJs = javascript;
            mWebView.loadUrl(url); //加载网页url地址
        }else if("html".equals(type)){
            // With a null base URL, relative links in the markup have nothing to resolve against.
            // The title bar is shown at once because the caller supplied the title.
            mWebView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
            mTitleBar.setVisibility(View.VISIBLE);
            mTitle.setText(title);
        }else if("api".equals(type)){
            mTitleBar.setVisibility(View.VISIBLE);
            mTitle.setText(title);
            MsgEvent<String> event = new MsgEvent<>();
            event.id = 400860;
            event.t = api;
            // Nothing is loaded here; the WebView stays empty until onGetDataSuccess receives a
            // non-empty list.
            MsgBus.send(event);
        }
    }

    /**
     * 提供给HTML调用关闭WebView
     */
    @JavascriptInterface
    public void h5Finish() {
        // WebView calls JavaScript interface methods on its own thread, not the main thread.
        mContext.finish();
    }

    @MsgReceiver(id = 400861)
    void onGetDataSuccess(MsgEvent<List<GuideResp>> value){
        List<GuideResp> list = value.t;
        if(list == null || list.size() < 1){
            return;
        }
        for(GuideResp resp : list){
            String url = resp.pictureUrl;
            // pictureUrl is passed as markup rather than fetched as an address, and each pass
            // replaces the previous content, so with two items only the second stays shown.
            mWebView.loadDataWithBaseURL(null, url, mimeType, encoding, null);
        }
    }

    private void initConfig(){

        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar stays visible from the start of each navigation until onPageFinished
                // hides it.
                mPb.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mPb.setVisibility(View.GONE);
                // Only the "url" case sets this, so html and api content never get the script.
                if (mInjectJs != null) {
                    view.loadUrl(mInjectJs);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String urlTitle) {
                super.onReceivedTitle(view, urlTitle);
                // The page title is used only when the caller gave none, so a supplied title is
                // never overwritten.
                if(TextUtils.isEmpty(title)) {
                    mTitleBar.setVisibility(View.VISIBLE);
                    mTitle.setText(urlTitle);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= 21) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivClose:
                // Close acts like back: it walks history first and finishes the host activity only
                // when no history is left.
                if (mWebView.canGoBack()){
                    mWebView.goBack();
                }else {
                    mContext.finish();
                }
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        if (mWebView.canGoBack()){
            mWebView.goBack();
            // Returning true tells the host the press was consumed; otherwise the base class
            // decides.
            return true;
        }else {
            return super.onBackPressed();
        }
    }
}
