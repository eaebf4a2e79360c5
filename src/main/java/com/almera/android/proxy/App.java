/*
 * Sets up process-wide state when the application starts. The constructor obtains the shared
 * AdManager and builds a main-thread Handler. onCreate then initializes storage, the ad and
 * attribution SDKs, first-launch bookkeeping and a notification channel. Static fields hold state
 * that other code reads and writes without an instance, such as the connection state, the app
 * context and the ad cache. Heavier setup is deferred: onCreate queues message 0x10 for 500 ms
 * later, and the handler then hands delayedTask to the thread pool to start the status listener
 * and register the broadcast manager.
 */
package com.almera.android.proxy;

import com.bumptech.glide.request.target.ViewTarget;

import config.AppConfig;
import appstate.VpnState;

import android.annotation.SuppressLint;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;

import ads.AdManager;
import appinit.AdsInitListener;
import appinit.AppStatusListener;

import broadcast.BroadcastManager;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.almera.android.proxy.safe.SafeInfoUtils;
import com.google.android.gms.ads.MobileAds;
import com.tencent.mmkv.MMKV;

import de.blinkt.openvpn.core.StatusListener;

import java.util.Calendar;
import java.util.Locale;

import adcore.AdCacheMap;
import adcore.AdCacheStore;
import adcore.AdEnums;

import app.network.ThreadPoolManager;

import kotlin.text.StringsKt;

public class App extends Application {

    public AdManager adManager;
    @SuppressLint("HandlerLeak")
    public Handler messageHandler;
    public Runnable delayedTask;


    public App() {
        // Double-checked lazy creation of the shared AdManager. The unlocked read skips the lock
        // once an instance exists. The second read inside the lock on AdManager.Companion stops
        // two threads from each creating one.
        AdManager manager = AdManager.instance;
        if (manager == null) {
            synchronized (AdManager.Companion) {
                manager = AdManager.instance;
                if (manager == null) {
                    manager = new AdManager(this);
                    AdManager.instance = manager;
                }
            }
        }
        adManager = manager;
        // A Handler built with no Looper argument binds to the constructing thread's looper, which
        // for the Application is the main thread, so handleMessage runs there.
        messageHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0x10) {
                    // Clears every pending message and callback on this handler, so further queued
                    // 0x10 messages are dropped and delayedTask is submitted only once.
                    messageHandler.removeCallbacksAndMessages(null);
                    // The returned instance is not used; the call is made before the static
                    // executor field is read.
                    ThreadPoolManager.getInstance(App.this);
                    // delayedTask runs on a pool thread, not on the main thread.
                    ThreadPoolManager.executor.execute(delayedTask);
                }
            }
        };
    }

    public static VpnState.ConnectionState connectionState = VpnState.ConnectionState.DISCONNECTED;
    public static Context appContext;
    public static boolean initDone = false;
    public static boolean debugMode = false;
    /**
     * Evaluated once when the class loads, so a later change of the default locale is not
     * reflected here.
     */
    public static String countryCode = Locale.getDefault().getCountry();
    public static boolean adShown = false;
    public static boolean interstitialLoaded = false;
    public static AdCacheMap<AdEnums.AdCachePosition, AdCacheStore.CacheEntry> adCacheMap = new AdCacheMap<>();

    static {
        new Bundle();
    }

    /**
     * 安全Token
     */
    public static String safeToken;

    @Override
    public void onCreate() {
        super.onCreate();
        // MMKV must be initialized before any mmkvWithID or defaultMMKV call further down.
        MMKV.initialize(this);
        appContext = getApplicationContext();
        safeToken = SafeInfoUtils.getDeviceId(this);
        // the view tag id may only be set once, before any request
        // onCreate runs once per process, so setTagId fails only if another component set
        // the tag or made a request first.
        ViewTarget.setTagId(R.id.ad_tag_id);

        MMKV settings = MMKV.mmkvWithID("vpn_settings");
        long timeInMillis = Calendar.getInstance().getTimeInMillis();
        // On the very first launch the key is missing and savedTime is 0, which is not today, so
        // need_show_sub becomes true and the current time is stored. A second launch the same day
        // reads today's time and writes false. Any launch on a later day writes true again.
        long savedTime = settings.decodeLong("save_time_in_millis", 0L);
        // the subscription page is shown on any day other than the day of the first launch
        if (!TimeUtils.isToday(savedTime)) {
            int mode = AppConfig.mode;
            MMKV.mmkvWithID("vpn_default").encode("need_show_sub", true);
        } else {
            int mode = AppConfig.mode;
            MMKV.mmkvWithID("vpn_default").encode("need_show_sub", false);
        }
        // Written only while absent, so the stored value keeps the time of the first launch.
        if (savedTime == 0L) {
            settings.encode("save_time_in_millis", timeInMillis);
        }
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", "production");
        // Callbacks registered in onCreate see every activity created afterwards, including the
        // first one.
        registerActivityLifecycleCallbacks(new AdManager.LifecycleCallbacks());
        Adjust.onCreate(config);
        AppUtils.registerAppStatusChangedListener(new AppStatusListener(this));
        try {
            // If initialization throws SecurityException, the volume is not set and startup
            // continues.
            MobileAds.initialize(this, AdsInitListener.INSTANCE);
            MobileAds.setAppVolume(0.2F);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

        // Uses exact case-insensitive equality, so "X86" matches but "x86_64" does not. The flag
        // is only ever set to true, never cleared.
        for (String abi : DeviceUtils.getABIs()) {
            if (StringsKt.equals(abi, "x86", true)) {
                MMKV.defaultMMKV().encode("device_is_x86", true);
            }
        }

        // Turns off LogUtils output for the whole process.
        LogUtils.getConfig().setLogSwitch(false);

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Channels exist only from API 26. Any failure is ignored and startup continues
                // without the channel.
                NotificationChannel channel = new NotificationChannel("COM.TOOLS.PROXY", "Hello VPN", NotificationManager.IMPORTANCE_MIN);
                // The channel is made silent and hidden: no lights, no badge, secret on the lock
                // screen and no sound. These must be set before createNotificationChannel, since
                // the system ignores most later changes to an existing channel.
                channel.enableLights(false);
                channel.setShowBadge(false);
                channel.setLockscreenVisibility(Notification.VISIBILITY_SECRET);
                channel.setSound(null, null);
                getSystemService(NotificationManager.class).createNotificationChannel(channel);
            }
        } catch (Exception e) {}

        // delayedTask is assigned after this message is queued. That works because the message is
        // handled on this same main thread only after onCreate returns and 500 ms pass.
        messageHandler.sendEmptyMessageDelayed(0x10, 500);
        delayedTask = new Runnable() {
            @Override
            public void run() {
                // Lowers the priority of the pool thread itself, so later tasks reusing that
                // thread also run at background priority.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                (new StatusListener()).init(getApplicationContext());
                // Creates the broadcast manager only if none exists yet, then registers it with
                // the application as context.
                if (BroadcastManager.manager == null) {
                    BroadcastManager.manager = new BroadcastManager();
                }
                BroadcastManager.manager.register(App.this);
            }
        };
    }
}
