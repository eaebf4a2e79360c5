package ads

import com.almera.android.proxy.data.AdsInfo

/**
 * Keeps AdsInfo lists grouped by ad kind and state; they are plain ArrayLists with no locking of
 * their own.
 */
open class AdCache {

    var positionIds = ArrayList<Int>()
    val cachedBannerAds = arrayListOf<AdsInfo>()
    val loadedAds = arrayListOf<AdsInfo>()
    val cachedInterstitialAds = arrayListOf<AdsInfo>()
    val cachedRewardAds = arrayListOf<AdsInfo>()
    val cachedNativeAds = arrayListOf<AdsInfo>()
    val failedAds = arrayListOf<AdsInfo>()
    val shownAds = arrayListOf<AdsInfo>()
    val clickedAds = arrayListOf<AdsInfo>()
    val closedAds = arrayListOf<AdsInfo>()
    val pendingAds = arrayListOf<AdsInfo>()
    val readyAds = arrayListOf<AdsInfo>()
    val impressionAds = arrayListOf<AdsInfo>()
    val expiredAds = arrayListOf<AdsInfo>()
    val retiredAds = arrayListOf<AdsInfo>()
    val cachedConnectAds = arrayListOf<AdsInfo>()
    val cachedSplashAds = arrayListOf<AdsInfo>()

    // The interstitial lists AdLoadTask picks an id from, by connection state (the same list
    // objects as above): disconnected prefers the splash ids, connected the connect ids.
    @JvmField val interstitial4DC = cachedRewardAds
    @JvmField val interstitial4DCFallback1 = cachedSplashAds
    @JvmField val interstitial4DCFallback2 = cachedInterstitialAds
    @JvmField val interstitial4C = cachedConnectAds
    @JvmField val interstitial4CFallback = failedAds

    companion object {
        // Volatile makes a newly assigned instance visible to other threads at once.
        @Volatile
        @JvmField
        var instance: AdCache? = null

        fun getInstance(): AdCache = instance ?: synchronized(this) {
            instance ?: AdCache().also { instance = it }
        }
    }
}
