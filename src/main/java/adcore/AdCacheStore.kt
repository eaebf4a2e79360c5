package adcore

import adcore.AdEnums.AdCachePosition
import com.almera.android.proxy.App
import com.almera.android.proxy.data.MyBannerAd
import com.almera.android.proxy.data.MyInterstitialAd
import com.almera.android.proxy.data.MyNativeAd

/**
 * The one store of loading and loaded ads, one entry per cache slot, kept in App.adCacheMap:
 * what a load callback puts here is what the show and check code reads. The callers name each
 * operation in several ways; every name below is the same operation.
 */
object AdCacheStore {

    /** One slot's ad (interstitial, native or banner) and the time it was stored. */
    class CacheEntry(
        @JvmField val interstitialAd: MyInterstitialAd? = null,
        @JvmField val timestamp: Long = 0,
        @JvmField val nativeAd: MyNativeAd? = null,
        @JvmField val banner: MyBannerAd? = null
    ) {
        /** The report screen's name for the slot's native ad. */
        val ad: MyNativeAd? get() = nativeAd
    }

    fun get(position: AdCachePosition): CacheEntry? = App.adCacheMap[position]
    fun getEntry(position: AdCachePosition) = get(position)
    fun getCache(position: AdCachePosition) = get(position)

    fun contains(position: AdCachePosition) = App.adCacheMap.containsKey(position)
    fun hasAd(position: AdCachePosition) = contains(position)
    fun isLoaded(position: AdCachePosition) = contains(position)
    fun hasCache(position: AdCachePosition) = contains(position)
    fun isCached(position: AdCachePosition) = contains(position)

    fun put(position: AdCachePosition, entry: CacheEntry) {
        App.adCacheMap[position] = entry
    }
    fun putEntry(position: AdCachePosition, entry: CacheEntry) = put(position, entry)
    fun putCache(position: AdCachePosition, entry: CacheEntry) = put(position, entry)

    fun remove(position: AdCachePosition) {
        App.adCacheMap.remove(position)
    }
    fun removeCache(position: AdCachePosition) = remove(position)
    fun clearAd(position: AdCachePosition) = remove(position)
    fun clearEntry(position: AdCachePosition) = remove(position)

    fun createEntry(banner: MyBannerAd, timestamp: Long) = CacheEntry(timestamp = timestamp, banner = banner)
    fun createCacheEntry(banner: MyBannerAd, timestamp: Long) = createEntry(banner, timestamp)
}
