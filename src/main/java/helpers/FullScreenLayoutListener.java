package helpers;

import android.content.Context;
import android.view.ViewTreeObserver;

import com.almera.android.proxy.ui.view.FullScreenNavigationView;

/** Widens the navigation drawer to the full screen width after its first layout, then stops listening. */
public class FullScreenLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final FullScreenNavigationView view;
    private final Context context;

    public FullScreenLayoutListener(FullScreenNavigationView view, Context context) {
        this.view = view;
        this.context = context;
    }

    @Override
    public void onGlobalLayout() {
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        view.setFullScreenWidth(context);
    }
}
