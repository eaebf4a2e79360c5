package quadaVia

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.almera.android.proxy.safe.SafeInfoUtils as RequestSigner
import app.network.JsonBodyRequest
import org.json.JSONObject

/**
 * Takes params before url, while ReportRequest takes url before params. Keep the order straight
 * when switching between them.
 */
internal class JsonObjectPostRequest(
    params: JSONObject,
    url: String,
    listener: Response.Listener<JSONObject>,
    errorListener: Response.ErrorListener
) : JsonBodyRequest(Request.Method.POST, url, params, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // 附加签名请求头
        return RequestSigner.buildHeaders()
    }
}
