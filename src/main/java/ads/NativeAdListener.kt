/*
 * Maps one native ad's load and display callbacks onto the app's ad bookkeeping. Close, load
 * failure and impression each clear the ad's cache position first, then track an AdEvents event
 * under the ad's own type. Load failures are also reported to EventReporter, and impressions feed
 * the AdHelper show count and show time. The click flag is the only state kept in the listener.
 */
package ads

import adcore.AdCacheStore
import adevents.AdEvents
import quadaVia.EventReporter
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.utils.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class NativeAdListener(val holder: NativeAdHolder) : AdListener() {
    // only the first click is recorded
    var clicked = false
    override fun onAdClicked() {
        super.onAdClicked()
        LogUtils.d("ADS_N", "广告点击")
        // Every click is tracked with AdEvents, but the flag check below lets only the first click
        // reach the AdHelper click count.
        AdEvents.track(
                AdEvents.Listener.AdEventKind.CLICK,
                holder.ad.adPosition,
                holder.ad.adCachePosition,
                holder.ad.adType
        )
        if (!clicked) {
            AdHelper.recordAdClick(holder.ad.adPosition, 1)
        }
        clicked = true
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AdCacheStore.removeCache(holder.ad.adCachePosition)
        AdEvents.track(
                AdEvents.Listener.AdEventKind.CLOSE,
                holder.ad.adPosition,
                holder.ad.adCachePosition,
                holder.ad.adType
        )
    }

    /**
     * Unlike the other callbacks, this one does not call super.
     */
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        LogUtils.d("ADS_N", "Failed----" + loadAdError.message)
        AdCacheStore.removeCache(holder.ad.adCachePosition)
        AdEvents.track(
                AdEvents.Listener.AdEventKind.FAILED,
                holder.ad.adPosition,
                holder.ad.adCachePosition,
                holder.ad.adType
        )
        // The reason text reads "code:3 message:x" for code 3 and message "x".
        EventReporter.getInstance().reportAdLoadFailed(
                holder.ad.adId,
                holder.ad.adPosition.positionId().toString(),
                "code:" + loadAdError.code + " message:" + loadAdError.message
        );
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AdCacheStore.removeCache(holder.ad.adCachePosition)
        AdEvents.track(
                AdEvents.Listener.AdEventKind.SHOWED,
                holder.ad.adPosition,
                holder.ad.adCachePosition,
                holder.ad.adType
        )
        // isShowed is set only here, after the cache entry is removed and SHOWED has been tracked.
        holder.ad.isShowed = true
        LogUtils.d("ADS_N", "原生--广告展示--" + holder.ad.adId);
        AdHelper.recordAdShow(holder.ad.adPosition, 1)
        AdHelper.updateAdShowTime(holder.ad.adPosition)
    }
}
