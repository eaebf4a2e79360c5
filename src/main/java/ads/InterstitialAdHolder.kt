/*
 * Pairs an interstitial ad with its ad id for its listener.
 */
package ads

import com.almera.android.proxy.data.MyInterstitialAd

class InterstitialAdHolder(@JvmField val ad: MyInterstitialAd, val adId: String)
