/*
 * Requests AdMob native ads and records each request in AdStore before the ad arrives.
 * fetchNativeAd decides whether a slot needs a new request: an empty slot always gets one, and a
 * filled slot only when its ad was already shown or has been loading for more than 120 seconds.
 * requestNativeAd drops a repeat of the same ad id within 1000 ms, builds a MyNativeAd marked as
 * loading, stores it and calls createAdLoader. createAdLoader starts the load with
 * NativeAdListener and NativeAdLoadListener, both bound to the same NativeAdHolder.
 * lastRequestTime and lastAdId are shared by all calls on the singleton and are not guarded by a
 * lock.
 */
package ads

import adcore.AdEnums
import adcore.AdEnums.AdCachePosition
import adcore.AdCacheStore as AdStore
import quadaVia.EventReporter
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.data.MyNativeAd
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.nativead.NativeAdOptions
import com.tencent.mmkv.MMKV
import java.util.Date

class NativeAdManager {
    /**
     * Together with lastAdId, this is the throttle state for requestNativeAd. Only the most recent
     * id is remembered, so requests that alternate between two ids are never throttled.
     */
    private var lastRequestTime = 0L
    private var lastAdId = ""

    fun fetchNativeAd(
        adId: String,
        position: AdEnums.AdPosition,
        adCachePosition: AdCachePosition,
        adType: AdEnums.AdType,
        adButtonStatus: Int,
        country: String,
        isConnectedAd:Boolean
    ) {
        val cacheEntry = AdStore.getEntry(adCachePosition)
        val hasCache = AdStore.hasAd(adCachePosition)
                if (!hasCache) {
                    requestNativeAd(
                        adType,
                        position,
                        adCachePosition,
                        adId,
                        adButtonStatus,
                        country,
                        isConnectedAd
                    )
                } else {
                    // A slot whose entry has no native ad is left as it is, and no request is
                    // made.
                    val nativeAd = cacheEntry?.nativeAd ?: return

                    // 检查广告状态
                    val now = System.currentTimeMillis()
                    // Example: an ad requested at t and still loading at t+130000 ms is past the
                    // 120000 ms limit, so it is cleared and requested again; at t+60000 ms it is
                    // left alone. A finished ad that was never shown is kept.
                    if (nativeAd.isShowed || (nativeAd.isLoading && (now - nativeAd.requestTime > 120000))) {
                        AdStore.clearAd(adCachePosition) // 清理残留缓存
                        requestNativeAd(
                            adType,
                            position,
                            adCachePosition,
                            adId,
                            adButtonStatus,
                            country,
                            isConnectedAd
                        )
                    }
                }


    }

    private fun requestNativeAd(
        adType: AdEnums.AdType,
        position: AdEnums.AdPosition,
        adCachePosition: AdCachePosition,
        adId: String,
        adButtonStatus: Int,
        countryName: String,
        isConnectedAd: Boolean,
    ) {
        // Example: the same adId at 1000 ms and then at 1800 ms is dropped (800 < 1000), and at
        // 2000 ms it passes. A dropped call returns before the timestamps update, so it does not
        // extend the window.
        val now = System.currentTimeMillis()
        // 防重复请求 1000ms ,同一个广告
        if (lastAdId == adId && now - lastRequestTime < 1000) return
        // Reads the server IP saved in the connection_data MMKV store. A missing value stays null,
        // and any other value is trimmed.
        val currentIP = MMKV.mmkvWithID("connection_data").decodeString("serverIp")
        val ip = if (currentIP == null) {
            null
        } else {
            currentIP.trim().toString()
        }

        // 更新最后请求信息
        lastRequestTime = now
        lastAdId = adId

        var myNativeAd = MyNativeAd().apply {
            this.adType = adType
            this.adPosition = position
            this.adCachePosition = adCachePosition
            this.adId = adId
            this.country = countryName
            this.adButtonStatus = adButtonStatus
            this.ip = ip
            this.isConnectedAd = isConnectedAd
            this.isLoading = true
            this.requestTime = System.currentTimeMillis()
        }
        val holder = NativeAdHolder(myNativeAd, adId)

        LogUtils.d("ADS_N","请求广告开始--" +holder.ad.adId)
        // The entry is stored before the load starts, so fetchNativeAd sees the slot as filled and
        // loading while the request is in flight. It goes under holder.ad.adCachePosition, the
        // slot passed in.
        val cacheEntry = AdStore.CacheEntry(
            nativeAd = holder.ad,
            timestamp = Date().time
        )
        AdStore.putEntry(position = holder.ad.adCachePosition, entry = cacheEntry)
        createAdLoader(holder)
    }
    private fun createAdLoader(holder: NativeAdHolder) {
        // Video in these native ads starts muted.
        val videoOptions = VideoOptions.Builder().setStartMuted(true).build()
        val adOptions = NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
        val request = AdRequest.Builder().build()
        val nativeAdLoader =
            AdLoader.Builder(App.appContext, holder.adId).withAdListener(NativeAdListener(holder))
                .forNativeAd(adlistener.NativeAdLoadListener(holder)).withNativeAdOptions(adOptions)
        nativeAdLoader.build().loadAd(request)
        // The load event is reported right after loadAd is called, before any result arrives.
        EventReporter.getInstance().reportAdLoad(holder.ad.adId, holder.ad.adPosition.positionId().toString())
        // The ad keeps a reference to its holder, and that reference is set only after the load
        // has started.
        holder.ad.nativeAdLoader = holder
    }


    companion object {
        @Volatile
        private var instance: NativeAdManager? = null
        /**
         * Returns the singleton if one exists, without creating it.
         */
        val instanceOrNull: NativeAdManager? get() = instance

        /**
         * Double-checked locking, same pattern as AdController.
         */
        fun getInstance(): NativeAdManager {
            return instance ?: synchronized(this) {
                instance ?: NativeAdManager().also { instance = it }
            }
        }

    }
}
