package appinit

import com.blankj.utilcode.util.LogUtils
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

/** Told by MobileAds once the ad SDK is ready; ads themselves load when the ad config arrives. */
object AdsInitListener : OnInitializationCompleteListener {
    override fun onInitializationComplete(status: InitializationStatus) {
        LogUtils.d("ADS_INIT", "MobileAds ready")
    }
}
