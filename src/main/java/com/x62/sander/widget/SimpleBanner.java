/*
 * An image carousel. It inflates a layout holding a ViewPager and an indicator, fills the
 * annotated fields through ViewBind, and then setImages gives the image sources to a private pager
 * adapter and sizes the indicator to match. The adapter inflates one ImageView per image up front
 * and loads each one with Glide when the pager asks for that page. A click on an image reports
 * that page's index to the listener set on the banner.
 */
package com.x62.sander.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.SanDerApplication;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.x62.sander.R;

import commons.utils.ViewBind;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义轮播条
 */
public class SimpleBanner extends LinearLayout {
    private OnBannerItemClickListener listener;
    /**
     * These fields are filled by ViewBind.bind in init, which every constructor runs, from the
     * view ids named in the annotations.
     */
    @ViewBind.Bind(id = R.id.bannerViewPager)
    private ViewPager mViewPager;
    @ViewBind.Bind(id = R.id.bannerIndicator)
    private ViewPagerIndicator mIndicator;

    public SimpleBanner(@NonNull Context context) {
        super(context);
        init();
    }

    public SimpleBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SimpleBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view = inflater.inflate(R.layout.widget_simple_banner, this, false);
        addView(view);
        // This runs after addView, so the pager and indicator are already children of this view
        // when the fields are bound.
        ViewBind.bind(this, this);
    }

    public void setImages(List<String> images) {
        // A null or empty list returns early and leaves any earlier adapter and indicator in
        // place.
        if(images == null || images.size() < 1) {
            return;
        }
        SimpleBannerPagerAdapter adapter = new SimpleBannerPagerAdapter(getContext(), images);
        mViewPager.setAdapter(adapter);
        mIndicator.setViewPager(mViewPager);
        mIndicator.setIndicatorLayout(R.layout.item_simple_banner_indicator);
        // The indicator gets one entry per image and starts on the first, matching the pager's
        // initial page 0.
        mIndicator.setIndicatorLength(images.size());
        mIndicator.setCurrentIndex(0);
    }

    public interface OnBannerItemClickListener {
        void onBannerItemClick(int index);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
        this.listener = listener;
    }

    private class SimpleBannerPagerAdapter extends PagerAdapter implements OnClickListener{
        /**
         * The adapter copies the caller's list, so later changes to that list do not change the
         * page count.
         */
        List<String> images = new ArrayList<>();
        private List<ImageView> views = new ArrayList<>();
        Context context;

        SimpleBannerPagerAdapter(Context context, List<String> images) {
            this.context = context;
            this.images.clear();
            this.images.addAll(images);
            init();
        }

        /**
         * Each ImageView's content description holds its index as text, and onClick parses it back
         * into the index.
         */
        private void init() {
            LayoutInflater inflater = LayoutInflater.from(context);
            int size = images.size();
            ImageView view;
            for(int i = 0; i < size; i++) {
                view = (ImageView) inflater.inflate(R.layout.item_simple_banner_image, SimpleBanner.this, false);
                view.setContentDescription(i + "");
                views.add(view);
            }
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page key is the ImageView itself, since instantiateItem returns the view.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The same view object is reused whenever a page is re-created, and Glide loads into
            // it again each time.
            ImageView view = views.get(position);
            view.setScaleType(ImageView.ScaleType.CENTER);
            container.addView(view);

            // The cross-fade lasts 300 milliseconds.
            DrawableCrossFadeFactory drawableCrossFadeFactory = new DrawableCrossFadeFactory.Builder(300).setCrossFadeEnabled(true).build();
            // The request goes through the application context rather than the view's, so it is
            // not bound to an Activity's lifecycle.
            Glide.with(SanDerApplication.getContext())
                    .load(images.get(position))
                    .apply(new RequestOptions()
                            .placeholder(R.mipmap.default_error)
                            .centerCrop())
                    .transition(DrawableTransitionOptions.with(drawableCrossFadeFactory))
                    .into(view);
            view.setOnClickListener(this);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The view is found by position in the pre-built list, which is the same object
            // instantiateItem returned.
            container.removeView(views.get(position));
        }

        @Override
        public void onClick(View v) {
            if(v instanceof ImageView) {
                if(listener != null) {
                    // If the description cannot be parsed, the click is reported as index 0.
                    int position = 0;
                    try {
                        position = Integer.parseInt(v.getContentDescription().toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    listener.onBannerItemClick(position);
                }
            }
        }
    }

}
