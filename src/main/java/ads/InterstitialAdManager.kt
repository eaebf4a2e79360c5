/*
 * Starts interstitial ad loads for a cache position and decides when an existing cache entry must
 * be replaced. requestAd checks AdCacheStore first and calls loadAd only when the position has no
 * entry, its ad was already shown, or its ad has been loading for more than two minutes. loadAd
 * skips a repeat of the same ad id within one second, builds a MyInterstitialAd marked as loading,
 * caches it at once, reports the load and hands an InterstitialLoadCallback to the SDK. The
 * manager is a singleton, so lastAdId and lastRequestTime throttle all callers together.
 */
package ads

import adcore.AdCacheStore
import adcore.AdEnums
import quadaVia.EventReporter
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.data.MyInterstitialAd
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.tencent.mmkv.MMKV
import java.util.Date

class InterstitialAdManager {
    private var lastRequestTime: Long = 0
    private var lastAdId = ""

    fun requestAd(
        adId: String,
        adPosition: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        adType: AdEnums.AdType,
        country: String,
        isConnectedAd: Boolean
    ) {
        val entry = AdCacheStore.get(adCachePosition)
        if (!AdCacheStore.contains(adCachePosition)) {
            loadAd(adType, adPosition, adCachePosition, adId, country, isConnectedAd)
            return
        }
        val ad = entry?.interstitialAd
        if (ad != null) {
            val now = System.currentTimeMillis()
            // If an ad was requested at 10,000 ms and is still loading at 130,001 ms, it is
            // 120,001 ms old, which is past the 120,000 ms limit, so its entry is dropped and a
            // new load starts. An entry with no interstitialAd, or one that is loaded and not yet
            // shown, is left alone.
            if (ad.isShowed) {
                AdCacheStore.remove(adCachePosition)
                loadAd(adType, adPosition, adCachePosition, adId, country, isConnectedAd)
            } else if (ad.isLoading && now - ad.requestTime > 60000 * 2) {
                AdCacheStore.remove(adCachePosition)
                loadAd(adType, adPosition, adCachePosition, adId, country, isConnectedAd)
            }
        }
    }

    fun loadAd(
        adType: AdEnums.AdType,
        adPosition: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        adId: String,
        country: String,
        isConnectedAd: Boolean
    ) {
        val currentTime = System.currentTimeMillis();
        // Only the same adId within 1000 ms is dropped; a different id starts a new window, so
        // alternating ids are never throttled.
        if (lastAdId.equals(adId) && currentTime - lastRequestTime < 1000) {
            return
        }

        // 创建 MMKV 实例
        val mmkv = MMKV.mmkvWithID("connection_data")

        // 读取 serverIp 的值
        val serverIp = mmkv.decodeString("serverIp", "NULL")
        val ip = serverIp?.trim()?.toString()
        lastRequestTime = currentTime
        lastAdId = adId

        val ad = MyInterstitialAd().apply {
            this.adType = adType
            this.adPosition = adPosition
            this.adCachePosition = adCachePosition
            this.adId = adId
            this.country = country
            this.ip = ip
            this.isConnectedAd = isConnectedAd
            this.isLoading = true
            this.requestTime = System.currentTimeMillis()
        }

        // 创建广告加载器持有者
        val holder = InterstitialAdHolder(ad, adId)

        LogUtils.d("ADS_I", "请求广告开始")
        // The still-loading ad is cached before the SDK call, so requestAd sees an entry for this
        // position and does not start a second load.
        AdCacheStore.put(holder.ad.adCachePosition, AdCacheStore.CacheEntry(holder.ad, Date().time))

        // 构建广告请求
        val adRequest = AdRequest.Builder().build()

        // 报告广告加载
        EventReporter.getInstance().reportAdLoad(
            holder.ad.adId, holder.ad.adPosition.id.toString()
        )

        // 开始加载插页广告
        InterstitialAd.load(App.appContext, holder.adId, adRequest, InterstitialLoadCallback(holder))

        ad.interstitialAdLoader = holder
    }

    companion object {
        @Volatile
        @JvmField
        var instance: InterstitialAdManager? = null

        fun getInstance(): InterstitialAdManager = instance ?: synchronized(this) {
            instance ?: InterstitialAdManager().also { instance = it }
        }
    }
}
