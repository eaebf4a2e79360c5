/*
 * Clears AdEnums.uploadTag when a setup reply arrives, which stops later setup uploads. The reply
 * is only cast and never read.
 */
package quadaVia;

import com.android.volley.Response;

import adcore.AdEnums;

import org.json.JSONObject;

public final class SetupResponseListener implements Response.Listener {
    public static final SetupResponseListener instance = new SetupResponseListener();

    @Override
    public final void onResponse(Object response) {

        JSONObject reply = (JSONObject) response;
        AdEnums.uploadTag = false;
    }
}
