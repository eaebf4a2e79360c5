package app.chart.transform;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.almera.android.proxy.ui.view.TemplateView;

public final class ChartViews {

    public final ConstraintLayout root;
    public final TemplateView template;
    public final FrameLayout frame;
    public final ImageView icon;
    public final LinearLayout topBar;
    public final LinearLayout rightPanel;
    public final TextView titleText;
    public final TextView subtitleText;
    public final TextView captionText;
    public final TextView timeText;
    public final TextView dateText;
    public final TextView countText;
    public final FrameLayout overlay;
    public final LinearLayout bottomBar;
    public final ProgressBar progress;

    /**
     * Arguments are positional and don't match the field names: icon comes from hiddenIcon,
     * rightPanel from hiddenMeta and bottomBar from hiddenStatus. hiddenLayout, hiddenMid,
     * hiddenNumber, leftPanel and rightCard are dropped. Many neighbours share a type, so
     * reordering them still compiles but binds the wrong views.
     */
    public ChartViews(ConstraintLayout root, TemplateView template, FrameLayout frame,
            ConstraintLayout hiddenLayout, Guideline hiddenMid, ImageView hiddenIcon,
            ImageView hiddenNumber, FrameLayout overlay, LinearLayout topBar,
            LinearLayout leftPanel, CardView rightCard,
            LinearLayout hiddenMeta, ProgressBar progress,
            LinearLayout hiddenStatus, TextView titleText, TextView subtitleText,
            TextView captionText, TextView timeText, TextView dateText, TextView countText) {
        this.root = root;
        this.template = template;
        this.frame = frame;
        this.icon = hiddenIcon;
        this.overlay = overlay;
        this.topBar = topBar;
        this.rightPanel = hiddenMeta;
        this.progress = progress;
        this.bottomBar = hiddenStatus;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.captionText = captionText;
        this.timeText = timeText;
        this.dateText = dateText;
        this.countText = countText;
    }
}
