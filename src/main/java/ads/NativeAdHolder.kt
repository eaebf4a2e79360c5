/*
 * Wraps a native ad with its id and lets callers set the ad's position.
 */
package ads

import adcore.AdEnums
import com.almera.android.proxy.data.MyNativeAd

class NativeAdHolder(@JvmField val ad: MyNativeAd, val adId: String) {
    fun setAdPosition(position: AdEnums.AdPosition) {
        ad.adPosition = position
    }
}
