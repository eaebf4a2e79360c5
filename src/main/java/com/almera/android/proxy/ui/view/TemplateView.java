package com.almera.android.proxy.ui.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import transform.NativeAdStyle;

/**
 * Native-ad view of the report and locals screens: the ad's headline, body and call-to-action
 * button, built in code inside a NativeAdView (which counts the ad's impression and clicks). The
 * style's adButtonStatus 0 hides the button; any other status shows it.
 */
public class TemplateView extends FrameLayout {
    private final NativeAdView adView;
    private final TextView headline;
    private final TextView body;
    private final Button callToAction;

    public TemplateView(Context context) {
        this(context, null);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headline = new TextView(context);
        headline.setTypeface(Typeface.DEFAULT_BOLD);
        body = new TextView(context);
        callToAction = new Button(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(headline);
        content.addView(body);
        content.addView(callToAction);
        adView = new NativeAdView(context);
        adView.addView(content);
        adView.setCallToActionView(callToAction);
        addView(adView);
    }

    public void setStyles(NativeAdStyle styles) {
        callToAction.setVisibility(styles.adButtonStatus == 0 ? GONE : VISIBLE);
    }

    public void setNativeAd(NativeAd nativeAd) {
        if (nativeAd == null) return;
        headline.setText(nativeAd.getHeadline());
        body.setText(nativeAd.getBody());
        callToAction.setText(nativeAd.getCallToAction());
        adView.setNativeAd(nativeAd);
    }
}
