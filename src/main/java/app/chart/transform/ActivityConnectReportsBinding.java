/*
 * Holds direct references to a screen's views so callers reach them through fields instead of
 * repeated lookups; the object is filled once by its positional constructor and then only read,
 * with getRoot returning the first constructor argument.
 */
package app.chart.transform;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import com.dinuscxj.progressbar.CircleProgressBar;
import com.almera.android.proxy.ui.view.TemplateView;

public final class ActivityConnectReportsBinding {

    /**
     * The first constructor argument, and the view getRoot returns.
     */
    public final ConstraintLayout rootLayout;
    public final TemplateView templateView;
    public final FrameLayout frameA;
    public final ConstraintLayout layoutA;
    public final ConstraintLayout layoutB;
    public final ConstraintLayout layoutC;
    public final ImageView imageView;
    public final FrameLayout frameB;
    public final LinearLayout linearA;
    public final LinearLayout linearB;
    public final CircleProgressBar progressA;
    public final CircleProgressBar progressB;
    public final LinearLayout linearC;
    public final TextView textA;
    public final TextView textB;
    public final TextView textC;
    public final TextView textD;
    public final TextView textE;
    public final TextView textF;
    public final TextView textG;
    public final TextView textH;
    public final TextView textI;
    public final TextView textJ;
    public final TextView textK;
    public final TextView textL;
    public final TextView textM;

    /**
     * Takes 43 views in a fixed positional order and keeps 26 of them; the guidelines, four of the
     * five image views, layout2, layout5, layout6, linearLayout1 to linearLayout3 and the four
     * textView arguments are accepted but not stored. Many parameters share a type, so swapping
     * two of the same type still compiles but puts the wrong view in a field.
     */
    public ActivityConnectReportsBinding(ConstraintLayout root, TemplateView contentLayout,
            FrameLayout frameLayout, ConstraintLayout layout1,
            ConstraintLayout layout2, ConstraintLayout layout3,
            ConstraintLayout layout4, ConstraintLayout layout5,
            Guideline guideline, Guideline guideline1,
            Guideline guideline2, ImageView imageView,
            ImageView imageView1, ImageView imageView2,
            ImageView imageView3, ImageView imageView4,
            FrameLayout frameLayout1, LinearLayout linearLayout,
            LinearLayout linearLayout1, LinearLayout linearLayout2,
            LinearLayout linearLayout3, LinearLayout linearLayout4,
            CircleProgressBar progressA, CircleProgressBar progressB,
            ConstraintLayout layout6, LinearLayout linearLayout5,
            TextView textA, TextView textView, TextView textB, TextView textC,
            TextView textD, TextView textE, TextView textView1, TextView textF,
            TextView textG, TextView textH, TextView textView2, TextView textI,
            TextView textJ, TextView textK, TextView textL, TextView textView3,
            TextView textM) {
        this.rootLayout = root;
        this.templateView = contentLayout;
        this.frameA = frameLayout;
        // Fields map to arguments by position, not by matching suffix: layoutB takes layout3,
        // layoutC takes layout4, linearB takes linearLayout4 and linearC takes linearLayout5.
        this.layoutA = layout1;
        this.layoutB = layout3;
        this.layoutC = layout4;
        this.imageView = imageView;
        this.frameB = frameLayout1;
        this.linearA = linearLayout;
        this.linearB = linearLayout4;
        this.progressA = progressA;
        this.progressB = progressB;
        this.linearC = linearLayout5;
        // Each textX field takes the argument of the same name; the textView arguments placed
        // between them are skipped.
        this.textA = textA;
        this.textB = textB;
        this.textC = textC;
        this.textD = textD;
        this.textE = textE;
        this.textF = textF;
        this.textG = textG;
        this.textH = textH;
        this.textI = textI;
        this.textJ = textJ;
        this.textK = textK;
        this.textL = textL;
        this.textM = textM;
    }

    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
