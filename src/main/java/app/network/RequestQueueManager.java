package app.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.almera.android.proxy.App;
import com.almera.android.proxy.safe.ConfigCallbackAdapter;
import com.almera.android.proxy.safe.ConfigRefreshAdapter;
import com.almera.android.proxy.safe.SafeInfoUtils;

import java.util.Calendar;
import java.util.concurrent.CopyOnWriteArrayList;

import quadaVia.AdsConfigManager;
import adcore.AdEnums;
import config.AppConfig;

public class RequestQueueManager {
    public static RequestQueueManager instance;
    public RequestQueue requestQueue;
    public static Context context;
    public final static CopyOnWriteArrayList<Request> pendingRequests = new CopyOnWriteArrayList<>();
    public static boolean pending = false;

    public RequestQueueManager(Context context) {
        RequestQueueManager.context = context;
        requestQueue = getRequestQueue();
    }

    /**
     * Only the first caller's context is kept.
     */
    public static synchronized RequestQueueManager getInstance(Context context) {
        if (null == instance) {
            instance = new RequestQueueManager(context);
        }
        return instance;
    }

    /**
     * Requests wait here until the config is present and fresh, then go to the queue in arrival
     * order.
     */
    public synchronized <T> void addToQueue(Request<T> request) {
        pendingRequests.add(request);
        // While a fetch is running, later requests only join the list. A failed fetch clears
        // pending, so the next request starts a new one and the waiting ones go out with it.
        if (pending) return;

        pending = true;
        TokenReadyCallback callback = new TokenReadyCallback() {
            @Override
            public void onSuccess() {
                // Under the same lock as addToQueue, so no request joins the list between the
                // hand-over and the clear.
                synchronized (RequestQueueManager.this) {
                    pending = false;
                    for (Request request : pendingRequests) {
                        getRequestQueue().add(request);
                    }
                    pendingRequests.clear();
                }
            }
        };

        if (AdEnums.tokenInfo == null) {
            AdsConfigManager.getInstance(App.appContext).fetchToken(new ConfigCallbackAdapter(callback));
        } else {
            // 最大误差120秒
            long timestamp = Calendar.getInstance().getTimeInMillis() - 120000L;
            // 当前时间 + 间隔 > 过期时间时，重新获取配置
            if (timestamp + AppConfig.getTimeOffset() > AdEnums.tokenInfo.getExpireTime())
                AdsConfigManager.getInstance(App.appContext).fetchToken(new ConfigRefreshAdapter(callback));
            else
                callback.onSuccess();
        }
    }

    /**
     * Told once a valid token is held; releases the waiting requests.
     */
    public interface TokenReadyCallback extends SafeInfoUtils.TokenListener {
        void onSuccess();
    }

    public RequestQueue getRequestQueue() {
        // The queue is created on first use from the stored context.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context);
        return requestQueue;
    }
}
