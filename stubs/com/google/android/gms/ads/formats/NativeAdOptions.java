// Stand-in for Google Mobile Ads' formats.NativeAdOptions (nativead.NativeAdOptions shares it): the
// stand-in ads play no video, so the options are taken and not kept.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
