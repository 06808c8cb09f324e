/*
 * Fragment counterpart of BaseActivity: it wraps the shared view_base layout and a hidden loading
 * overlay in a FrameLayout and returns that as the fragment's view. onCreateView inserts the
 * subclass's content, calls initHeader and initListener, and then builds the overlay. Last, it
 * runs initData either at once or through the lazy-load path. When a subclass turns lazy loading
 * on, initData waits until the view exists and the fragment is reported visible, and runs once per
 * created view.
 */
package com.x62.sander.framework.base;

import android.annotation.SuppressLint;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmeza.network.business.Net;
import com.welmeza.network.business.Observable;
import com.welmeza.network.interfaces.OnRecvDataListener;
import com.x62.sander.R;
import com.x62.sander.databinding.ViewBaseBinding;
import com.x62.sander.framework.listener.IRequestNetData;
import com.x62.sander.framework.view.TitleView;
import com.x62.sander.net.IServices;
import com.x62.sander.net.NetConfigMsg;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public abstract class BaseFragment extends Fragment {
    private ViewBaseBinding rtBinding;
    public IServices service = NetConfigMsg.getService();
    private IRequestNetData requestNetData;
    public TongxiaoController controller;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rtBinding = DataBindingUtil.inflate(inflater,
                R.layout.view_base, null, false);
        rtBinding.flContent.addView(getContentView());
        controller = TongxiaoController.getInstance();
        isViewCreated = true;
        // initHeader and initListener run before the overlay is built, so calling showLoading from
        // them would find mLoadingText unset.
        initHeader(rtBinding.title);
        initListener();

        View v = rtBinding.getRoot();
        FrameLayout layout = new FrameLayout(getActivity());

        // The base root is inflated with no parent, so this is normally null; params are copied
        // only when present.
        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        if (layoutParams != null) {
            layout.setLayoutParams(layoutParams);
        }

        layout.addView(v);
        List<View> coverView = getCoverView(inflater, layout);
        for (View view : coverView) {
            layout.addView(view);
        }
        // Runs last, after the overlay exists, so initData may show the loading view.
        if (isNeedLazyLoad())
            lazyLoad();
        else
            initData();
        return layout;
    }

    public abstract View getContentView();

    protected abstract void initHeader(TitleView title);

    protected abstract void initData();

    protected abstract void initListener();

    private boolean isViewCreated;
    private boolean isUIVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isUIVisible = isVisibleToUser;
        // With lazy loading on, becoming visible triggers the load. If the hint arrives before the
        // view exists, lazyLoad does nothing now and the call in onCreateView performs the load
        // instead.
        if (isVisibleToUser && isNeedLazyLoad())
            lazyLoad();
    }

    private void lazyLoad() {
        if (isViewCreated && isUIVisible) {
            initData();
            // Clearing both flags stops later visibility changes from loading again until
            // onCreateView sets isViewCreated anew.
            isViewCreated = false;
            isUIVisible = false;
        }
    }

    /**
     * 是否需要使用懒加载，默认false
     */
    protected boolean isNeedLazyLoad() {
        return false;
    }

    public <T> T initView(int id) {
        return DataBindingUtil.inflate(getActivity().getLayoutInflater(), id, null, false);
    }

    public void startRequestNetData(Observable observable, OnRecvDataListener onRecvDataListener) {
        requestNetData = new IRequestNetData() {
            @Override
            public void loadNetData() {
                // A host that is an AppCompatActivity gets the activity-bound overload. Any other
                // host, including a null one after detach, uses the plain overload.
                if (getActivity() instanceof AppCompatActivity) {
                    Net.startRequestData((AppCompatActivity) getActivity(), observable, onRecvDataListener);
                } else {
                    Net.startRequestData(observable, onRecvDataListener);
                }
            }
        };

        requestNetData.loadNetData();
    }

    //获取相对于屏幕正中间的layoutParams
    public FrameLayout.LayoutParams getCenterLayoutParams(View view) {
        // Unlike the activity version, this ignores the overlay's own width and height and makes
        // it wrap-content and centred.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams
                (FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        return params;
    }

    TextView mLoadingText;
    View mLoadingView;

    public List<View> getCoverView(LayoutInflater inflater, ViewGroup layout) {
        List<View> views = new ArrayList<>();
        mLoadingView = inflater.inflate(R.layout.widget_dialog_loading, layout, false);
        mLoadingText = (TextView) mLoadingView.findViewById(R.id.tvLoading);
        mLoadingView.setVisibility(View.GONE);
        mLoadingView.setLayoutParams(getCenterLayoutParams(mLoadingView));
        views.add(mLoadingView);
        return views;
    }

    public void showLoading(String msg) {
        mLoadingText.setText(msg);
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void showLoading() {
        showLoading("请稍候...");
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
