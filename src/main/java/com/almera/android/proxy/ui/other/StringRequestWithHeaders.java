/*
 * A Volley string request whose headers come from SafeInfoUtils.buildHeaders() on every send, with
 * method, URL and callbacks passed to the base class.
 */
package com.almera.android.proxy.ui.other;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.almera.android.proxy.safe.SafeInfoUtils;

import java.util.Map;

import app.network.StringRequest;

public class StringRequestWithHeaders extends StringRequest {
    public StringRequestWithHeaders(ChooseActivity chooseActivity, int method, String hostUrl,
                                    Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, hostUrl, listener, errorListener);
    }

    /**
     * Replaces the inherited headers outright; the superclass map is not merged in.
     */
    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return SafeInfoUtils.buildHeaders();
    }
}
