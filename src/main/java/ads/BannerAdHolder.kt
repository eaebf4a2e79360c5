package ads

import adcore.AdEnums
import com.almera.android.proxy.data.MyBannerAd

class BannerAdHolder(val ad: MyBannerAd, val adId: String, cachePosition: AdEnums.AdCachePosition) {

    companion object{
        val placeholder: BannerAdHolder? = null
        /**
         * Shared by every banner holder; the banner listeners track events under each ad's own
         * position instead.
         */
        var adPosition = AdEnums.AdPosition.NULL
    }
}
