/*
 * Runs one of three configuration jobs against the shared AdsConfigManager, chosen by kind,
 * reading the manager's context for every network call. Kinds 0 and 1 build a query from the app
 * id and device id and hand their requests to RequestQueueManager. The listeners then handle the
 * replies later, so run returns before any reply arrives.
 */
package quadaVia;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.LogUtils;
import com.almera.android.proxy.App;
import com.almera.android.proxy.safe.SafeInfoUtils;

import adevents.AdEventReporter;
import config.AppConfig;

import kotlin.jvm.internal.Ref;

import app.network.RequestQueueManager;

/**
 * Configuration jobs run on the pool. kind 0: fetch the ads configuration from the server. kind 1:
 * fetch the app configuration and send the device setup info. Any other kind: load the ads
 * configuration, from the cache when it holds one.
 */
public final class AdsConfigTask implements Runnable {
    public final AdsConfigManager manager;
    public final int kind;

    public AdsConfigTask(AdsConfigManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void run() {
        Context context = manager.context;
        // The query is built for every kind, but only the two request branches use it.
        String query = "?applianceId=" + AppConfig.APPID + "&payloadName=" + SafeInfoUtils.getDeviceId(context);
        switch (kind) {
            case 0:
                // GetStringRequest takes its URL in a Kotlin Ref.ObjectRef holder, so the string
                // is set on element rather than passed directly.
                Ref.ObjectRef<String> url = new Ref.ObjectRef<>();
                url.element = AppConfig.BASE_URL + "middleground/openplatform/application/release1.0/advertise/config" + query;
                RequestQueueManager.getInstance(context).addToQueue(new GetStringRequest(url, new AdsConfigListener(manager), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        // Appending "" turns a null error message into the text "null" in the log.
                        // A success goes to AdsConfigListener instead, so this FAILED report is
                        // the only outcome sent from here.
                        LogUtils.d("ADS_INFO_ERROR", volleyError.getMessage() + "");
                        AdEventReporter.INSTANCE.report(AdEventReporter.StateListener.ResultStatus.FAILED);
                    }
                }));
                break;
            case 1:
                RequestQueueManager.getInstance(context).addToQueue(new ConfigGetRequest(AppConfig.BASE_URL + "middleground/openplatform/application/release1.0/app/config" + query, new ConfigResponseListener(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        LogUtils.d("CONFIG_JSON_ERROR", volleyError.getMessage() + "");
                    }
                }));
                // gaid starts as "" so that a failed lookup still lets the setup task below run,
                // with an empty id.
                String gaid = "";
                try {
                    gaid = SafeInfoUtils.getGaid(context);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // BackgroundTask runs directly on this thread, right after the config request is
                // queued, so it does not wait for that request's reply.
                new BackgroundTask(gaid, SafeInfoUtils.getDeviceId(context), App.countryCode, manager).run();
                break;
            default:
                manager.loadAdsConfig();
                break;
        }
    }
}
