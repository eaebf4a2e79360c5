/*
 * Wraps a Glide RequestManager and a pending RequestBuilder so that icon loads read as one chain.
 * Each call to with makes a fresh loader. load replaces the pending request, placeholder and
 * transform refine it, and into starts it. Order matters: load must come first, since placeholder,
 * transform and into use request, which is null until then.
 */
package imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.Transformation;

/**
 * A thin layer over Glide for icon loads: with(context).load(model).placeholder(res)
 * .transform(t, required).into(view).
 */
public final class ImageLoader {
    private final RequestManager manager;
    /**
     * Each step stores the builder Glide returns, so later steps build on the latest options.
     */
    private RequestBuilder<Drawable> request;

    private ImageLoader(RequestManager manager) {
        this.manager = manager;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Glide.with(context));
    }

    public ImageLoader load(String url) {
        request = manager.load(url);
        return this;
    }

    public ImageLoader load(Bitmap bitmap) {
        request = manager.load(bitmap);
        return this;
    }

    public ImageLoader placeholder(int resId) {
        request = request.placeholder(resId);
        return this;
    }

    /** A required transformation fails the load for resources it cannot transform; an optional one skips them. */
    public ImageLoader transform(Transformation<Bitmap> transformation, boolean required) {
        request = required ? request.transform(transformation) : request.optionalTransform(transformation);
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
