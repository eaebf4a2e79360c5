package ads

import adcore.AdEnums
import com.almera.android.proxy.data.MyBannerAd

class BannerAdHolder(val ad: MyBannerAd, val adId: String, cachePosition: AdEnums.AdCachePosition) {

    companion object{
        val placeholder: BannerAdHolder? = null
        /**
         * Shared by every banner holder; banner listeners track events under this value.
         */
        var adPosition = AdEnums.AdPosition.NULL
    }
}
