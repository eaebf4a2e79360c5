package quadaVia

import com.android.volley.Request
import com.android.volley.Response
import com.almera.android.proxy.safe.SafeInfoUtils
import app.network.StringRequest as BaseStringRequest

/**
 * 附加请求头的GET请求
 */
class HeaderStringRequest(
    url: String?,
    listener: Response.Listener<String>?,
    errorListener: Response.ErrorListener?
) : BaseStringRequest(
    Request.Method.GET, url, listener, errorListener
) {
    /**
     * Every request sends the map from SafeInfoUtils.buildHeaders() as its headers, the same
     * as AuthHeaderRequest.
     */
    override fun getHeaders(): MutableMap<String, String>? {
        return SafeInfoUtils.buildHeaders()
    }
}
