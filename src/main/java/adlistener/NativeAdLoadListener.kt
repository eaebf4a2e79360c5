package adlistener

import adcore.AdCacheStore
import adevents.AdEvents
import ads.AdPaidEventListener
import ads.NativeAdHolder
import com.almera.android.proxy.App
import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.nativead.NativeAd
import quadaVia.EventReporter
import java.util.Date

/**
 * Native ad loaded: the ad goes into its cache slot, marked finished, for the screens to show,
 * and its paid events go to AdPaidEventListener.
 */
class NativeAdLoadListener(private val holder: NativeAdHolder) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        LogUtils.d("ADS_N", "loaded--" + holder.ad.adPosition)
        holder.ad.isLoading = false
        holder.ad.isFinish = true
        holder.ad.adMobNativeAd = nativeAd
        nativeAd.setOnPaidEventListener(AdPaidEventListener(holder))
        AdCacheStore.put(holder.ad.adCachePosition, AdCacheStore.CacheEntry(nativeAd = holder.ad, timestamp = Date().time))
        AdEvents.track(AdEvents.Listener.AdEventKind.LOADED, holder.ad.adPosition, holder.ad.adCachePosition, holder.ad.adType)
        EventReporter.getInstance().reportAdDetail(
            App.appContext, "ad_load_success", holder.ad.adId, holder.ad.adPosition.positionId().toString()
        )
    }
}
