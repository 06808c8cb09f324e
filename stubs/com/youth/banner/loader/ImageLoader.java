/* Stand-in for com.youth.banner 1.4's loader.ImageLoader (the 1.4 API is not on Maven Central): a Banner page's image source. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }
}
