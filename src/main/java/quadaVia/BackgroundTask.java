/*
 * One Runnable type carries three unrelated jobs, chosen by the kind value that each constructor
 * sets. Kind 0 posts device setup info, kind 1 posts a JSON event report, and kind 2 forwards to
 * DefaultScheduler.schedule. The four Object fields are reused by every kind and cast back in run,
 * so each constructor's choice of slots must match the casts in its case. The first two cases
 * check their arguments for null and then only queue a request, so run itself does no network
 * work.
 */
package quadaVia;

import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.LogUtils;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.EventInternal;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler;
import com.tencent.mmkv.MMKV;

import adcore.AdEnums;

import config.AppConfig;

import kotlin.jvm.internal.Intrinsics;

import app.network.RequestQueueManager;

import java.util.HashMap;

import org.json.JSONObject;

public final class BackgroundTask implements Runnable {
    /**
     * kind selects the case in run. Only the scheduler constructor sets 2, and that value falls to
     * the default case.
     */
    public final int kind;
    public final Object second;
    public final Object third;
    public final Object first;
    public final Object fourth;

    public BackgroundTask(String googleAdsId, String uniqueId, String country, AdsConfigManager owner) {
        this.kind = 0;
        this.first = googleAdsId;
        this.second = uniqueId;
        this.third = country;
        this.fourth = owner;
    }

    public BackgroundTask(DefaultScheduler defaultScheduler, TransportContext transportContext, TransportScheduleCallback transportScheduleCallback, EventInternal eventInternal) {
        this.kind = 2;
        this.first = defaultScheduler;
        this.second = transportContext;
        this.third = transportScheduleCallback;
        this.fourth = eventInternal;
    }

    /**
     * This constructor fills second before first, but the slots still line up with the casts in
     * case 1: the url goes in first, the context in second, the callback in third and the body in
     * fourth.
     */
    public BackgroundTask(Context context, EventReporter.ReportCallback reportCallback, String url, JSONObject requestBody) {
        this.kind = 1;
        this.second = context;
        this.third = reportCallback;
        this.first = url;
        this.fourth = requestBody;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                String googleAdsId = (String) this.first;
                String uniqueId = (String) this.second;
                String country = (String) this.third;
                AdsConfigManager owner = (AdsConfigManager) this.fourth;
                Intrinsics.checkNotNullParameter(googleAdsId, "$googleAdsId");
                Intrinsics.checkNotNullParameter(uniqueId, "$uniqueId");
                Intrinsics.checkNotNullParameter(country, "$country");
                Intrinsics.checkNotNullParameter(owner, "this$0");
                HashMap hashMap = new HashMap();
                hashMap.put("GGLEAdsId", googleAdsId);
                hashMap.put("machineKey", uniqueId);
                hashMap.put("zone", country);
                String appId = AppConfig.APPID;
                Intrinsics.checkNotNullExpressionValue(appId, "APPID");
                hashMap.put("mobileId", appId);
                // apparatusClass joins the model, the OS release and the SDK level with '|'. For
                // example, release 13 with SDK 33 gives "MODEL|Android-13|33", where MODEL is the
                // device's Build.MODEL.
                hashMap.put("apparatusClass", Build.MODEL + '|' + "Android-" + Build.VERSION.RELEASE + '|' + Build.VERSION.SDK_INT);
                JSONObject jsonObject = new JSONObject(hashMap);
                LogUtils.d("IDSUP", jsonObject.toString());
                String setupUrl = Intrinsics.stringPlus(AppConfig.BASE_URL, "software/opensite/mobile/edition1/customers/setupinfo");
                JsonObjectPostRequest request = new JsonObjectPostRequest(jsonObject, setupUrl, SetupResponseListener.instance, SetupCallbacks.setupError);
                // The setup request is queued only while vpn_upload_tag in the default MMKV store
                // is true. AdEnums.uploadTag is used only when that key was never stored.
                // SetupResponseListener clears uploadTag when a reply arrives, so a device without
                // the stored key skips this upload after that.
                if (MMKV.defaultMMKV().decodeBool("vpn_upload_tag", AdEnums.uploadTag)) {
                    EventReporter eventReporter = EventReporter.Companion.getInstance();
                    Context context = owner.context;
                    Intrinsics.checkNotNullParameter(context, "context");
                    // The first_open event is reported before the setup request is queued, so it
                    // is sent even if the request later fails.
                    eventReporter.reportOnce(context, "key_first_open", "first_open");
                    RequestQueueManager.getInstance(owner.context).addToQueue(request);
                    // The finished listener is registered on the whole request queue, not on this
                    // request, and it carries the request it was built with.
                    RequestQueueManager.getInstance(owner.context).getRequestQueue().addRequestFinishedListener(new SetupFinishedListener(request));
                }
                break;

            case 1:
                Context reportContext = (Context) second;
                EventReporter.ReportCallback reportCallback = (EventReporter.ReportCallback) this.third;
                String url = (String) this.first;
                JSONObject requestBody = (JSONObject) this.fourth;
                Intrinsics.checkNotNullParameter(reportContext, "$context");
                Intrinsics.checkNotNullParameter(url, "$links");
                Intrinsics.checkNotNullParameter(requestBody, "$jsonObject");
                // Both listeners wrap the same reportCallback, so the caller learns of success or
                // failure through one object.
                ReportResponseListener responseListener = new ReportResponseListener(reportCallback);
                ReportErrorListener errorListener = new ReportErrorListener(reportCallback);
                ReportRequest reportRequest = new ReportRequest(url, requestBody, responseListener, errorListener);
                RequestQueueManager.getInstance(reportContext).addToQueue(reportRequest);
                break;

            default:
                // This case does no null checks. It passes the four stored objects to
                // DefaultScheduler.schedule in the order the scheduler constructor stored them.
                DefaultScheduler.schedule((DefaultScheduler) this.first, (TransportContext) second, (TransportScheduleCallback) this.third, (EventInternal) this.fourth);
                break;
        }
    }
}
