/*
 * Base activity that wraps every layout set by resource id in a FrameLayout, so overlay views sit
 * above the content; by default the only overlay is a hidden, centered loading panel. A static
 * stack of live instances, pushed in onCreate and removed in onDestroy, lets a bus receiver pick
 * the topmost one to show toasts. It also finishes on an ivClose click and can open the login
 * fragment in a SanDerActivity.
 */
package com.x62.sander.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.SanDerActivity;

import com.x62.sander.R;

import commons.base.OldBaseActivity;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgEvent;
import commons.msgbus.MsgReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import sander.login.LoginFragment1;

public class SanDerBaseActivity extends OldBaseActivity {
    /**
     * Shared by all instances; the last element is the most recently created activity not yet
     * destroyed.
     */
    private static final Stack<Activity> activityStack = new Stack<>();
    View mLoadingView;
    TextView mLoadingText;
    
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activityStack.push(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout layout = new FrameLayout(this);
        // Inflating against the frame without attaching gives the root LayoutParams from its XML,
        // which are then copied onto the frame.
        View mRootView = getLayoutInflater().inflate(layoutResID, layout, false);
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        if (params != null) {
            layout.setLayoutParams(params);
        }
        layout.addView(mRootView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Added after the root so they draw above it.
        List<View> coverView = getCoverView(getLayoutInflater(), layout);
        for (View view : coverView) {
            layout.addView(view);
        }
        // Calls the setContentView(View) overload, not this method.
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.ivClose:
                finish();
                break;
        }
    }

    /**
     * Needs getCoverView to have run through setContentView(int); otherwise mLoadingView and
     * mLoadingText are still null.
     */
    public void showLoading(String text) {
        mLoadingText.setText(text);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        showLoading("请稍候...");
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    // Only the topmost activity shows the toast.
    @MsgReceiver(id = 100028)
    void toast(MsgEvent<String> msgEvent) {
        // Instances that are not on top return without acting, so only the top one hides its
        // loading panel and shows the text.
        if (this != activityStack.lastElement()) return;
        hideLoading();
        MsgBus.cancel(msgEvent);
        toast(msgEvent.t);
    }

    public void jumpToLogin() {
        Intent intent = new Intent(this, SanDerActivity.class);
        intent.putExtra("clazz",LoginFragment1.class);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        activityStack.remove(this);
    }

    /**
     * Subclasses may override this to add overlays; showLoading and hideLoading depend on the
     * fields set here.
     */
    public List<View> getCoverView(LayoutInflater inflater, ViewGroup layout) {
        List<View> views = new ArrayList<>();
        mLoadingView = inflater.inflate(R.layout.widget_dialog_loading, layout, false);
        mLoadingText = (TextView) mLoadingView.findViewById(R.id.tvLoading);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLayoutParams(getCenterLayoutParams(mLoadingView));
        views.add(mLoadingView);
        return views;
    }

    public FrameLayout.LayoutParams getCenterLayoutParams(View view) {
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }
}
