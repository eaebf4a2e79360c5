/*
 * Handles banner ad callbacks from the Google Mobile Ads SDK for the ad held by owner. A
 * successful load marks the ad finished and caches it under its cache position, and a failed load
 * or a close removes that cache entry. Every callback except the click reports an event through
 * AdEvents with the ad's position, cache position and type. Clicks and impressions are also
 * counted through AdHelper, and an impression stores the show time for the ad position.
 */
package ads

import adcore.AdCacheStore
import adevents.AdEvents
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.utils.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.Date

class BannerAdListener(private val owner: BannerAdHolder) : AdListener() {

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        LogUtils.d("ADS_B", "Failed----" + loadAdError.message)
        AdCacheStore.remove(owner.ad.adCachePosition)
        AdEvents.track(AdEvents.Listener.AdEventKind.FAILED, owner.ad.adPosition, owner.ad.adCachePosition, owner.ad.adType)
    }

    override fun onAdClicked() {
        super.onAdClicked()
        LogUtils.d("ADS_B", "广告点击")
        AdHelper.recordAdClick(owner.ad.adPosition, 1)
    }

    override fun onAdClosed() {
        super.onAdClosed()
        AdCacheStore.remove(owner.ad.adCachePosition)
        AdEvents.track(AdEvents.Listener.AdEventKind.CLOSE, owner.ad.adPosition, owner.ad.adCachePosition, owner.ad.adType)
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AdEvents.track(AdEvents.Listener.AdEventKind.SHOWED, owner.ad.adPosition, owner.ad.adCachePosition, owner.ad.adType)
        LogUtils.d("ADS_B", "广告展示")
        AdHelper.recordAdShow(owner.ad.adPosition, 1)
        AdHelper.updateAdShowTime(owner.ad.adPosition)
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // The flags are set on owner.ad before the cache entry is built from it, with the current
        // time in milliseconds as the entry's timestamp.
        owner.ad.isLoading = false
        owner.ad.isFinish = true
        val entry = AdCacheStore.createCacheEntry(owner.ad, Date().time)
        AdCacheStore.putCache(owner.ad.adCachePosition, entry)
        AdEvents.track(AdEvents.Listener.AdEventKind.LOADED, owner.ad.adPosition, owner.ad.adCachePosition, owner.ad.adType)
    }
}
