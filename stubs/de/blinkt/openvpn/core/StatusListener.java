// Stand-in for OpenVPN for Android's status init run at App start: logs the engine's state changes.
package de.blinkt.openvpn.core;

import android.content.Context;
import android.util.Log;

public class StatusListener implements VpnStatus.StateListener {

    public void init(Context context) {
        VpnStatus.addStateListener(this);
    }

    @Override
    public void updateState(String state, String message) {
        Log.i("OpenVPN", state + " " + message);
    }
}
