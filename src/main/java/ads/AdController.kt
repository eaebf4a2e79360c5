/*
 * Routes ad loading and interstitial display for the app through one shared controller. loadAd
 * dispatches by ad type: interstitial and native requests are posted to the UI thread as an
 * AdLoadTask, and banners go straight to the shared quadaVia.AdManager under a lock on it.
 * checkInterstitialAd and showAd both read the two interstitial cache slots in AdStore,
 * INTERSTITIAL4C and INTERSTITIAL4DC, and clear a slot whose ad reports a frequency cap. showAd
 * passes a usable entry to showInterstitialAd, which either schedules an InterstitialShowTask at
 * once or waits for a later screen to be created, and the outcome is written to
 * MainAdActivity.adShowing.
 */
package ads

import adcore.AdEnums
import adcore.AdEnums.AdCachePosition
import adcore.AdEnums.AdCachePosition.INTERSTITIAL4C
import adcore.AdEnums.AdPosition
import adcore.AdCacheStore as AdStore
import android.app.Activity
import android.content.Context
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ThreadUtils
import com.blankj.utilcode.util.Utils
import com.almera.android.proxy.App
import com.almera.android.proxy.ui.main.MainAdActivity
import com.almera.android.proxy.utils.AdHelper
import com.google.android.gms.ads.AdActivity

/**
 * Singleton through getInstance; holds quadaVia.AdManager and remembers the last context passed to
 * loadAd.
 */
class AdController {

    /**
     * Set once in init from App.appContext; it is nullable, and while it is null banner requests
     * are skipped without any notice.
     */
    @JvmField var adManager: quadaVia.AdManager? = null


    /**
     * Every loadAd call overwrites this, even with null. showAd passes it back into loadAd after a
     * failed show, so the reload uses the last context given to loadAd, not the activity given to
     * showAd.
     */
    var context: Context? = null

    init {
        adManager = quadaVia.AdManager.getInstance(App.appContext)
    }
    private val nativeAdManager = NativeAdManager.getInstance()
    private val interstitialAdManager = InterstitialAdManager.getInstance()
    private val appAdManager = AdManager.instance



    // The names other screens use for loadAd and checkInterstitialAd.
    fun reloadAd(adType: AdEnums.AdType, adPosition: AdEnums.AdPosition?, context: Context?) = loadAd(adType, adPosition, context)
    fun shouldShowAd(connectedOnly: Boolean) = checkInterstitialAd(connectedOnly)

    /**
     * The defaults let callers pass only the type, with position NULL and the application context.
     * The context is stored before the type is checked, so it changes even for types that do
     * nothing.
     */
    fun loadAd(adType: AdEnums.AdType, adPosition: AdEnums.AdPosition? =AdEnums.AdPosition.NULL, context:Context?=App.appContext) {
        this.context = context
        when (adType){
            AdEnums.AdType.INTERSTITIALAD ->{
                if (context != null) {
                    // The third argument is 0 here and 1 in the native branch; it is the only
                    // difference between the two posted tasks. A null context skips the
                    // interstitial request entirely.
                    ThreadUtils.runOnUiThread (AdLoadTask(this, adPosition, 0))
                }
            }

            AdEnums.AdType.BANNERAD ->{
                if (context != null) {
                    // Locking on the manager instance keeps banner requests from different threads
                    // from entering loadBannerAd together. The cache position and source are
                    // fixed, whatever adPosition was passed.
                    adManager?.let { manager ->
                        kotlin.synchronized(manager) {
                            manager.loadBannerAd(AdEnums.AdCachePosition.BANNER4NORMAL, AdEnums.AdSource.ADMOB)
                        }
                    }
                }
            }
            AdEnums.AdType.NATIVEAD -> {
                // Unlike the other two types, a native request is posted even when context is
                // null.
                ThreadUtils.runOnUiThread (AdLoadTask(this, adPosition, 1))
            }
            else -> {}
        }
    }

