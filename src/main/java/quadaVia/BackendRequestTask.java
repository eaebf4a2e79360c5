/*
 * Wraps one HeaderStringRequest for the shared RequestQueueManager. The constructor used fixes
 * kind, and kind decides how run casts callback and which listeners it attaches.
 */
package quadaVia;

import android.content.Context;

import com.android.volley.Response;

import config.AppConfig;

import app.network.RequestQueueManager;

/**
 * Request task run on the pool. kind 0 fetches the selected node's connection profile from url;
 * kind 1 looks up the place of an IP ("" asks about the caller's own address).
 */
public final class BackendRequestTask implements Runnable {
    public final int kind;
    public final Context context;
    public final String link;
    /**
     * The field is typed as Object. Each constructor stores the callback type that matches the
     * kind it sets, and the casts in run depend on that pairing.
     */
    public final Object callback;

    public BackendRequestTask(Context context, String url, ProfileLoader.Callback callback) {
        this.kind = 0;
        this.context = context;
        this.link = url;
        this.callback = callback;
    }

    public BackendRequestTask(String ip, AdsConfigManager manager, AdsConfigManager.LocalInfoCallback callback) {
        this.kind = 1;
        this.context = manager.context;
        // ip goes in unchanged as the last query parameter.
        this.link = AppConfig.BASE_URL + "middleground/openplatform/application/release1.0/IPAddress/place?applianceId=" + AppConfig.APPID + "&zoneAddress=" + ip;
        this.callback = callback;
    }

    @Override
    public void run() {
        HeaderStringRequest request;
        if (kind == 0) {
            // Only the first constructor sets kind 0, and it stores a ProfileLoader.Callback, so
            // this cast matches.
            ProfileLoader.Callback fileStatus = (ProfileLoader.Callback) callback;
            request = new HeaderStringRequest(link, new LinkResponseListener(link, context, fileStatus), new LinkErrorListener(context, fileStatus));
        } else {
            Response.Listener listener = new LocalInfoListener((AdsConfigManager.LocalInfoCallback) callback);
            // Only the reply listener receives the callback, so an error on this path is handled
            // by the shared localInfo listener, without the callback.
            request = new HeaderStringRequest(link, listener, LogErrorListener.localInfo);
        }
        // For kind 1, context is the manager's context, captured at construction.
        RequestQueueManager.getInstance(context).addToQueue(request);
    }
}
