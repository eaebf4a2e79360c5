/*
 * A GET string request for the configuration. Its replies go to ConfigResponseListener, and on
 * every send its headers come wholly from RequestSigner.buildHeaders instead of the base
 * request's.
 */
package quadaVia

import com.android.volley.Request
import com.android.volley.Response
import com.almera.android.proxy.safe.SafeInfoUtils as RequestSigner
import app.network.StringRequest as BaseStringRequest

/**
 * 配置拉取请求，请求头由 RequestSigner 生成。
 */
internal class ConfigGetRequest(
    url: String,
    listener: ConfigResponseListener,
    errorListener: Response.ErrorListener
) : BaseStringRequest(Request.Method.GET, url, listener, errorListener) {

    override fun getHeaders(): MutableMap<String, String> {
        // 附加签名请求头
        return RequestSigner.buildHeaders()
    }
}
