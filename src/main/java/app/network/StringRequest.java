/*
 * Builds a Volley request whose result is the reply text after AdHelper.decryptString. The status
 * code comes from the first present key in a fixed chain, and it selects success, a VolleyError
 * carrying the code, or ending the process, as in JsonBodyRequest. cancel and deliverResponse read
 * and clear the listener field under one lock.
 */
package app.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.almera.android.proxy.utils.AdHelper;

import java.io.UnsupportedEncodingException;

public class StringRequest extends Request<String> {

    public Response.Listener<String> listener;
    public final Object lock = new Object();

    public StringRequest(int method, String url, Response.Listener listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.listener = listener;
        setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1F));
    }

    @Override
    public void cancel() {
        super.cancel();
        synchronized (lock) {
            // Clearing the listener makes any later deliverResponse skip the callback.
            listener = null;
        }
    }

    @Override
    public void deliverResponse(String response) {
        Response.Listener<String> current = null;
        // The listener is copied under the lock and called outside it, so the callback never runs
        // while holding lock and a cancel during the call does not wait on it.
        synchronized (lock) {
            current = listener;
        }
        if (current != null) {
            current.onResponse(response);
        }
    }

    @Override
    public Response<String> parseNetworkResponse(NetworkResponse response) {
        String parsed;
        try {
            parsed = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
        } catch (UnsupportedEncodingException e) {
            // If the header names an unsupported charset, the bytes are decoded with the platform
            // default charset instead of failing.
            parsed = new String(response.data);
        }
        // -1 remains only when none of the keys is present, which reaches the final else and
        // counts as success.
        int status = -1;
        try {
            parsed = AdHelper.decryptString(parsed);
            JSONObject root = JSON.parseObject(parsed);
            // Unlike JsonBodyRequest, "status" is used only when none of the five keys before it
            // exists; e.g. {"turnBack":200,"status":40018} yields 200.
            if (root.containsKey("turnBack")) {
                status = root.getIntValue("turnBack");
            } else if (root.containsKey("condition")) {
                status = root.getIntValue("condition");
            } else if (root.containsKey("returnStatus")) {
                status = root.getIntValue("returnStatus");
            } else if (root.containsKey("ment")) {
                status = root.getIntValue("ment");
            } else if (root.containsKey("backState")) {
                status = root.getIntValue("backState");
            } else if (root.containsKey("status")) {
                status = root.getIntValue("status");
            } else if (root.containsKey("backState")) {
                status = root.getIntValue("backState");
            } else if (root.containsKey("ment")) {
                status = root.getIntValue("ment");
            } else if (root.containsKey("condition")) {
                status = root.getIntValue("condition");
            }
        } catch (Exception e) {
            return Response.error(new VolleyError(e));
        }
        // Success paths deliver the decrypted string, not the raw body.
        if (status == 200) {
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } else if (status == 40017) {
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        } else if (status == 40018) {
            return Response.error(new VolleyError("40018"));
        } else if (status == 40019) {
            return Response.error(new VolleyError("40019"));
        } else if (status == 40020) {
            return Response.error(new VolleyError("40020"));
        } else if (status == 40021) {
            return Response.error(new VolleyError("40021"));
        } else if (status == 44444) {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(0);
            return Response.error(new VolleyError("44444"));
        } else {
            return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
        }
    }
}
