/*
 * A VPN service that runs an auto-disconnect countdown and tears down the OpenVPN connection.
 * onCreate may go foreground and registers MsgReceiver on the application context for three
 * actions; onDestroy unregisters it and cancels the timer. A connect-info broadcast records
 * traffic baselines, sets an exact wake-up alarm for the configured number of minutes and starts a
 * countdown timer. When the alarm fires, stopVpnService notifies the home screen, stops OpenVPN,
 * cancels timers, resets shared timer texts and stops the service. A connect_stop broadcast
 * cancels only the countdown, leaving the alarm set.
 */
package com.almera.android.proxy.safe;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.TrafficStats;
import android.net.VpnService;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.blankj.utilcode.util.LogUtils;
import com.almera.android.proxy.App;
import com.almera.android.proxy.R;
import com.almera.android.proxy.ui.main.MainAdActivity;
import com.almera.android.proxy.utils.AdHelper;
import com.tencent.mmkv.MMKV;

import de.blinkt.openvpn.core.OpenVPNService;

import timer.ProxyCountDownTimer;

import java.util.Calendar;

import adcore.AdEnums;
import appstate.VpnState;

public class GearProxyService extends VpnService {
    public static final int DEFAULT_CONNECT_TYPE = 0;
    /**
     * This class only ever resets this value to 0, each time the countdown timer is dropped.
     */
    public long timerBaseTime = 0;
    public CountDownTimer autoDisconnectTimer;
    public MsgReceiver msgReceiver;

