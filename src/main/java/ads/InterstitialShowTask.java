package ads;

import android.app.Activity;

import com.almera.android.proxy.data.MyInterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Runnable that tags the cached ad wrapper with the show position and then shows the interstitial
 * on the stored activity. Every mode runs the same steps, so the mode value changes nothing
 * observable.
 */
public final class InterstitialShowTask implements Runnable {
    public final int mode;
    public final adcore.AdCacheStore.CacheEntry adHolder;
    public final adcore.AdEnums.AdPosition position;
    public final InterstitialAd interstitialAd;
    public final Activity activity;

    public void run() {
        switch (this.mode) {
            case 0:
                adcore.AdCacheStore.CacheEntry adHolder$instance = this.adHolder;
                adcore.AdEnums.AdPosition adPosition = this.position;
                InterstitialAd ad = this.interstitialAd;
                Activity activity = this.activity;
                InterstitialAdHolder interstitialAdHolder;
                // A null at any link (entry, its ad, or the loader) only skips the position
                // tagging. The interstitial below is still shown.
                if (adHolder$instance != null) {
                    MyInterstitialAd myInterstitialAd = adHolder$instance.interstitialAd;
                    if (myInterstitialAd != null) {
                        interstitialAdHolder = myInterstitialAd.getInterstitialAdLoader();
                        if (interstitialAdHolder != null) {
                            // The position is written before show() is called, so the holder
                            // already carries this position when the ad starts showing.
                            interstitialAdHolder.ad.setAdPosition(adPosition);
                        }
                    }
                }
                // With no interstitial nothing is shown, but the tagging above has already
                // happened.
                if (ad != null) {
                    ad.show(activity);
                }
                return;

            case 1:
                adcore.AdCacheStore.CacheEntry cacheEntry = this.adHolder;
                adcore.AdEnums.AdPosition position = this.position;
                InterstitialAd interstitialAd1 = this.interstitialAd;
                Activity activity1 = this.activity;
                if (cacheEntry != null) {
                    MyInterstitialAd ad1 = cacheEntry.interstitialAd;
                    if (ad1 != null) {
                        InterstitialAdHolder holder = ad1.getInterstitialAdLoader();
                        if (holder != null) {
                            holder.ad.setAdPosition(position);
                        }
                    }
                }
                if (interstitialAd1 != null) {
                    interstitialAd1.show(activity1);
                }
                return;

            case 2:
                adcore.AdCacheStore.CacheEntry cacheEntry2 = this.adHolder;
                adcore.AdEnums.AdPosition position2 = this.position;
                InterstitialAd interstitialAd2 = this.interstitialAd;
                Activity activity2 = this.activity;
                if (cacheEntry2 != null) {
                    MyInterstitialAd ad2 = cacheEntry2.interstitialAd;
                    if (ad2 != null) {
                        InterstitialAdHolder holder2 = ad2.getInterstitialAdLoader();
                        if (holder2 != null) {
                            holder2.ad.setAdPosition(position2);
                        }
                    }
                }
                if (interstitialAd2 != null) {
                    interstitialAd2.show(activity2);
                }
                return;

            // Any mode other than 0, 1 or 2 lands here and behaves exactly like the numbered
            // cases.
            default:
                adcore.AdCacheStore.CacheEntry caseEntry = this.adHolder;
                adcore.AdEnums.AdPosition positionx = this.position;
                InterstitialAd adx = this.interstitialAd;
                Activity activityx = this.activity;
                if (caseEntry != null) {
                    MyInterstitialAd myAd = caseEntry.interstitialAd;
                    if (myAd != null) {
                        InterstitialAdHolder holderx = myAd.getInterstitialAdLoader();
                        if (holderx != null) {
                            holderx.ad.setAdPosition(positionx);
                        }
                    }
                }
                if (adx != null) {
                    adx.show(activityx);
                }
                return;
        }
    }

    /**
     * Every mode stores the four references unchanged. The mode is kept only so run() can switch
     * on it, and values outside 1 and 2 take the default branch.
     */
    public InterstitialShowTask(adcore.AdCacheStore.CacheEntry adHolder, adcore.AdEnums.AdPosition position, InterstitialAd interstitialAd, Activity activity, int i10)
    {
        this.mode = i10;
        switch (i10) {
            case 1:
                this.adHolder = adHolder;
                this.position = position;
                this.interstitialAd = interstitialAd;
                this.activity = activity;
                return;
            case 2:
                this.adHolder = adHolder;
                this.position = position;
                this.interstitialAd = interstitialAd;
                this.activity = activity;
                return;
            default:
                this.adHolder = adHolder;
                this.position = position;
                this.interstitialAd = interstitialAd;
                this.activity = activity;
                return;
        }
    }
}
