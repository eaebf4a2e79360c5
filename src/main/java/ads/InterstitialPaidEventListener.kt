package ads

import android.text.TextUtils
import com.almera.android.proxy.App
import com.blankj.utilcode.util.LogUtils
import com.facebook.appevents.AppEventsLogger
import com.google.android.gms.ads.AdValue
import com.google.android.gms.ads.OnPaidEventListener
import com.tencent.mmkv.MMKV
import java.math.BigDecimal
import java.util.Currency

/**
 * Paid-event listener of an interstitial, as AdPaidEventListener is for a native ad: the value is
 * kept on the ad; for a connected ad with an ip it is uploaded (on the "us" node) and logged as a
 * purchase.
 */
class InterstitialPaidEventListener(private val holder: InterstitialAdHolder) : OnPaidEventListener {
    override fun onPaidEvent(adValue: AdValue) {
        val ad = holder.ad
        LogUtils.i("ADS_I", "PaidEvent--" + ad.adPosition + "--" + adValue.valueMicros)
        ad.currency = adValue.currencyCode
        ad.precisionType = adValue.precisionType
        ad.valueMicros = adValue.valueMicros
        if (!ad.isConnectedAd || TextUtils.isEmpty(ad.ip)) return
        val node = MMKV.mmkvWithID("connection_data").decodeString("nodeIcon", "NULL")
        if (node.equals("us", true)) {
            quadaVia.AdsConfigManager.getInstance(App.appContext).uploadAdValue(
                ad.adId, ad.ip, ad.adType.getTypeCode().toString(), ad.currency,
                ad.precisionType.toString(), ad.valueMicros.toString(), ad.country
            )
        }
        val amount = BigDecimal(adValue.valueMicros).divide(BigDecimal(1000000))
        AppEventsLogger.Companion.newLogger(App.appContext).logPurchase(amount, Currency.getInstance(adValue.currencyCode))
    }
}
