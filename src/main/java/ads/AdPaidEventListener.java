/*
 * Handles a paid-impression callback for a native ad. First it copies the currency, precision type
 * and value in micros into the holder's ad record. Then, for a connected ad with a non-empty IP,
 * it reports the revenue. The value goes to AdsConfigManager only when the stored node icon equals
 * "us" ignoring case. It is always logged as a purchase through the Facebook app events logger for
 * such ads.
 */
package ads;

import android.text.TextUtils;

import quadaVia.AdsConfigManager;

import com.blankj.utilcode.util.LogUtils;
import com.facebook.appevents.AppEventsLogger;
import com.almera.android.proxy.App;
import com.google.android.gms.ads.AdValue;
import com.google.android.gms.ads.OnPaidEventListener;
import com.tencent.mmkv.MMKV;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Locale;

public final class AdPaidEventListener implements OnPaidEventListener {
    /**
     * Holder whose ad record is both updated and read here. Its ad must be non-null, because every
     * callback dereferences it.
     */
    public final NativeAdHolder owner;

    public AdPaidEventListener(NativeAdHolder owner) {
        this.owner = owner;
    }

    public void onPaidEvent(AdValue adValue) {
        NativeAdHolder holder = this.owner;

        LogUtils.i("ADS_N", "广告PaidEvent--" + holder.ad.getAdPosition());

        // These values are stored before any check, so disconnected ads also keep their latest
        // paid value.
        holder.ad.setCurrency(adValue.getCurrencyCode());
        holder.ad.setPrecisionType(adValue.getPrecisionType());
        holder.ad.setValueMicros(adValue.getValueMicros());

        // The node icon is read from the connection_data store, with "NULL" as the default.
        String node = MMKV.mmkvWithID("connection_data").decodeString("nodeIcon", "NULL");
        String nodeLower = null;
        if (node != null) {
            nodeLower = node.toLowerCase(Locale.getDefault());
        }

        if (holder.ad.isConnectedAd()) {
            LogUtils.i("ADS_N", "广告PaidEvent--currencyCode--" + adValue.getCurrencyCode());
            LogUtils.i("ADS_N", "广告PaidEvent--precisionType--" + adValue.getPrecisionType());
            LogUtils.i("ADS_N", "广告PaidEvent--valueMicros--" + adValue.getValueMicros());
            LogUtils.i("ADS_N", "广告PaidEvent--ip--" + holder.ad.getIp());

            if (!TextUtils.isEmpty(holder.ad.getIp())) {
                // The comparison ignores case, and a null node fails it, so only a "us" node
                // triggers the upload.
                if (kotlin.text.StringsKt.equals(nodeLower, "us", true)) {
                    AdsConfigManager adsConfigManager = AdsConfigManager.getInstance(App.appContext);

                    String adId = holder.ad.getAdId();
                    String ip = holder.ad.getIp();
                    // Every upload field is converted to a string, including the ad type code,
                    // precision and micros.
                    String typeCode = String.valueOf(holder.ad.getAdType().getTypeCode());
                    String currency = holder.ad.getCurrency();
                    String precision = String.valueOf(holder.ad.getPrecisionType());
                    String micros = String.valueOf(holder.ad.getValueMicros());
                    String country = holder.ad.getCountry();

                    adsConfigManager.uploadAdValue(adId, ip, typeCode, currency, precision, micros, country);
                }

                AppEventsLogger logger = AppEventsLogger.Companion
                        .newLogger(App.appContext);

                // Micros are converted to currency units: for example, 2500000 micros becomes 2.5.
                // Dividing by a power of ten always terminates, so this division cannot throw.
                BigDecimal amount = new BigDecimal(adValue.getValueMicros())
                        .divide(new BigDecimal(1000000));

                LogUtils.i("ADS_N", "广告PaidEvent--purchaseAmount--" + amount);

                // Currency.getInstance throws for a code that is not a valid ISO 4217 currency;
                // such a purchase is not logged.
                try {
                    logger.logPurchase(amount, Currency.getInstance(adValue.getCurrencyCode()));
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
