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

    companion object {
        // Volatile makes a newly assigned instance visible to other threads at once.
        @Volatile
        var instance: AdCache? = null
    }
}
