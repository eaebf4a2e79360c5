package app.peers;

import android.view.MotionEvent;
import android.view.View;

/**
 * Keeps the touches on the map: the parents may not take them over for scrolling.
 */
public final class TouchBlocker implements View.OnTouchListener {
    public static final TouchBlocker MAP_FRAME = new TouchBlocker();
    public static final TouchBlocker MAP_WEB_VIEW = new TouchBlocker();

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (view.getParent() != null) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