    /**
     * Static and given the instance, so the receiver can call it through GearProxyService.this.
     */
    public static void stopVpnService(GearProxyService proxyService) {
        // 发送广播通知首页
        Intent intent = new Intent("home_fragment_broadcast");
        // Type 1 is the value the home screen receives for a stop. setPackage limits delivery of
        // this broadcast to this app.
        intent.putExtra("broadcast_type", 1);
        intent.setPackage(proxyService.getPackageName());
        proxyService.sendBroadcast(intent);

        //初始化成功标记
        App.initDone = false;
        // If stopVPN throws RemoteException, the steps after it are skipped, so the catch sets the
        // state again and cancels the timeout timer.
        try {
            OpenVPNService.stopVPN();
            if (MainAdActivity.timeOutTimer != null) {
                MainAdActivity.timeOutTimer.cancel();
                Log.d("TIMEOUT_SER", "cancel");
            }

            if (proxyService.autoDisconnectTimer != null) {
                proxyService.autoDisconnectTimer.cancel();

            }
            App.connectionState = VpnState.ConnectionState.DISCONNECTED;
        } catch (RemoteException e) {
            e.printStackTrace();
            App.connectionState = VpnState.ConnectionState.DISCONNECTED;
            if (MainAdActivity.timeOutTimer != null) {
                MainAdActivity.timeOutTimer.cancel();
            }
        }
        // Resets the shared timer texts and elapsed time so screens read zero after the
        // disconnect.
        AdEnums.connectTimeText = "00:00:00";
        AdEnums.timerText = "00:00:00";
        AdEnums.elapsedTime = 0L;

        // Runs after the shared state is already DISCONNECTED, so a failure here is only logged
        // and does not undo that state.
        try {
            Intent stopIntent = new Intent(App.appContext, VpnService.class);
            App.appContext.stopService(stopIntent);
            proxyService.stopSelf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void scheduleAutoDisconnect() {
        Log.d("TIME-TASK","start:START");
        MMKV settings = MMKV.mmkvWithID("vpn_settings");
        // Minutes before the automatic disconnect, stored in MMKV; it is 5 when the key has never
        // been written.
        int autoDisconnectTime = settings.decodeInt("auto_disconnect_time", 5);
        Intent intent = new Intent();
        intent.setAction("com.tamingtask.taming.ALARM_WAKE_ACTION");
        PendingIntent pendingIntent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The same request code and action give the same PendingIntent every time. That is why
            // the cancel below removes any earlier alarm, so only one auto-disconnect alarm is
            // ever pending.
            pendingIntent = PendingIntent.getBroadcast(App.appContext, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        }else{
            pendingIntent = PendingIntent.getBroadcast(App.appContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        }
        AlarmManager alarmm = (AlarmManager) App.appContext.getSystemService(ALARM_SERVICE);
        alarmm.cancel(pendingIntent);
        // For the default 5 minutes this gives 5*60*1000 = 300000 ms. The 1000L makes only the
        // last multiplication long.
        long delayMills =autoDisconnectTime*60*1000L;
        // RTC_WAKEUP takes wall-clock milliseconds, so changing the device clock moves when the
        // alarm fires.
        long triggerAtMillis = delayMills + Calendar.getInstance().getTimeInMillis();
        LogUtils.d("TIME-TASK","时间:"+triggerAtMillis);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // setExactAndAllowWhileIdle also fires during Doze on Android 6.0 and later.
            alarmm.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent); //6.0以上
        } else {
            alarmm.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);//6.0以下
        }
        LogUtils.d("TIME-TASK","start:FINISH");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Notification notification = AdHelper.buildConnectionNotification(this, getString(R.string.home_button_connecting));
            // From Android O on, the service runs in the foreground with a "connecting"
            // notification.
            startForeground(20004, notification);
        }
        // 注册连接信息、停止连接与定时断开广播
        msgReceiver = new MsgReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("update_connect_info_broadcast");
        filter.addAction("connect_stop");
        filter.addAction("com.tamingtask.taming.ALARM_WAKE_ACTION");
        // Registered on the application context, so onDestroy must unregister it on that same
        // context. Not exported: only this app's own broadcasts and alarm reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            App.appContext.registerReceiver(msgReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            App.appContext.registerReceiver(msgReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        try {
            // unregisterReceiver throws if the receiver is not registered, and the catch keeps
            // that from stopping the teardown.
            if (msgReceiver != null) {
                App.appContext.unregisterReceiver(msgReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancels the countdown so its ticks stop once the service is gone.
        if (autoDisconnectTimer != null) {
            autoDisconnectTimer.cancel();
            autoDisconnectTimer = null;
            timerBaseTime = 0;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


    /**
     * An inner class rather than static, so it can reach and replace the service's timer fields.
     */
    public class MsgReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("connect_stop".equals(intent.getAction())) {
                if (autoDisconnectTimer != null) {
                    autoDisconnectTimer.cancel();
                    timerBaseTime = 0;
                    autoDisconnectTimer = null;
                }

            } else if ("com.tamingtask.taming.ALARM_WAKE_ACTION".equals(intent.getAction())) {
                Log.d("TIME-TASK","--Action:"+intent.getAction());
                GearProxyService.stopVpnService(GearProxyService.this);
            } else if (intent.getIntExtra("connect_type", 0) == DEFAULT_CONNECT_TYPE) {
                // 启动倒计时
                try {
                    // When a timer already exists it is cancelled, the traffic baselines are
                    // zeroed, and the alarm and the timer start again from the beginning.
                    if (autoDisconnectTimer != null) {
                        autoDisconnectTimer.cancel();
                        timerBaseTime = 0;
                        AdEnums.startTxBytes = 0L;
                        AdEnums.startRxBytes = 0L;
                        scheduleAutoDisconnect();
                        autoDisconnectTimer.start();
                    } else {
                        // On the first start the expired flag is cleared, and the baselines are
                        // set to the device-wide byte totals from TrafficStats.
                        AdEnums.timerExpired = false;
                        AdEnums.startRxBytes = TrafficStats.getTotalRxBytes();
                        AdEnums.startTxBytes = TrafficStats.getTotalTxBytes();
                        scheduleAutoDisconnect();
                        // Runs for 86400000 ms, which is 24 hours, ticking every 1000 ms. Keeping
                        // the instance makes later broadcasts take the restart branch instead.
                        autoDisconnectTimer = new ProxyCountDownTimer(GearProxyService.this, 86400000L, 1000L).start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
