/*
 * Keeps three of the nine views given to its constructor, the root layout, the RenderingView and
 * the ProgressBar; the guidelines, image views and text views are accepted but not stored.
 */
package app.chart.transform;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.almera.android.proxy.ui.view.RenderingView;

public final class RenderingBinding {

    public final ConstraintLayout rootLayout;

    public final RenderingView renderingView;

    public final ProgressBar progressBar;

    public RenderingBinding(ConstraintLayout rootLayout, Guideline guideline,
            Guideline guideline1, ImageView imageView,
            ImageView imageView1, RenderingView renderingView,
            ProgressBar progressBar, TextView textView1,
            TextView textView2) {
        this.rootLayout = rootLayout;
        this.renderingView = renderingView;
        this.progressBar = progressBar;
    }
}
