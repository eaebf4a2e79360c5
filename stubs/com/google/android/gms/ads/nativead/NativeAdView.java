// Stand-in for Google Mobile Ads' NativeAdView: the frame a native ad is shown in. Setting the ad
// reports its impression on the next main-thread turn; a tap on the call-to-action view is a click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.MobileAds;

public class NativeAdView extends FrameLayout {
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public void setCallToActionView(View view) {
        view.setOnClickListener(v -> {
            if (nativeAd != null) nativeAd.recordClick();
        });
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        MobileAds.post(ad::recordImpression);
    }
}
