/*
 * Touch listener returning false, so events go on to the view's own handling.
 */
package app.ui.motion;

import android.view.MotionEvent;
import android.view.View;

public class NoOpTouchListener implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
