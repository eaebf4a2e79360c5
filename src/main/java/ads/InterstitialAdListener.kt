/*
 * Turns full-screen callbacks for one interstitial into the app's ad bookkeeping. Showing and
 * closing are tracked with AdEvents, shows and the first click feed AdHelper counters, and a
 * failed show goes to EventReporter. Every callback reads position data from the holder's ad, and
 * the click flag is the only state kept here.
 */
package ads

import adcore.AdCacheStore
import adcore.AdEnums
import adevents.AdEvents
import quadaVia.EventReporter
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.utils.AdHelper
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class InterstitialAdListener(val holder: InterstitialAdHolder) : FullScreenContentCallback() {
    // only the first click is recorded
    var clicked = false
    override fun onAdClicked() {
        super.onAdClicked()
        // The check runs before the flag is set, so a second click finds clicked true and adds
        // nothing; no AdEvents click is tracked for interstitials.
        if (!clicked) {
            AdHelper.recordAdClick(holder.ad.adPosition, 1)
        }
        clicked = true
    }

    override fun onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent()
        AdEvents.track(
                AdEvents.Listener.AdEventKind.CLOSE,
                holder.ad.adPosition,
                holder.ad.adCachePosition,
                AdEnums.AdType.INTERSTITIALAD
        )
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        super.onAdFailedToShowFullScreenContent(adError)
        // The detail text joins code and message, so code 1 with message "x" gives "code:1
        // message:x".
        EventReporter.getInstance().reportAdDetail(
                App.appContext,
                "ad_show_failed",
                holder.ad.adId,
                holder.ad.adPosition.positionId().toString(),
                "code:" + adError.code + " message:" + adError.message
        );
    }

    override fun onAdImpression() {
        super.onAdImpression()
    }

    override fun onAdShowedFullScreenContent() {
        super.onAdShowedFullScreenContent()
        LogUtils.d("ADS_I", "广告展示")
        // The ad is marked shown and its cache position cleared before the SHOWED event and the
        // show counters run.
        holder.ad.isShowed = true
        AdCacheStore.removeCache(holder.ad.adCachePosition)
        AdEvents.track(
                AdEvents.Listener.AdEventKind.SHOWED,
                holder.ad.adPosition,
                holder.ad.adCachePosition,
                AdEnums.AdType.INTERSTITIALAD
        )
        // The show count and the last show time are both keyed by the ad's position, not its cache
        // position.
        AdHelper.recordAdShow(holder.ad.adPosition, 1)
        AdHelper.updateAdShowTime(holder.ad.adPosition)
    }
}
