/*
 * Draws the image clipped to the view's bounds with rounded corners of a fixed radius, and loads
 * an image from a string source into itself with a placeholder and centre crop.
 */
package com.x62.sander.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.x62.sander.R;

/**
 * 圆角图片，setImageUrl 用 Glide 加载网络或本地图片
 */
public class RoundImageView extends ImageView {
    private final Path path = new Path();
    private final RectF rect = new RectF();
    private final float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The radius is 6 dp in pixels, so on a screen of density 2.0 the corners have a 12 px
        // radius.
        radius = 6 * getResources().getDisplayMetrics().density;
    }

    public void setImageUrl(String url) {
        // Glide.with(this) ties the load to this view, and centerCrop fills the view, cutting off
        // whatever overflows.
        Glide.with(this)
                .load(url)
                .apply(new RequestOptions().placeholder(R.mipmap.default_error).centerCrop())
                .into(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The clip rectangle is reset to the current width and height on each draw, so a resized
        // view keeps its rounded corners at the new size.
        rect.set(0, 0, getWidth(), getHeight());
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(path);
        super.onDraw(canvas);
        canvas.restore();
    }
}
