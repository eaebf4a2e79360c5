package ads

import adcore.AdCacheStore
import adevents.AdEvents
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.utils.AdHelper
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError
import java.util.Date

/**
 * Relays one banner's load and interaction callbacks to the cache, the event tracker and the
 * per-position counters.
 */
class BannerAdListener(val adHolder: BannerAdHolder) : AdListener() {

    override fun onAdClicked() {
        super.onAdClicked()
        AdHelper.recordAdClick(adHolder.ad.adPosition, 1)
        LogUtils.d("ADS_B", "广告点击")
    }

    override fun onAdFailedToLoad(p0: LoadAdError) {
        super.onAdFailedToLoad(p0)
        LogUtils.d("ADS_B" , "Failed----$p0")
        // A failed load drops the cache slot, so the position no longer holds this ad.
        AdCacheStore.removeCache(adHolder.ad.adCachePosition)
        AdEvents.track(
            AdEvents.EventType.AdEventKind.FAILED,
            BannerAdHolder.adPosition,
            adHolder.ad.adCachePosition,
            adHolder.ad.adType
        )
    }

    override fun onAdImpression() {
        super.onAdImpression()
        AdHelper.recordAdShow(adHolder.ad.adPosition, 1)
        LogUtils.d("ADS_B", "广告展示")
    }

    override fun onAdLoaded() {
        super.onAdLoaded()
        // Load flags are set before the cache entry is built from this same ad object.
        adHolder.ad.loading = false
        adHolder.ad.finish = true
        // Date().time stamps the entry with the load moment in epoch milliseconds.
        val info = AdCacheStore.createCacheEntry(adHolder.ad, Date().time)
        AdCacheStore.putCache(adHolder.ad.adCachePosition, info)
        AdEvents.track(
            AdEvents.EventType.AdEventKind.LOADED,
            BannerAdHolder.adPosition,
            adHolder.ad.adCachePosition,
            adHolder.ad.adType
        )
    }

    override fun onAdOpened() {
        super.onAdOpened()
        AdHelper.recordAdClick(adHolder.ad.adPosition, 1)
        AdHelper.updateAdShowTime(adHolder.ad.adPosition)
        LogUtils.d("ADS_B","广告打开")
    }
}
