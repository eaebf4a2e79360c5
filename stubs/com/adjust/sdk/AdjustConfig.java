// Stand-in for the Adjust SDK's (4.x) AdjustConfig: the environment (the stand-in sends nothing, so
// the app token is not kept).
package com.adjust.sdk;

import android.content.Context;

public class AdjustConfig {
    public final String environment;

    public AdjustConfig(Context context, String appToken, String environment) {
        this.environment = environment;
    }
}
