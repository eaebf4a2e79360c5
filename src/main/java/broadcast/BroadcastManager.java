package broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.almera.android.proxy.App;

/**
 * App-wide receiver, registered once from App: when the VPN service stops (home_fragment_broadcast)
 * an open connection report is closed (h_connect_report_broadcast).
 */
public class BroadcastManager extends BroadcastReceiver {
    public static BroadcastManager manager;

    public void register(App app) {
        app.registerReceiver(this, new IntentFilter("home_fragment_broadcast"));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent close = new Intent("h_connect_report_broadcast");
        close.putExtra("h_connect_report_close", true);
        close.setPackage(context.getPackageName());
        context.sendBroadcast(close);
    }
}
