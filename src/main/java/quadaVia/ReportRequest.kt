/*
 * A POST request that sends params as a JSON body to url and passes the JSONObject reply to the
 * listener. On every send it replaces the base headers with those from RequestSigner.buildHeaders.
 */
package quadaVia

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.almera.android.proxy.safe.SafeInfoUtils as RequestSigner
import app.network.JsonBodyRequest
import org.json.JSONObject

/**
 * POST JSON 请求，请求头由 RequestSigner 生成。
 */
internal class ReportRequest(
    url: String,
    params: JSONObject,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonBodyRequest(Request.Method.POST, url, params, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // 附加签名请求头
        return RequestSigner.buildHeaders()
    }
}
