// Stand-in for OpenVPN for Android's profile launcher: starts the engine with the profile text the
// backend served.
package de.blinkt.openvpn;

import android.content.Context;

import de.blinkt.openvpn.core.OpenVPNService;

public class ProfileLauncher {
    private final String profile;

    public ProfileLauncher(String profile) {
        this.profile = profile;
    }

    /** Blocks while it connects: run it off the UI thread. */
    public void launch(Context context, int timeoutSeconds) {
        OpenVPNService.start(profile, timeoutSeconds);
    }
}