    /**
     * 插页缓存已加载完成或已被频控时返回 true，被频控的缓存会先被清除
     * @param connectedOnly 只检查 INTERSTITIAL4C 缓存
     */
    fun checkInterstitialAd(connectedOnly: Boolean): Boolean {
        // Worked case: INTERSTITIAL4C holds an ad that is still loading (isFinish false) but has
        // isFrequencyCap true. isConnectedCacheHit is then false and isConnectedFreqCap is true,
        // so the slot is cleared and the method still returns true.
        val isConnectedCacheHit = AdStore.hasAd(INTERSTITIAL4C) &&
                AdStore.getEntry(INTERSTITIAL4C)?.interstitialAd?.isFinish ?: false
        val isNormalCacheHit = AdStore.hasAd(AdCachePosition.INTERSTITIAL4DC) &&
                AdStore.getEntry(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFinish ?: false
        val isConnectedFreqCap = AdStore.getEntry(INTERSTITIAL4C)?.interstitialAd?.isFrequencyCap ?: false
        val isNormalFreqCap = AdStore.getEntry(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFrequencyCap ?: false
        if (isConnectedFreqCap) {
            AdStore.clearAd(INTERSTITIAL4C)
        }
        if (isNormalFreqCap) {
            AdStore.clearAd(AdCachePosition.INTERSTITIAL4DC)
        }
        // With connectedOnly true, an INTERSTITIAL4DC ad counts for nothing, whether it is ready
        // or capped.
        return if (connectedOnly) {
            isConnectedCacheHit || isConnectedFreqCap
        } else {
            isConnectedCacheHit || isNormalCacheHit || isNormalFreqCap || isConnectedFreqCap
        }
    }

    /**
     * 展示内容广告
     * @param position 广告位
     * @param activity 页面
     * @param connectedOnly use only the INTERSTITIAL4C cache
     * @param adCallback 回调
     */
        fun showAd(position: AdPosition, activity: Activity, connectedOnly: Boolean = false,   adCallback: AdCallback? = null) {
            // AdHelper decides for each position. When it refuses, nothing is cleared, no callback
            // fires and adShowing keeps its previous value.
            if (!AdHelper.canShowAd(position)){
                return
            }
            // Here capped slots are cleared before readiness is read, the reverse of
            // checkInterstitialAd, so the hit checks below see the store after any clearing.
            val isConnectedFreqCap =  AdStore.getEntry(INTERSTITIAL4C)?.interstitialAd?.isFrequencyCap ?: false
            val isNormalFreqCap = AdStore.getEntry(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFrequencyCap ?: false
            if (isConnectedFreqCap) {
                AdStore.clearAd(INTERSTITIAL4C)
            }
            if (isNormalFreqCap) {
                AdStore.clearAd(AdCachePosition.INTERSTITIAL4DC)
            }
            // 检查是否可以展示广告
            var isConnectedCacheHit = AdStore.hasAd(INTERSTITIAL4C) &&
                    AdStore.getEntry(INTERSTITIAL4C)?.interstitialAd?.isFinish ?: false
            var isNormalCacheHit = AdStore.hasAd(AdCachePosition.INTERSTITIAL4DC) &&
                    AdStore.getEntry(AdCachePosition.INTERSTITIAL4DC)?.interstitialAd?.isFinish ?: false
            // INTERSTITIAL4C is tried first; INTERSTITIAL4DC is used only when connectedOnly is
            // false. Every failure path calls onFallback, starts a reload for the same position
            // and sets adShowing to false.
            if (isConnectedCacheHit) {
                // A false result means the entry had no interstitial or no AdMob ad object. A true
                // result only means the show was scheduled, not that the ad appeared.
                if (showInterstitialAd(position,activity, AdStore.getEntry(INTERSTITIAL4C),adCallback)) {
                    MainAdActivity.adShowing = true
                }else{
                    adCallback?.onFallback()
                    loadAd(AdEnums.AdType.INTERSTITIALAD, position, context)
                    MainAdActivity.adShowing=false
                }
            } else if (isNormalCacheHit && !connectedOnly) {
                if (showInterstitialAd(position, activity,AdStore.getEntry(AdCachePosition.INTERSTITIAL4DC),adCallback)) {
                    MainAdActivity.adShowing = true
                }else{
                    adCallback?.onFallback()
                    loadAd(AdEnums.AdType.INTERSTITIALAD, position, context)
                    MainAdActivity.adShowing=false
                }
            }else{
                // Reached when neither slot is ready, or when only INTERSTITIAL4DC is ready and
                // connectedOnly is true.
                adCallback?.onFallback()
                loadAd(AdEnums.AdType.INTERSTITIALAD, position, context)
                MainAdActivity.adShowing=false
            }

        }

    /**
     *
     * 核心展示逻辑
     */
    private fun showInterstitialAd(eventPosition: AdPosition, activity: Activity, cacheEntry: AdStore.CacheEntry?,adCallback: AdCallback?): Boolean {
        // Returns true as soon as a show is scheduled. onShow runs before the scheduling, so the
        // callback fires before the ad is on screen.
        LogUtils.d("ADS_S_", "准备展示")

        if (cacheEntry?.interstitialAd == null) {
            // 兜底处理
            LogUtils.d("ADS_S_", "没有广告")

            return false
        } else {
            LogUtils.d("ADS_S_", "进入插页流程")
            val ad = cacheEntry.interstitialAd?.adMobInterstitialAd
            if (ad ==null) {
                return false
            }
                // 回调开始展示
            adCallback?.onShow()

            // Without a callback, the ad is scheduled on the given activity at once. With a
            // callback, it is shown only after another activity is created from this point on.
            if(adCallback==null){
                ThreadUtils.runOnUiThread(InterstitialShowTask(cacheEntry,eventPosition, ad,activity,0))
            }else {
                // 等待目标页面创建后再展示
                ActivityUtils.addActivityLifecycleCallbacks(object :
                    Utils.ActivityLifecycleCallbacks() {
                    // This parameter shadows showInterstitialAd's activity, so the ad is shown on
                    // the newly created screen, not on the one passed to showAd.
                    override fun onActivityCreated(activity: Activity) {
                        super.onActivityCreated(activity)
                        // The AdMob AdActivity is skipped and the listener stays registered,
                        // waiting for the next screen.
                        if (activity is AdActivity) {
                            return
                        } else {
                            when (eventPosition) {

                                // For CONNECTED and NORMAL, the listener is removed only when a
                                // MainAdActivity is created; other screens are passed over. The
                                // last argument (1, 2 or 3) records which branch scheduled the
                                // task.
                                AdPosition.CONNECTED -> {
                                    if (activity is MainAdActivity) {
                                        ActivityUtils.removeActivityLifecycleCallbacks(this)
                                        ThreadUtils.runOnUiThread(
                                            InterstitialShowTask(
                                                cacheEntry,
                                                eventPosition,
                                                ad,
                                                activity,
                                                1
                                            )
                                        )
                                    }
                                }

                                AdPosition.NORMAL -> {
                                    if (activity is MainAdActivity) {
                                        ActivityUtils.removeActivityLifecycleCallbacks(this)
                                        ThreadUtils.runOnUiThread(
                                            InterstitialShowTask(
                                                cacheEntry,
                                                eventPosition,
                                                ad,
                                                activity,
                                                2
                                            )
                                        )
                                    }
                                }

                                else -> {
                                    // Any other position shows on the first screen created that is
                                    // not an AdActivity.
                                    ActivityUtils.removeActivityLifecycleCallbacks(this)

                                    ThreadUtils.runOnUiThread(
                                        InterstitialShowTask(
                                            cacheEntry,
                                            eventPosition,
                                            ad,
                                            activity,
                                            3
                                        )
                                    )
                                }
                            }
                        }


                    }
                })
            }


            return true

        }
    }

    companion object {
    @Volatile
    private var instance: AdController? = null

    fun getInstance(): AdController {
        // Double-checked locking: the @Volatile read skips the lock once the instance exists, and
        // the second null check inside the lock stops two threads from each building a controller.
        return instance ?: synchronized(this) {
            instance ?: AdController().also { instance = it }
        }
    }

    fun get() = getInstance()
}
    /**
     * onShow fires before the show is scheduled; onFallback fires when no cached interstitial
     * could be used. A lambda gives onShow, and onFallback runs it too: the caller goes on either way.
     */
    fun interface AdCallback {
        fun onShow()
        fun onFallback() = onShow()
    }

}
