package app.chart.transform;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.library.R;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.almera.android.proxy.ui.view.FullScreenNavigationView;
import com.almera.android.proxy.ui.view.TemplateView;

import androidx.viewbinding.ViewBindings;

/**
 * This layout has no bound variables, so a rebind only clears dirtyFlags. All views are resolved
 * once in the constructor.
 */
public class DrawerLayoutBinding extends MainActivityBinding {
    public long dirtyFlags;
    /**
     * Maps view resource IDs to slots in the array built by mapViews. Each slot index must match
     * the index the constructor casts. Slots 0 and 1 are not listed here.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {

        viewIdIndex.put(2131231099, 2);
        viewIdIndex.put(2131230967, 3);

        viewIdIndex.put(2131230900, 4);
        viewIdIndex.put(2131231083, 5);
        viewIdIndex.put(2131231082, 6);
        viewIdIndex.put(2131230897, 7);
        viewIdIndex.put(2131231034, 8);
        viewIdIndex.put(2131231035, 9);
        viewIdIndex.put(2131231036, 10);
        viewIdIndex.put(2131231280, 11);
        viewIdIndex.put(2131231279, 12);
        viewIdIndex.put(2131231080, 13);
        viewIdIndex.put(2131230807, 14);
        viewIdIndex.put(2131230808, 15);
        viewIdIndex.put(2131230809, 16);
        viewIdIndex.put(2131231008, 17);
        viewIdIndex.put(2131231081, 18);
        viewIdIndex.put(2131231436, 19);
        viewIdIndex.put(2131230810, 20);
        viewIdIndex.put(2131231116, 21);
        viewIdIndex.put(2131231069, 22);
        viewIdIndex.put(2131231433, 23);
        viewIdIndex.put(2131231137, 24);
        viewIdIndex.put(2131231435, 25);
        viewIdIndex.put(2131230898, 26);
        viewIdIndex.put(2131231133, 27);
        viewIdIndex.put(2131231442, 28);
        viewIdIndex.put(2131231443, 29);
        viewIdIndex.put(2131231466, 30);
        viewIdIndex.put(2131231467, 31);
        viewIdIndex.put(2131231459, 32);
        viewIdIndex.put(2131231460, 33);
        viewIdIndex.put(2131231112, 34);
        viewIdIndex.put(2131231111, 35);
        viewIdIndex.put(2131231113, 36);
        viewIdIndex.put(2131231044, 37);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        // Reads under the same lock that the constructor and executeBindings use when writing the
        // flags.
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Gathers all views into one array first, because the super call must be the first statement
     * and needs them all as arguments.
     */
    public DrawerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapViews(bindingComponent, root));
    }

    /**
     * Each cast index must agree with viewIdIndex and with the parameter order of
     * MainActivityBinding. A mismatch throws ClassCastException or hands over the wrong view. Slot
     * 2 is the root of an included layout, so it is wrapped by bindOverlay instead of cast.
     */
    private DrawerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[14], (LottieAnimationView) bindings[15], (LottieAnimationView) bindings[16], (LottieAnimationView) bindings[20], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[26], (ConstraintLayout) bindings[4], (DrawerLayout) bindings[3], (FrameLayout) bindings[17], (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[10], (TemplateView) bindings[37], (ImageView) bindings[22], (ImageView) bindings[13], (ImageView) bindings[18], (ImageView) bindings[6], (ImageView) bindings[5], bindOverlay(bindings[2]), (LinearLayout) bindings[35], (CardView) bindings[34], (LinearLayout) bindings[36], (RelativeLayout) bindings[21], (LinearLayout) bindings[0], (LinearLayout) bindings[27], (LinearLayout) bindings[24], (FullScreenNavigationView) bindings[1], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[11], (TextView) bindings[23], (TextView) bindings[25], (TextView) bindings[19], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[32], (TextView) bindings[33], (TextView) bindings[30], (TextView) bindings[31]);
        // The flag is first set to all bits, then narrowed to 1 under the lock, before
        // requestRebind schedules executeBindings.
        this.dirtyFlags = -1L;
        this.bottomRow.setTag(null);
        this.navigationView.setTag(null);
        // Tags the root with this binding so the binding can be found from the view.
        root.setTag(R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private static Object[] mapViews(DataBindingComponent bindingComponent, View root) {
        // The length must stay one more than the highest slot in viewIdIndex, which is 37.
        Object[] bindings = new Object[38];
        ViewDataBinding.mapBindings(bindingComponent, root, bindings, viewIdIndex, true);
        return bindings;
    }

    // Binds the included overlay layout; returns null when it is not present.
    private static OverlayBinding bindOverlay(Object included) {
        if (included == null) {
            return null;
        }
        View view = (View) included;
        // id always holds the ID about to be looked up, so the exception names the first view that
        // is missing. Any new lookup must set it first.
        int id = 2131230891;
        ConstraintLayout scroll = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131230891);
        if (scroll != null) {
            id = 2131230894;
            ConstraintLayout scrollLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, 2131230894);
            if (scrollLayout != null) {
                // The included root itself is cast as the ConstraintLayout root.
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                id = 2131231064;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, 2131231064);
                if (imageView != null) {
                    id = 2131231110;
                    RelativeLayout topPanel = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231110);
                    if (topPanel != null) {
                        id = 2131231115;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, 2131231115);
                        if (linearLayout != null) {
                            id = 2131231119;
                            RelativeLayout innerPanel = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231119);
                            if (innerPanel != null) {
                                id = 2131231120;
                                RelativeLayout bottomPanel = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231120);
                                if (bottomPanel != null) {
                                    id = 2131231128;
                                    RelativeLayout sidePanel = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231128);
                                    if (sidePanel != null) {
                                        id = 2131231129;
                                        RelativeLayout extraPanelA = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231129);
                                        if (extraPanelA != null) {
                                            id = 2131231130;
                                            RelativeLayout extraPanelB = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231130);
                                            if (extraPanelB != null) {
                                                id = 2131231134;
                                                RelativeLayout extraPanelC = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231134);
                                                if (extraPanelC != null) {
                                                    id = 2131231135;
                                                    RelativeLayout extraPanelD = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231135);
                                                    if (extraPanelD != null) {
                                                        id = 2131231136;
                                                        RelativeLayout footerPanel = (RelativeLayout) ViewBindings.findChildViewById(view, 2131231136);
                                                        if (footerPanel != null) {
                                                            id = 2131231465;
                                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, 2131231465);
                                                            if (textView != null) {
                                                                // rootLayout is passed as both the first and fourth
                                                                // arguments.
                                                                return new OverlayBinding(rootLayout, scroll, scrollLayout,
                                                                        rootLayout, imageView, topPanel, linearLayout,
                                                                        innerPanel, bottomPanel, sidePanel, extraPanelA,
                                                                        extraPanelB, extraPanelC, extraPanelD, footerPanel,
                                                                        textView);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // An included layout that is present but incomplete fails with NullPointerException; only
        // a missing include yields null.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
