/*
 * Builds one ad value report URL and queues a request for it. The URL carries the ip, ad id, ad
 * format, currency, precision type, value in micros, country and device id. The constructor only
 * stores the values and run does all the work, so the task can be built wherever the data is known
 * and run later on any executor. Replies go to a new AdsPriceListener, and failures go to the
 * shared LogErrorListener.adsPrice instance.
 */
package quadaVia;

import android.net.Uri;

import com.almera.android.proxy.safe.SafeInfoUtils;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import app.network.RequestQueueManager;

import util.StringAppender;

/**
 * Each field is set once in the constructor and read only by run. All of them must be non-null by
 * the time run starts.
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

    public AdValueUploadTask(String ip, String adsId, String adFormat, String currency, String precisionType, String valueMicros, String country, AdsConfigManager owner) {
        this.ip = ip;
        this.adsId = adsId;
        this.adFormat = adFormat;
        this.currency = currency;
        this.precisionType = precisionType;
        this.valueMicros = valueMicros;
        this.country = country;
        this.owner = owner;
    }

    @Override
    public final void run() {
        // checkNotNullParameter throws at the first null field, so a null value stops the task
        // before any URL is built or any request is queued.
        Intrinsics.checkNotNullParameter(ip, "$ip");
        Intrinsics.checkNotNullParameter(adsId, "$adsId");
        Intrinsics.checkNotNullParameter(adFormat, "$adFormat");
        Intrinsics.checkNotNullParameter(currency, "$currency");
        Intrinsics.checkNotNullParameter(precisionType, "$precisionType");
        Intrinsics.checkNotNullParameter(valueMicros, "$valueMicros");
        Intrinsics.checkNotNullParameter(country, "$country");
        Intrinsics.checkNotNullParameter(owner, "this$0");
        // The finished URL is put into a Ref.ObjectRef holder rather than kept as a plain String,
        // because AuthHeaderRequest takes the holder as its first argument.
        Ref.ObjectRef urlRef = new Ref.ObjectRef<>();
        StringBuilder sb = new StringBuilder();
        sb.append(AppConfig.BASE_URL);
        sb.append("middleground/openplatform/application/release1.0/IPAddress/values?applianceId=");
        sb.append(AppConfig.APPID);
        sb.append("&zoneAddress=");
        // Only the query values go through Uri.encode. AppConfig.BASE_URL and AppConfig.APPID are
        // appended as they are.
        sb.append(Uri.encode(ip));
        sb.append("&advertiseId=");
        // Each call appends a value and then the next parameter name, so values and keys keep
        // alternating in this fixed order. Values are URL-encoded, so a space, '&' or other
        // character in one stays inside its own parameter.
        StringAppender.appendAll(sb, Uri.encode(adsId), "&adsPattern=", Uri.encode(adFormat), "&currency=");
        StringAppender.appendAll(sb, Uri.encode(currency), "&particularity=", Uri.encode(precisionType), "&adValue=");
        StringAppender.appendAll(sb, Uri.encode(valueMicros), "&commonwealth=", Uri.encode(country), "&equipId=");
        // The device id from SafeInfoUtils becomes the value of equipId, the last parameter. It is
        // appended without Uri.encode, unlike the values before it.
        sb.append(SafeInfoUtils.getDeviceId(owner.context));
        urlRef.element = sb.toString();

        AuthHeaderRequest request = new AuthHeaderRequest(urlRef, new AdsPriceListener(), LogErrorListener.adsPrice);
        // The queue is looked up through the owner's context. run returns as soon as the request
        // is queued, before any reply arrives.
        RequestQueueManager.getInstance(owner.context).addToQueue(request);
    }
}
