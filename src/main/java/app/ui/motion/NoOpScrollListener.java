/*
 * Scroll-change listener whose callback does nothing, leaving NestedScrollView scrolling
 * unaffected.
 */
package app.ui.motion;

import androidx.core.widget.NestedScrollView;

public class NoOpScrollListener implements NestedScrollView.OnScrollChangeListener {
    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
    }
}
