/*
 * Runnable that tags a cached interstitial with the position it is shown for, then shows the
 * Google interstitial on the given activity. Modes 0, 1, 2 and any other value all run the same
 * steps, so the mode is only stored. Tagging runs before show, so the holder's ad record already
 * carries the position when show is called. The constructor likewise stores the same four values
 * whatever the mode.
 */
package ads;

import android.app.Activity;

import com.almera.android.proxy.data.MyInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

public final class InterstitialShowTask implements Runnable {
    /**
     * Used to pick a case in run, but every value leads to identical behavior.
     */
    public final int mode;
    /**
     * Cache entry whose interstitial wrapper holds the loader. If it is null, tagging is skipped
     * but the ad is still shown.
     */
    public final adcore.AdCacheStore.CacheEntry cacheEntry;
    public final adcore.AdEnums.AdPosition position;
    /**
     * The ad to show. If it is null, nothing is shown, even when the position was tagged.
     */
    public final InterstitialAd interstitialAd;
    public final Activity activity;

    public void run() {
        switch (this.mode) {
            case 0:
                InterstitialAdHolder interstitialAdHolder;
                // Each link in the chain (entry, wrapper, loader) is checked for null. A missing
                // link only skips tagging.
                if (this.cacheEntry != null) {
                    MyInterstitialAd myInterstitialAd = this.cacheEntry.interstitialAd;
                    if (myInterstitialAd != null) {
                        interstitialAdHolder = myInterstitialAd.getInterstitialAdLoader();
                        if (interstitialAdHolder != null) {
                            interstitialAdHolder.ad.setAdPosition(this.position);
                        }
                    }
                }
                if (this.interstitialAd != null) {
                    // The ad is shown on the stored activity, which is passed as given without a
                    // null check here.
                    this.interstitialAd.show(this.activity);
                }
                return;

            case 1:
                if (this.cacheEntry != null) {
                    MyInterstitialAd myInterstitialAd = this.cacheEntry.interstitialAd;
                    if (myInterstitialAd != null) {
                        InterstitialAdHolder holder = myInterstitialAd.getInterstitialAdLoader();
                        if (holder != null) {
                            holder.ad.setAdPosition(this.position);
                        }
                    }
                }
                if (this.interstitialAd != null) {
                    this.interstitialAd.show(this.activity);
                }
                return;

            case 2:
                if (this.cacheEntry != null) {
                    MyInterstitialAd myInterstitialAd = this.cacheEntry.interstitialAd;
                    if (myInterstitialAd != null) {
                        InterstitialAdHolder holder = myInterstitialAd.getInterstitialAdLoader();
                        if (holder != null) {
                            holder.ad.setAdPosition(this.position);
                        }
                    }
                }
                if (this.interstitialAd != null) {
                    this.interstitialAd.show(this.activity);
                }
                return;

            default:
                if (this.cacheEntry != null) {
                    MyInterstitialAd myInterstitialAd = this.cacheEntry.interstitialAd;
                    if (myInterstitialAd != null) {
                        InterstitialAdHolder holder = myInterstitialAd.getInterstitialAdLoader();
                        if (holder != null) {
                            holder.ad.setAdPosition(this.position);
                        }
                    }
                }
                if (this.interstitialAd != null) {
                    this.interstitialAd.show(this.activity);
                }
                return;
        }
    }

    /**
     * Every branch assigns the same four fields, so the mode changes only the value stored in the
     * mode field.
     */
    public InterstitialShowTask(adcore.AdCacheStore.CacheEntry cacheEntry, adcore.AdEnums.AdPosition position, InterstitialAd interstitialAd, Activity activity, int mode)
    {
        this.mode = mode;
        switch (mode) {
            case 1:
                this.cacheEntry = cacheEntry;
                this.position = position;
                this.interstitialAd = interstitialAd;
                this.activity = activity;
                return;
            case 2:
                this.cacheEntry = cacheEntry;
                this.position = position;
                this.interstitialAd = interstitialAd;
                this.activity = activity;
                return;
            default:
                this.cacheEntry = cacheEntry;
                this.position = position;
                this.interstitialAd = interstitialAd;
                this.activity = activity;
                return;
        }
    }
}
