// Stand-in for Google Mobile Ads' nativead.NativeAdOptions: the same options as the older
// formats.NativeAdOptions, whose builder it shares.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions extends com.google.android.gms.ads.formats.NativeAdOptions {
    public static class Builder extends com.google.android.gms.ads.formats.NativeAdOptions.Builder {
    }
}
