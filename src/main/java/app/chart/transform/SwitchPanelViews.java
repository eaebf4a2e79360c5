/*
 * Holds the parts of a toggle panel that callers keep after inflation: the root constraint layout,
 * a frame, the toggle row and four ToogleButton instances in order. The constructor receives
 * seventeen views by position and copies seven of them into public final fields.
 */
package app.chart.transform;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almera.android.proxy.ui.view.ToogleButton;

public final class SwitchPanelViews {
    public final ConstraintLayout root;
    public final FrameLayout frame;
    public final LinearLayout toggleRow;
    public final ToogleButton firstToggle;
    public final ToogleButton secondToggle;
    public final ToogleButton thirdToggle;
    public final ToogleButton fourthToggle;

    public SwitchPanelViews(ConstraintLayout root, ConstraintLayout header,
            ConstraintLayout leftPanel, ConstraintLayout rightPanel, ConstraintLayout chartSlot,
            ImageView divider, FrameLayout frame, LinearLayout toggleRow,
            LinearLayout timeRow, ToogleButton first, ToogleButton second,
            ToogleButton third, ToogleButton fourth, TextView eyebrow,
            TextView time, TextView sub, TextView hour) {
        this.root = root;
        this.frame = frame;
        this.toggleRow = toggleRow;
        // first to fourth map to the fields in argument order, so swapping two arguments swaps
        // which toggle each field refers to.
        this.firstToggle = first;
        this.secondToggle = second;
        this.thirdToggle = third;
        this.fourthToggle = fourth;
    }
}
