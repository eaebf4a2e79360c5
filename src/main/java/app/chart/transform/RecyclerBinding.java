/*
 * Bundles the views of a screen built around a RecyclerView, exposing them through final fields
 * that the single positional constructor sets once.
 */
package app.chart.transform;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Keeps nine of the thirteen views passed in. The root, linearLayout, closeView argument and
 * loadingTextView are dropped.
 */
public final class RecyclerBinding {

    public final FrameLayout container;
    public final ConstraintLayout contentLayout;
    public final RecyclerView recyclerView;
    public final FrameLayout emptyContainer;
    public final ImageView iconView;
    public final ImageView actionView;
    public final ImageView closeView;
    public final LinearLayout progressView;
    public final ProgressBar loadingView;

    public RecyclerBinding(FrameLayout container, ConstraintLayout contentLayout,
            ConstraintLayout root, LinearLayout linearLayout,
            RecyclerView recyclerView, FrameLayout emptyContainer,
            ImageView iconView, ImageView loadingView,
            ImageView closeView, ImageView retryView,
            LinearLayout loadingLayout, ProgressBar progressBar,
            TextView loadingTextView) {
        this.container = container;
        this.contentLayout = contentLayout;
        this.recyclerView = recyclerView;
        this.emptyContainer = emptyContainer;
        this.iconView = iconView;
        // Several fields take arguments with different names: actionView holds the loadingView
        // argument, closeView the retryView argument, progressView the loadingLayout argument and
        // loadingView the progressBar argument. The four ImageView parameters share a type, so
        // callers must keep to the positional order; a swap still compiles.
        this.actionView = loadingView;
        this.closeView = retryView;
        this.progressView = loadingLayout;
        this.loadingView = progressBar;
    }
}
