/*
 * Connects an inflated drawer screen to the data binding library: a static table gives each view
 * ID an index, mapViews gathers the views into a 38-slot array by that table, and the constructor
 * casts each slot and hands the views to MainActivityBinding. The included overlay in slot 2 is
 * not cast but passed through bindOverlay, which resolves its children one by one and throws
 * naming the first one missing. No variables are bound, so executeBindings only clears the dirty
 * flags that the constructor sets before requesting a rebind.
 */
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
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.view.FullScreenNavigationView;
import com.almera.android.proxy.ui.view.TemplateView;

import androidx.viewbinding.ViewBindings;

public class DrawerLayoutBinding extends MainActivityBinding {
    /**
     * Nonzero while a rebind is pending; executeBindings, hasPendingBindings and the constructor's
     * final write touch it under the instance lock.
     */
    public long dirtyFlags;
    /**
     * Maps each view ID to its slot in the array built by mapViews. Slots 0 and 1 are absent
     * because those two views are found through their binding tags, and 37 is the highest index,
     * which sets the array size.
     */
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {

        viewIdIndex.put(R.id.overlay, 2);
        viewIdIndex.put(R.id.drawerLayout, 3);

        viewIdIndex.put(R.id.bottomSection, 4);
        viewIdIndex.put(R.id.trailingIcon, 5);
        viewIdIndex.put(R.id.extraIcon, 6);
        viewIdIndex.put(R.id.topSection, 7);
        viewIdIndex.put(R.id.topGuideline, 8);
        viewIdIndex.put(R.id.centerGuideline, 9);
        viewIdIndex.put(R.id.bottomGuideline, 10);
        viewIdIndex.put(R.id.headerSection, 11);
        viewIdIndex.put(R.id.mainContainer, 12);
        viewIdIndex.put(R.id.statusIcon, 13);
        viewIdIndex.put(R.id.animIdle, 14);
        viewIdIndex.put(R.id.animConnected, 15);
        viewIdIndex.put(R.id.animError, 16);
        viewIdIndex.put(R.id.contentFrame, 17);
        viewIdIndex.put(R.id.actionIcon, 18);
        viewIdIndex.put(R.id.messageText, 19);
        viewIdIndex.put(R.id.animBusy, 20);
        viewIdIndex.put(R.id.topBar, 21);
        viewIdIndex.put(R.id.headerIcon, 22);
        viewIdIndex.put(R.id.detailText, 23);
        viewIdIndex.put(R.id.rightColumn, 24);
        viewIdIndex.put(R.id.timeText, 25);
        viewIdIndex.put(R.id.centerSection, 26);
        viewIdIndex.put(R.id.leftColumn, 27);
        viewIdIndex.put(R.id.titleText, 28);
        viewIdIndex.put(R.id.labelText, 29);
        viewIdIndex.put(R.id.footerText, 30);
        viewIdIndex.put(R.id.hintText, 31);
        viewIdIndex.put(R.id.subtitleText, 32);
        viewIdIndex.put(R.id.captionText, 33);
        viewIdIndex.put(R.id.cardContainer, 34);
        viewIdIndex.put(R.id.contentRow, 35);
        viewIdIndex.put(R.id.infoRow, 36);
        viewIdIndex.put(R.id.templateView, 37);
    }

