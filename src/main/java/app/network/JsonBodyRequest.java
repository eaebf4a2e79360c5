/*
 * Builds a Volley request that sends a JSONObject body and returns the reply as a JSONObject.
 * parseNetworkResponse runs the reply through AdHelper.decryptString and reads a status code from
 * one of several keys. That code selects a success, a VolleyError whose message is the code, or
 * the end of the process. Any other code counts as success, including 0 when no key is present.
 */
package app.network;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.almera.android.proxy.utils.AdHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解密响应内容，并按其中的状态码返回结果或错误
 */
public class JsonBodyRequest extends JsonRequest<JSONObject> {

    public JsonBodyRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener, errorListener);
        // Timeout starts at 15000 ms with up to 3 retries; with a multiplier of 1 Volley doubles
        // it on each retry, so the attempts wait 15, 30, 60 and 120 s.
        setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1F));
    }

    @Override
    public Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, falling back to PROTOCOL_CHARSET
            // when none is named.
            String jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, PROTOCOL_CHARSET));

            int status;
            try {
                jsonString = AdHelper.decryptString(jsonString);

                com.alibaba.fastjson.JSONObject rootNode = JSON.parseObject(jsonString);

                // Starts from "status", which is 0 when absent because fastjson's getIntValue
                // returns 0 then; the first present key in the chain below replaces it, e.g.
                // {"status":200,"condition":40018} yields 40018 and an error.
                status = rootNode.getIntValue("status");
                if (rootNode.containsKey("turnBack")) {
                    status = rootNode.getIntValue("turnBack");
                } else if (rootNode.containsKey("condition")) {
                    status = rootNode.getIntValue("condition");
                } else if (rootNode.containsKey("returnStatus")) {
                    status = rootNode.getIntValue("returnStatus");
                } else if (rootNode.containsKey("ment")) {
                    status = rootNode.getIntValue("ment");
                } else if (rootNode.containsKey("backState")) {
                    status = rootNode.getIntValue("backState");
                } else if (rootNode.containsKey("status")) {
                    status = rootNode.getIntValue("status");
                } else if (rootNode.containsKey("backState")) {
                    status = rootNode.getIntValue("backState");
                } else if (rootNode.containsKey("ment")) {
                    status = rootNode.getIntValue("ment");
                } else if (rootNode.containsKey("condition")) {
                    status = rootNode.getIntValue("condition");
                }
            } catch (Exception e) {
                // Failures while decrypting or reading the JSON, such as a null root, become a
                // VolleyError wrapping the exception.
                return Response.error(new VolleyError(e));
            }
            // The decrypted text is parsed a second time with org.json so listeners get the
            // declared JSONObject type; a JSONException there becomes a ParseError.
            if (status == 200) {
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } else if (status == 40017) {
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            } else if (status == 40018) {
                return Response.error(new VolleyError("40018"));
            }else if (status == 40019) {
                return Response.error(new VolleyError("40019"));
            }else if (status == 40020) {
                return Response.error(new VolleyError("40020"));
            }else if (status == 40021) {
                return Response.error(new VolleyError("40021"));
            }else if (status == 44444) {
                // Ends the whole app process; the return after these calls is there only because
                // the method must return a value.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                return Response.error(new VolleyError("44444"));
            } else {
                return Response.success(new JSONObject(jsonString), HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException e) {
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            return Response.error(new ParseError(je));
        }
    }
}
