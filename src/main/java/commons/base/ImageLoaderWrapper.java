package commons.base;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

import java.io.File;

/**
 * Loads an image (a local file, else a path or URL) into an ImageView through Glide, tied to the
 * life of obj (a Context, or a support Fragment).
 */
public class ImageLoaderWrapper {

    public static class Options<T> {
        public T obj;
        public File file;
        public String path;
        public ImageView iv;
    }

    public static void load(Options<?> options) {
        RequestManager manager = options.obj instanceof Fragment
                ? Glide.with((Fragment) options.obj) : Glide.with((Context) options.obj);
        if (options.file != null) {
            manager.load(options.file).into(options.iv);
        } else {
            manager.load(options.path).into(options.iv);
        }
    }
}
