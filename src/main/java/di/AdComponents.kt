package di

import ads.AdsInfoLists
import ads.AdManager
import ads.InterstitialAdManager
import ads.NativeAdManager

/** Hands quadaVia.AdManager the process-wide ad singletons. */
object AdComponents {
    fun interstitialAdManager() = InterstitialAdManager.getInstance()

    fun nativeAdManager() = NativeAdManager.getInstance()

    /** App builds it when the process starts. */
    fun bannerAdManager(): AdManager = AdManager.instance!!

    fun adsInfoLists() = AdsInfoLists.getInstance()
}
