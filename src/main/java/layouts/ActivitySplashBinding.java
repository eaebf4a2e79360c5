/*
 * Holds the splash layout's root and its two image views, each looked up once from the root.
 * inflate builds the layout without a parent, so it shows only after the caller adds root, for
 * example through setContentView.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.almera.android.proxy.R;

/**
 * View binding of the splash screen (activity_splash).
 */
public final class ActivitySplashBinding {
    public final View root;
    public final ImageView logoImage;
    public final ImageView splashImage;

    public ActivitySplashBinding(View root) {
        this.root = root;
        this.logoImage = root.findViewById(R.id.logoImage);
        this.splashImage = root.findViewById(R.id.splashImage);
    }

    public static ActivitySplashBinding inflate(LayoutInflater inflater) {
        return new ActivitySplashBinding(inflater.inflate(R.layout.activity_splash, null, false));
    }
}
