package app.chart.transform;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBindings;

import com.almera.android.proxy.R;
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

    /** Inflates the locals screen; a missing view fails with its resource name. */
    public static ChartViews inflate(LayoutInflater inflater) {
        View root = inflater.inflate(R.layout.activity_locals, null, false);
        int[] ids = {R.id.template, R.id.adContainer, R.id.infoLayout, R.id.guideline, R.id.flagIcon,
                R.id.backIcon, R.id.overlay, R.id.backButton, R.id.rightPanel, R.id.mapCard, R.id.adPanel,
                R.id.progress, R.id.loadingBar, R.id.latitudeText, R.id.countryText, R.id.ipText,
                R.id.regionText, R.id.longitudeText, R.id.cityText};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            if (v[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(ids[i]));
            }
        }
        return new ChartViews((ConstraintLayout) root, (TemplateView) v[0], (FrameLayout) v[1],
                (ConstraintLayout) v[2], (Guideline) v[3], (ImageView) v[4], (ImageView) v[5],
                (FrameLayout) v[6], (LinearLayout) v[7], (LinearLayout) v[8], (CardView) v[9],
                (LinearLayout) v[10], (ProgressBar) v[11], (LinearLayout) v[12], (TextView) v[13],
                (TextView) v[14], (TextView) v[15], (TextView) v[16], (TextView) v[17], (TextView) v[18]);
    }

    // Names the locals screen uses for its views.
    public LinearLayout getBackButton() {
        return topBar;
    }

    public FrameLayout getAdContainer() {
        return frame;
    }

    public TextView getLatitudeText() {
        return titleText;
    }
}
