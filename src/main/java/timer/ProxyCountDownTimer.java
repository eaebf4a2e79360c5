/*
 * Connects a CountDownTimer to GearProxyService through the service's timerBaseTime field and
 * static AdEnums fields, which the screens read after each broadcast.
 */
package timer;

import android.content.Intent;
import android.net.TrafficStats;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.almera.android.proxy.safe.GearProxyService;

import java.util.Locale;

import adcore.AdEnums;

/**
 * The connection clock of GearProxyService: every tick it writes the elapsed time since the first
 * tick ("HH:mm:ss") into the shared state and tells the screens; when it runs out the VPN stops.
 */
public class ProxyCountDownTimer extends CountDownTimer {
    private final GearProxyService service;

    public ProxyCountDownTimer(GearProxyService service, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.service = service;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        long now = SystemClock.elapsedRealtime();
        // A base time of 0 means no tick has happened yet, so the first tick stamps it and the
        // elapsed time starts at 0. Because the base is stored on the service, a new timer on the
        // same service keeps counting from the old base.
        if (service.timerBaseTime == 0) {
            service.timerBaseTime = now;
        }
        AdEnums.elapsedTime = now - service.timerBaseTime;
        long seconds = AdEnums.elapsedTime / 1000;
        // Example: an elapsed time of 3,725,000 ms is 3725 s, which formats as 01:02:05. Locale.US
        // keeps ASCII digits.
        AdEnums.timerText = String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        AdEnums.connectTimeText = AdEnums.timerText;
        send(new Intent("gear_connect_time_broadcast"));
        Intent statistics = new Intent("gear_connect_data_statistics");
        // Both counts are device-wide totals minus the values stored in AdEnums.
        statistics.putExtra("rx_bytes", TrafficStats.getTotalRxBytes() - AdEnums.startRxBytes);
        statistics.putExtra("tx_bytes", TrafficStats.getTotalTxBytes() - AdEnums.startTxBytes);
        send(statistics);
    }

    @Override
    public void onFinish() {
        // The flag is set before stopVpnService is called.
        AdEnums.timerExpired = true;
        GearProxyService.stopVpnService(service);
    }

    private void send(Intent intent) {
        // setPackage limits delivery to receivers in this app's own package.
        intent.setPackage(service.getPackageName());
        service.sendBroadcast(intent);
    }
}
