/*
 * Receives the result of one interstitial load started by InterstitialAdManager and updates the
 * MyInterstitialAd held in holder, which the cache entry also refers to. On success it stores the
 * SDK ad object, caches the entry again with a fresh timestamp, reports the load and attaches the
 * paid-event and full-screen listeners. On failure it marks the ad finished and reports the error
 * code and message.
 */
package ads

import adcore.AdCacheStore
import adcore.AdEnums
import adevents.AdEvents
import quadaVia.EventReporter
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import java.util.Date

class InterstitialLoadCallback(private val holder: InterstitialAdHolder) : InterstitialAdLoadCallback() {

    override fun onAdFailedToLoad(adError: LoadAdError) {
        super.onAdFailedToLoad(adError)
        LogUtils.d("ADS_I", "广告错误--" + holder.ad.adPosition + "---" + adError.message)
        holder.ad.isLoading = false
        holder.ad.isFinish = true
        // Setting isShowed makes InterstitialAdManager.requestAd treat a still-cached entry as
        // used up and start a new load on its next call.
        holder.ad.isShowed = true
        val message = adError.message
        // If the error message contains "Frequency", the entry stays cached with isFrequencyCap
        // set; any other error removes it from the cache.
        if (message.contains("Frequency")) {
            holder.ad.isFrequencyCap = true
        } else {
            holder.ad.isFrequencyCap = false
            AdCacheStore.remove(holder.ad.adCachePosition)
        }
        AdEvents.track(
            AdEvents.Listener.AdEventKind.FAILED,
            holder.ad.adPosition,
            holder.ad.adCachePosition,
            AdEnums.AdType.INTERSTITIALAD
        )
        EventReporter.getInstance().reportAdLoadFailed(
            holder.ad.adId, holder.ad.adPosition.id.toString(),
            "code:" + adError.code + " message:" + adError.message
        )

    }

    override fun onAdLoaded(interstitialAd: InterstitialAd) {
        super.onAdLoaded(interstitialAd)
        LogUtils.d("ADS_I", "广告已加载--" + holder.ad.adPosition)
        holder.ad.isLoading = false
        holder.ad.isFinish = true
        holder.ad.adMobInterstitialAd = interstitialAd
        AdCacheStore.put(
            holder.ad.adCachePosition,
            AdCacheStore.CacheEntry(holder.ad, Date().time)
        )
        AdEvents.track(AdEvents.Listener.AdEventKind.LOADED, holder.ad.adPosition, holder.ad.adCachePosition, AdEnums.AdType.INTERSTITIALAD)
        EventReporter.getInstance().reportAdDetail(
            App.appContext, "ad_load_success", holder.ad.adId, holder.ad.adPosition.id.toString()
        )
        interstitialAd.onPaidEventListener = InterstitialPaidEventListener(holder)
        interstitialAd.fullScreenContentCallback = InterstitialAdListener(holder)
    }
}
