package quadaVia;

import android.net.Uri;

import com.almera.android.proxy.safe.SafeInfoUtils;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.network.RequestQueueManager;

import util.StringAppender;

/**
 * Reports one ad revenue event by building a query URL from the captured values and queueing it
 * once.
 */
public final class AdValueUploadTask implements Runnable {
    public final String ip;
    public final String adsId;
    public final String adFormat;
    public final String currency;
    public final String precisionType;
    public final String valueMicros;
    public final String country;
    public final AdsConfigManager owner;

    public AdValueUploadTask(String str, String str2, String str3, String str4, String str5, String str6, String str7, AdsConfigManager adsConfigManager) {
        this.ip = str;
        this.adsId = str2;
        this.adFormat = str3;
        this.currency = str4;
        this.precisionType = str5;
        this.valueMicros = str6;
        this.country = str7;
        this.owner = adsConfigManager;
    }

    @Override
    public final void run() {
        String str = this.ip;
        String str2 = this.adsId;
        String str3 = this.adFormat;
        String str4 = this.currency;
        String str5 = this.precisionType;
        String str6 = this.valueMicros;
        String str7 = this.country;
        AdsConfigManager adsConfigManager = this.owner;
        // Every captured value must be non-null; a null throws here before any URL is built.
        Intrinsics.checkNotNullParameter(str, "$ip");
        Intrinsics.checkNotNullParameter(str2, "$adsId");
        Intrinsics.checkNotNullParameter(str3, "$adFormat");
        Intrinsics.checkNotNullParameter(str4, "$currency");
        Intrinsics.checkNotNullParameter(str5, "$precisionType");
        Intrinsics.checkNotNullParameter(str6, "$valueMicros");
        Intrinsics.checkNotNullParameter(str7, "$country");
        Intrinsics.checkNotNullParameter(adsConfigManager, "this$0");
        Ref.ObjectRef valueRef = new Ref.ObjectRef<>();
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.BASE_URL);
        sb.append("middleground/openplatform/application/release1.0/IPAddress/values?applianceId=");
        sb.append((Object) AppConfig.APPID);
        sb.append("&zoneAddress=");
        sb.append(Uri.encode(str));
        sb.append("&advertiseId=");
        // Each call appends a value and then the next parameter name, so values and keys keep
        // alternating in this fixed order. Values are URL-encoded, so a space, '&' or other
        // character in one stays inside its own parameter.
        StringAppender.appendAll(sb, Uri.encode(str2), "&adsPattern=", Uri.encode(str3), "&currency=");
        StringAppender.appendAll(sb, Uri.encode(str4), "&particularity=", Uri.encode(str5), "&adValue=");
        StringAppender.appendAll(sb, Uri.encode(str6), "&commonwealth=", Uri.encode(str7), "&equipId=");
        // The device id comes last, so equipId is always the final parameter.
        sb.append((Object) SafeInfoUtils.getDeviceId(adsConfigManager.context));
        valueRef.element = sb.toString();

        // Failures only log under the ADS_PRICE_ERROR tag; nothing is retried here.
        AuthHeaderRequest mStringRequest = new AuthHeaderRequest(valueRef, new AdsPriceListener(), LogErrorListener.adsPrice);
        RequestQueueManager.getInstance(adsConfigManager.context).addToQueue(mStringRequest);
    }
}
