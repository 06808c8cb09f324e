/*
 * Base for screens that share a title bar, a centred loading overlay, a network service handle and
 * a message-bus registration. onCreate wraps the shared view_base layout and the overlay in one
 * FrameLayout and inserts the subclass's content view into flContent. It then calls initHeader,
 * initData and initListener in that order and applies the immersive status bar. Subclasses start
 * requests through startRequestNetData and toggle the overlay with showLoading and hideLoading;
 * onDestroy undoes the bus registration and the status bar setup.
 */
package com.x62.sander.framework.base;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.SanDerActivity;

import com.welmeza.network.business.Net;
import com.welmeza.network.business.Observable;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ViewBaseBinding;
import com.x62.sander.framework.listener.IRequestNetData;
import com.x62.sander.framework.utils.barlib.ImmersionBar;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.net.IServices;
import com.x62.sander.net.NetConfigMsg;

import commons.msgbus.MsgBus;

import java.util.ArrayList;
import java.util.List;

import sander.login.LoginFragment1;

public abstract class BaseActivity extends AppCompatActivity {

    public ViewBaseBinding rtBinding;
    public IServices service;
    private IRequestNetData requestNetData;
    public TongxiaoController controller;

    public BaseActivity() {
        // The service is fetched at construction, so it is available before onCreate runs.
        this.service = NetConfigMsg.getService();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        rtBinding = DataBindingUtil.inflate(getLayoutInflater(),
                R.layout.view_base, null, false);
        // The overlay views are added after the base layout, so they draw above it in the
        // FrameLayout.
        FrameLayout layout = new FrameLayout(this);
        layout.addView(rtBinding.getRoot());
        List<View> coverView = getCoverView(getLayoutInflater(), layout);
        for (View view : coverView) {
            layout.addView(view);
        }
        setContentView(layout);
        // getContentView runs only here, after the overlay exists. Subclasses such as
        // VerifyScreenshotActivity assign their binding inside it, so this call must come before
        // initHeader, initData and initListener.
        rtBinding.flContent.addView(getContentView());
        controller = TongxiaoController.getInstance();
        // Registered before the init hooks run, and unregistered in onDestroy.
        MsgBus.register(this);
        initHeader(rtBinding.title);
        initData();
        initListener();

        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    /**
     * 是否可以使用沉浸式，默认true
     */
    protected boolean isImmersionBarEnabled() {
        return true;
    }

    /**
     * 状态栏
     */
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(rtBinding.title.statusBar)
                .statusBarDarkFont(true, 0.2f)
                .init();
    }

    public abstract View getContentView();

    protected abstract void initHeader(TitleView title);

    protected abstract void initData();

    protected abstract void initListener();

    public <T> T initView(int id) {
        return DataBindingUtil.inflate(getLayoutInflater(), id, null, false);
    }

    public void startRequestNetData(Observable observable, OnRecvDataListener onRecvDataListener) {
        // The request is wrapped and stored in requestNetData, then run at once; only the most
        // recent wrapper is kept.
        requestNetData = new IRequestNetData() {
            @Override
            public void loadNetData() {
                Net.startRequestData(BaseActivity.this, observable, onRecvDataListener);
            }
        };

        requestNetData.loadNetData();
    }

    //获取相对于屏幕正中间的layoutParams
    public FrameLayout.LayoutParams getCenterLayoutParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Copies the size from the view's own layout params. Because getCoverView inflates with a
        // parent given, those params come from the layout's root attributes.
        params.width = view.getLayoutParams().width;
        params.height = view.getLayoutParams().height;
        params.gravity = Gravity.CENTER;
        return params;
    }

    TextView mLoadingText;
    View mLoadingView;

    public List<View> getCoverView(LayoutInflater inflater, ViewGroup layout) {
        List<View> views = new ArrayList<>();
        // Building the overlay here sets mLoadingView and mLoadingText, so showLoading and
        // hideLoading work only once onCreate has reached this point.
        mLoadingView = inflater.inflate(R.layout.widget_dialog_loading, layout, false);
        mLoadingText = (TextView) mLoadingView.findViewById(R.id.tvLoading);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLayoutParams(getCenterLayoutParams(mLoadingView));
        views.add(mLoadingView);
        return views;
    }

    public void showLoading(String msg) {
        // Each call replaces the text; showLoading() with no argument uses the default waiting
        // message.
        mLoadingText.setText(msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        showLoading("请稍候...");
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isImmersionBarEnabled()) {
            ImmersionBar.with(this).destroy();
        }
        // The overlay is hidden on teardown too, in case a request was still showing it.
        mLoadingView.setVisibility(View.GONE);
        MsgBus.unregister(this);
    }

    public void jumpToLogin() {
        Intent intent = new Intent(this, SanDerActivity.class);
        // The login fragment's class is passed as the clazz extra.
        intent.putExtra("clazz", LoginFragment1.class);
        startActivity(intent);
    }

}
