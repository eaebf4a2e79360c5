/*
 * A Volley JSON-body request whose headers come from SafeInfoUtils.buildHeaders() on every send,
 * with method, URL, body and callbacks passed straight to the base class.
 */
package com.almera.android.proxy.ui.other;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.almera.android.proxy.safe.SafeInfoUtils;

import java.util.Map;

import org.json.JSONObject;

import app.network.JsonBodyRequest;

public class FeedbackRequest extends JsonBodyRequest {
    public FeedbackRequest(FeedBackActivity feedBackActivity, int method, String hostUrl, JSONObject postBody,
                           Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, hostUrl, postBody, listener, errorListener);
    }

    /**
     * Returns the built map in place of the inherited headers; nothing from the superclass
     * getHeaders is merged in.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return SafeInfoUtils.buildHeaders();
    }
}
