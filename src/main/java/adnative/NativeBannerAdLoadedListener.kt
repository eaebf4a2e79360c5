/*
 * Stores a loaded native ad on the banner holder's ad, caches that ad under its slot with the load
 * time, and posts a LOADED event to registered screens.
 */
package adnative

import adcore.AdCacheStore
import adevents.AdEvents
import ads.BannerAdHolder
import com.google.android.gms.ads.nativead.NativeAd
import java.util.Date

/** Native banner loaded: the banner slot keeps the native ad and is marked loaded. */
class NativeBannerAdLoadedListener(private val holder: BannerAdHolder) : NativeAd.OnNativeAdLoadedListener {
    override fun onNativeAdLoaded(nativeAd: NativeAd) {
        holder.ad.adMobNativeBannerAd = nativeAd
        holder.ad.isLoading = false
        holder.ad.isFinish = true
        // Stored after isLoading and isFinish are set, so the cached banner already reads as
        // finished.
        AdCacheStore.putCache(holder.ad.adCachePosition, AdCacheStore.createCacheEntry(holder.ad, Date().time))
        AdEvents.track(AdEvents.Listener.AdEventKind.LOADED, holder.ad.adPosition, holder.ad.adCachePosition, holder.ad.adType)
    }
}
