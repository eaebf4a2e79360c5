package ads

import com.almera.android.proxy.data.AdsInfo

/**
 * Keeps AdsInfo lists grouped by ad position and kind; they are plain ArrayLists with no locking of
 * their own.
 */
open class AdsInfoLists {

    var positionIds = ArrayList<Int>()
    val mainBannerAds = arrayListOf<AdsInfo>()
    val loadedAds = arrayListOf<AdsInfo>()
    val disconnectInterstitialAds = arrayListOf<AdsInfo>()
    val coldSplashInterstitialAds = arrayListOf<AdsInfo>()
    val cachedNativeAds = arrayListOf<AdsInfo>()
    val backInterstitialAds = arrayListOf<AdsInfo>()
    val shownAds = arrayListOf<AdsInfo>()
    val mainBannerNativeAds = arrayListOf<AdsInfo>()
    val connectNativeAds = arrayListOf<AdsInfo>()
    val disconnectNativeAds = arrayListOf<AdsInfo>()
    val coldSplashNativeAds = arrayListOf<AdsInfo>()
    val connectReportNativeAds = arrayListOf<AdsInfo>()
    val mapsNativeAds = arrayListOf<AdsInfo>()
    val backNativeAds = arrayListOf<AdsInfo>()
    val connectInterstitialAds = arrayListOf<AdsInfo>()
    val hotSplashInterstitialAds = arrayListOf<AdsInfo>()

    // The interstitial lists AdLoadTask picks an id from, by connection state (the same list
    // objects as above): disconnected prefers the splash ids, connected the connect ids.
    @JvmField val interstitial4DC = coldSplashInterstitialAds
    @JvmField val interstitial4DCFallback1 = hotSplashInterstitialAds
    @JvmField val interstitial4DCFallback2 = disconnectInterstitialAds
    @JvmField val interstitial4C = connectInterstitialAds
    @JvmField val interstitial4CFallback = backInterstitialAds

    companion object {
        // Volatile makes a newly assigned instance visible to other threads at once.
        @Volatile
        @JvmField
        var instance: AdsInfoLists? = null

        fun getInstance(): AdsInfoLists = instance ?: synchronized(this) {
            instance ?: AdsInfoLists().also { instance = it }
        }
    }
}