    /**
     * There are no bound variables, so a rebind has nothing to push to the views; clearing the
     * flags under the lock is what marks it finished, after which hasPendingBindings returns
     * false.
     */
    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    /**
     * Returns true from construction until the first executeBindings, since the constructor leaves
     * the flags at 1.
     */
    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * The view lookup runs in a static helper passed as an argument because the super call has to
     * come first, before any instance code can run.
     */
    public DrawerLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapViews(bindingComponent, root));
    }

    private DrawerLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells ViewDataBinding there are no observable fields to track. Each slot is cast
        // to the type its position in the super call expects, so a layout that puts a different
        // view type under one of these IDs fails here with ClassCastException, and an ID missing
        // from the layout passes null.
        super(bindingComponent, root, 0, (LottieAnimationView) bindings[14], (LottieAnimationView) bindings[15], (LottieAnimationView) bindings[16], (LottieAnimationView) bindings[20], (ConstraintLayout) bindings[7], (ConstraintLayout) bindings[26], (ConstraintLayout) bindings[4], (DrawerLayout) bindings[3], (FrameLayout) bindings[17], (Guideline) bindings[8], (Guideline) bindings[9], (Guideline) bindings[10], (TemplateView) bindings[37], (ImageView) bindings[22], (ImageView) bindings[13], (ImageView) bindings[18], (ImageView) bindings[6], (ImageView) bindings[5], bindOverlay(bindings[2]), (LinearLayout) bindings[35], (CardView) bindings[34], (LinearLayout) bindings[36], (RelativeLayout) bindings[21], (LinearLayout) bindings[0], (LinearLayout) bindings[27], (LinearLayout) bindings[24], (FullScreenNavigationView) bindings[1], (ConstraintLayout) bindings[12], (ConstraintLayout) bindings[11], (TextView) bindings[23], (TextView) bindings[25], (TextView) bindings[19], (TextView) bindings[28], (TextView) bindings[29], (TextView) bindings[32], (TextView) bindings[33], (TextView) bindings[30], (TextView) bindings[31]);
        // -1L marks everything dirty until the lock-guarded write below sets the final value of 1.
        this.dirtyFlags = -1L;
        // These two views were located by their binding tags in mapViews; the tags are cleared
        // once that lookup is done.
        this.bottomRow.setTag(null);
        this.navigationView.setTag(null);
        // Storing the binding under the library's dataBinding tag lets DataBindingUtil.getBinding
        // return this object for the root view.
        root.setTag(androidx.databinding.library.R.id.dataBinding, this);
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        // Asks the library to run executeBindings later, which clears the flag set just above.
        requestRebind();
    }

    private static Object[] mapViews(DataBindingComponent bindingComponent, View root) {
        // Index 37 is the largest in viewIdIndex, so 38 slots cover every mapped view.
        Object[] bindings = new Object[38];
        ViewDataBinding.mapBindings(bindingComponent, root, bindings, viewIdIndex, true);
        return bindings;
    }

    // Binds the included overlay layout; returns null when it is not present.
    private static OverlayBinding bindOverlay(Object included) {
        if (included == null) {
            return null;
        }
        // The included view must be a ConstraintLayout, since it is cast to one below and used as
        // the binding's root.
        View view = (View) included;
        // id always names the child about to be looked up, so when a lookup returns null and the
        // nesting falls through, the exception below reports that child; for example, if topPanel
        // is absent, id is R.id.topPanel when control reaches the throw.
        int id = R.id.scroll;
        ConstraintLayout scroll = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.scroll);
        if (scroll != null) {
            id = R.id.scrollLayout;
            ConstraintLayout scrollLayout = (ConstraintLayout) ViewBindings.findChildViewById(view, R.id.scrollLayout);
            if (scrollLayout != null) {
                // The root is the included view itself, not a lookup, and it is passed twice to
                // OverlayBinding, as its root and rootLayout arguments.
                ConstraintLayout rootLayout = (ConstraintLayout) view;
                id = R.id.imageView;
                ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.imageView);
                if (imageView != null) {
                    id = R.id.topPanel;
                    RelativeLayout topPanel = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.topPanel);
                    if (topPanel != null) {
                        id = R.id.linearLayout;
                        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.linearLayout);
                        if (linearLayout != null) {
                            id = R.id.innerPanel;
                            RelativeLayout innerPanel = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.innerPanel);
                            if (innerPanel != null) {
                                id = R.id.bottomPanel;
                                RelativeLayout bottomPanel = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.bottomPanel);
                                if (bottomPanel != null) {
                                    id = R.id.sidePanel;
                                    RelativeLayout sidePanel = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.sidePanel);
                                    if (sidePanel != null) {
                                        id = R.id.extraPanelA;
                                        RelativeLayout extraPanelA = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.extraPanelA);
                                        if (extraPanelA != null) {
                                            id = R.id.extraPanelB;
                                            RelativeLayout extraPanelB = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.extraPanelB);
                                            if (extraPanelB != null) {
                                                id = R.id.extraPanelC;
                                                RelativeLayout extraPanelC = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.extraPanelC);
                                                if (extraPanelC != null) {
                                                    id = R.id.extraPanelD;
                                                    RelativeLayout extraPanelD = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.extraPanelD);
                                                    if (extraPanelD != null) {
                                                        id = R.id.footerPanel;
                                                        RelativeLayout footerPanel = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.footerPanel);
                                                        if (footerPanel != null) {
                                                            id = R.id.textView;
                                                            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.textView);
                                                            if (textView != null) {
                                                                // Reached only when all fourteen child lookups
                                                                // returned a view.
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
        // getResourceName gives the qualified package:id/entry form, so the message pins down the
        // missing child, and the caller gets an exception instead of a partly filled binding.
        String resourceName = view.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }
}
