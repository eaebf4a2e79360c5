/*
 * Keeps eight of the overlay's child views for callers once bindOverlay has checked that all of
 * them exist; the root layouts, linearLayout, extraPanelA, extraPanelB and textView arguments are
 * passed in but not stored.
 */
package app.chart.transform;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class OverlayBinding {

    public final ImageView imageView;
    public final RelativeLayout topPanel;
    public final RelativeLayout innerPanel;
    public final RelativeLayout bottomPanel;
    public final RelativeLayout sidePanel;
    public final RelativeLayout extraPanelA;
    public final RelativeLayout extraPanelB;
    public final RelativeLayout footerPanel;

    public OverlayBinding(ConstraintLayout root, ConstraintLayout scroll,
            ConstraintLayout scrollLayout, ConstraintLayout rootLayout,
            ImageView imageView, RelativeLayout topPanel, LinearLayout linearLayout,
            RelativeLayout innerPanel, RelativeLayout bottomPanel,
            RelativeLayout sidePanel, RelativeLayout extraPanelA,
            RelativeLayout extraPanelB, RelativeLayout extraPanelC,
            RelativeLayout extraPanelD, RelativeLayout footerPanel,
            TextView textView) {
        this.imageView = imageView;
        this.topPanel = topPanel;
        this.innerPanel = innerPanel;
        this.bottomPanel = bottomPanel;
        this.sidePanel = sidePanel;
        // The extraPanelA and extraPanelB fields hold the extraPanelC and extraPanelD arguments
        // respectively.
        this.extraPanelA = extraPanelC;
        this.extraPanelB = extraPanelD;
        this.footerPanel = footerPanel;
    }

    /** The settings entry of the drawer menu. */
    public RelativeLayout getSettingsPanel() {
        // Returns the innerPanel field, which holds the view bindOverlay found under
        // R.id.innerPanel.
        return innerPanel;
    }
}
