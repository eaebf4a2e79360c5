/*
 * Holds the views of the locals screen so callers can reach them through fields instead of looking
 * them up. inflate builds the layout, finds each child id in a fixed order and passes the found
 * views by array position to the constructor, which keeps fifteen of them as public final fields.
 * The order of the ids array and the order of the constructor parameters must stay the same,
 * because nothing else links a view to its parameter.
 */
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

public final class ActivityLocalsBinding {

    /**
     * The constructor assigns these fields by name, so their declaration order does not have to
     * follow the parameter order.
     */
    public final ConstraintLayout root;
    public final TemplateView template;
    public final FrameLayout adContainer;
    public final ImageView flagIcon;
    public final LinearLayout backButton;
    public final LinearLayout adPanel;
    public final TextView latitudeText;
    public final TextView countryText;
    public final TextView ipText;
    public final TextView regionText;
    public final TextView longitudeText;
    public final TextView cityText;
    public final FrameLayout overlay;
    public final LinearLayout loadingBar;
    public final ProgressBar progress;

    /**
     * Arguments are positional and named after the view ids in inflate(). infoLayout, guideline,
     * backIcon, rightPanel and mapCard are dropped. Many neighbours share a type, so
     * reordering them still compiles but binds the wrong views.
     */
    public ActivityLocalsBinding(ConstraintLayout root, TemplateView template, FrameLayout adContainer,
            ConstraintLayout infoLayout, Guideline guideline, ImageView flagIcon,
            ImageView backIcon, FrameLayout overlay, LinearLayout backButton,
            LinearLayout rightPanel, CardView mapCard,
            LinearLayout adPanel, ProgressBar progress,
            LinearLayout loadingBar, TextView latitudeText, TextView countryText,
            TextView ipText, TextView regionText, TextView longitudeText, TextView cityText) {
        this.root = root;
        this.template = template;
        this.adContainer = adContainer;
        this.flagIcon = flagIcon;
        this.overlay = overlay;
        this.backButton = backButton;
        this.adPanel = adPanel;
        this.progress = progress;
        this.loadingBar = loadingBar;
        this.latitudeText = latitudeText;
        this.countryText = countryText;
        this.ipText = ipText;
        this.regionText = regionText;
        this.longitudeText = longitudeText;
        this.cityText = cityText;
    }

    /** Inflates the locals screen; a missing view fails with its resource name. */
    public static ActivityLocalsBinding inflate(LayoutInflater inflater) {
        // With no parent given, the returned view is the layout's own top view, and the
        // ConstraintLayout cast below relies on that.
        View root = inflater.inflate(R.layout.activity_locals, null, false);
        // After root, the ids follow the constructor parameters in order, so v[i] feeds parameter
        // i + 2: for example v[11], R.id.progress, goes to the ProgressBar parameter.
        int[] ids = {R.id.template, R.id.adContainer, R.id.infoLayout, R.id.guideline, R.id.flagIcon,
                R.id.backIcon, R.id.overlay, R.id.backButton, R.id.rightPanel, R.id.mapCard, R.id.adPanel,
                R.id.progress, R.id.loadingBar, R.id.latitudeText, R.id.countryText, R.id.ipText,
                R.id.regionText, R.id.longitudeText, R.id.cityText};
        View[] v = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // findChildViewById searches the root's descendants and returns null when none has the
            // id.
            v[i] = ViewBindings.findChildViewById(root, ids[i]);
            // The loop stops at the first missing id, so no later id is looked up; getResourceName
            // turns the numeric id into its readable resource name for the message.
            if (v[i] == null) {
                throw new NullPointerException("Missing required view with ID: "
                        + root.getResources().getResourceName(ids[i]));
            }
        }
        // These casts are only checked at run time, so a view of another class under one of these
        // ids throws ClassCastException here instead of later in the screen.
        return new ActivityLocalsBinding((ConstraintLayout) root, (TemplateView) v[0], (FrameLayout) v[1],
                (ConstraintLayout) v[2], (Guideline) v[3], (ImageView) v[4], (ImageView) v[5],
                (FrameLayout) v[6], (LinearLayout) v[7], (LinearLayout) v[8], (CardView) v[9],
                (LinearLayout) v[10], (ProgressBar) v[11], (LinearLayout) v[12], (TextView) v[13],
                (TextView) v[14], (TextView) v[15], (TextView) v[16], (TextView) v[17], (TextView) v[18]);
    }

    // Names the locals screen uses for its views.
    public LinearLayout getBackButton() {
        return backButton;
    }

    public FrameLayout getAdContainer() {
        return adContainer;
    }

    public TextView getLatitudeText() {
        return latitudeText;
    }
}
