/*
 * Plugs Glide into the banner library's ImageLoader hook, so each slide path the banner passes is
 * fetched and drawn into that slide's ImageView.
 */
package com.x62.sander.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.x62.sander.R;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads the banner's slides with Glide.
 */
public class GlideImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        // The placeholder shows until the load finishes, and centerCrop fills the view by cutting
        // off the overflow.
        Glide.with(context)
                .load(path)
                .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                .into(imageView);
    }
}
