// Stand-in for Google Mobile Ads' AdActivity, the SDK's own full-screen ad screen. The stand-in
// shows interstitials without a screen, so nothing starts it.
package com.google.android.gms.ads;

import android.app.Activity;

public class AdActivity extends Activity {
}
