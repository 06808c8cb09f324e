package sander.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.SanDerActivity;

import com.x62.sander.R;
import com.x62.sander.framework.base.TongxiaoController;

import commons.annotations.LayoutBind;
import commons.annotations.OldLayoutBind;
import commons.app.base.AppBase;
import commons.msgbus.MsgBus;
import commons.msgbus.MsgReceiver;
import commons.utils.ViewBind;

import sander.login.LoginFragment1;

/**
 * A page of the app: its view is the @LayoutBind (or @OldLayoutBind) layout, bound with ViewBind
 * (the fragment hears the clicks of its views), under a loading cover. Once the view is made the
 * fragment joins the MsgBus (until the view goes) and runs initView() then initData(). mContext is
 * the host Activity.
 */
public abstract class SanDerFragment extends Fragment implements View.OnClickListener {
    protected Activity mContext;
    protected TongxiaoController controller = TongxiaoController.getInstance();
    private View mLoadingView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LayoutBind layoutBind = getClass().getAnnotation(LayoutBind.class);
        OldLayoutBind oldLayoutBind = getClass().getAnnotation(OldLayoutBind.class);
        int layoutId = layoutBind != null ? layoutBind.value() : oldLayoutBind.id();
        FrameLayout root = new FrameLayout(mContext);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        View content = inflater.inflate(layoutId, root, false);
        root.addView(content);
        mLoadingView = inflater.inflate(R.layout.widget_dialog_loading, root, false);
        mLoadingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mLoadingView.setVisibility(View.GONE);
        root.addView(mLoadingView);
        ViewBind.bind(this, content);
        MsgBus.register(this);
        initView();
        initData();
        return root;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * True when the page used the back press itself; false lets the activity go back.
     */
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        MsgBus.unregister(this);
    }

    /**
     * Opens the fragment class in a new SanDerActivity, with params as its arguments.
     */
    public void open(Class<?> clazz) {
        open(clazz, null);
    }

    public void open(Class<?> clazz, Bundle params) {
        Intent intent = new Intent(mContext, SanDerActivity.class);
        intent.putExtra("clazz", clazz);
        if (params != null) {
            intent.putExtra("PageParams", params);
        }
        startActivity(intent);
    }

    public void jumpToLogin() {
        open(LoginFragment1.class);
    }

    public void showLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    public void hideLoading() {
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    /**
     * A failed request is reported on 100028 (the host's toast); it ends the loading here first.
     */
    @MsgReceiver(id = 100028, priority = 1)
    private void requestFail() {
        hideLoading();
    }

    public void toast(String text) {
        Toast.makeText(AppBase.getInstance().getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void toast(int resId) {
        toast(AppBase.getInstance().getContext().getString(resId));
    }
}
