/*
 * Declares the typed view handles for the mainui_activity layout on top of ViewDataBinding, with a
 * factory that inflates the layout and gets the concrete binding from the data-binding mapper. The
 * constructor receives the views in a fixed order and keeps a subset as public final fields. The
 * getters hand some of those fields out again under the names the main screen uses.
 * StateCallback's connection-state observer writes directly to the animation, icon and text
 * fields.
 */
package app.chart.transform;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.almera.android.proxy.DataBinderMapperImpl;
import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.view.FullScreenNavigationView;
import com.almera.android.proxy.ui.view.TemplateView;

public abstract class MainActivityBinding extends ViewDataBinding {
  /**
   * StateCallback.onChanged shows and hides the four animations below as a set: animIdle and
   * animBusy while ordinal 1 is active, animConnected and animError for ordinal 0, and all four
   * hidden for ordinal 2.
   */
  public final LottieAnimationView animIdle;

  public final LottieAnimationView animConnected;

  public final LottieAnimationView animError;

  public final LottieAnimationView animBusy;

  public final DrawerLayout drawerLayout;

  public final FrameLayout contentFrame;

  public final TemplateView templateView;

  public final ImageView headerIcon;

  public final ImageView statusIcon;

  public final ImageView actionIcon;

  public final ImageView extraIcon;

  public final ImageView trailingIcon;

  /**
   * Binding of an included layout, handed out again by getNavBar.
   */
  public final OverlayBinding overlay;

  public final LinearLayout contentRow;

  public final CardView cardContainer;

  public final LinearLayout infoRow;

  public final RelativeLayout topBar;

  public final LinearLayout bottomRow;

  public final FullScreenNavigationView navigationView;

  public final ConstraintLayout mainContainer;

  public final TextView detailText;

  /**
   * StateCallback sets this to "00:00:00" for connection-state ordinals 0 and 3.
   */
  public final TextView timeText;

  public final TextView messageText;

  public final TextView titleText;

  public final TextView subtitleText;

  public final TextView footerText;

  /**
   * Arguments are positional, so reordering this signature breaks every caller that builds the
   * binding.
   */
  public MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LottieAnimationView animIdle, LottieAnimationView animConnected,
      LottieAnimationView animError, LottieAnimationView animBusy,
      ConstraintLayout topSection, ConstraintLayout centerSection, ConstraintLayout bottomSection,
      DrawerLayout drawerLayout, FrameLayout contentFrame,
      Guideline topGuideline, Guideline centerGuideline, Guideline bottomGuideline,
      TemplateView templateView, ImageView headerIcon, ImageView statusIcon, ImageView actionIcon,
      ImageView extraIcon, ImageView trailingIcon, OverlayBinding overlay, LinearLayout contentRow,
      CardView cardContainer, LinearLayout infoRow, RelativeLayout topBar, LinearLayout bottomRow,
      LinearLayout leftColumn, LinearLayout rightColumn, FullScreenNavigationView navigationView,
      ConstraintLayout mainContainer, ConstraintLayout headerSection, TextView detailText,
      TextView timeText, TextView messageText, TextView titleText, TextView labelText,
      TextView subtitleText, TextView captionText, TextView footerText, TextView hintText) {
    // The base class gets the binding component, root view and local field count before any field
    // here is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.animIdle = animIdle;
    this.animConnected = animConnected;
    this.animError = animError;
    this.animBusy = animBusy;
    this.drawerLayout = drawerLayout;
    this.contentFrame = contentFrame;
    this.templateView = templateView;
    this.headerIcon = headerIcon;
    this.statusIcon = statusIcon;
    this.actionIcon = actionIcon;
    this.extraIcon = extraIcon;
    this.trailingIcon = trailingIcon;
    this.overlay = overlay;
    this.contentRow = contentRow;
    this.cardContainer = cardContainer;
    this.infoRow = infoRow;
    this.topBar = topBar;
    this.bottomRow = bottomRow;
    this.navigationView = navigationView;
    this.mainContainer = mainContainer;
    this.detailText = detailText;
    this.timeText = timeText;
    this.messageText = messageText;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.footerText = footerText;
  }

  public static final int DEFAULT_INDEX = 0;

  /** Inflates mainui_activity and binds it through the app's data-binding mapper. */
  public static MainActivityBinding inflate(LayoutInflater inflater) {
    // A null parent with attachToRoot false leaves the root detached and drops the root's layout
    // parameters that need a parent, so the caller must attach the root itself, for example
    // through setContentView.
    View root = inflater.inflate(R.layout.mainui_activity, null, false);
    // The mapper chooses the concrete binding class from the layout id, and a binder of any other
    // type would throw at this cast.
    return (MainActivityBinding) new DataBinderMapperImpl().getDataBinder(null, root, R.layout.mainui_activity);
  }

  // Names the main screen uses for its views.
  /** The connect button area. */
  public ConstraintLayout getRootLayout() {
    // Same object as the public mainContainer field, so either path reaches the one view.
    return mainContainer;
  }

  /** The selected-server row (flag, name, delay). */
  public RelativeLayout getHeaderLayout() {
    return topBar;
  }

  /** The toolbar icon that opens the drawer. */
  public ImageView getCloseIcon() {
    // Returns extraIcon; getter and field names differ, so search for both when tracing where a
    // view is used.
    return extraIcon;
  }

  /** The toolbar icon that opens the locals screen. */
  public ImageView getLocalsIcon() {
    return trailingIcon;
  }

  /** The selected server's flag. */
  public ImageView getLeftIcon() {
    // Returns headerIcon, not statusIcon, which is the icon StateCallback swaps on each state
    // change.
    return headerIcon;
  }

  /** The drawer's panel. */
  public FullScreenNavigationView getDrawerContent() {
    return navigationView;
  }

  /** The drawer menu included in the panel. */
  public OverlayBinding getNavBar() {
    return overlay;
  }
}
