/*
 * A signed GET string request whose replies go to AdsConfigListener. Its URL is read from
 * urlHolder.element only once, when the request is built, so later changes to the holder do not
 * reach it.
 */
package quadaVia

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.almera.android.proxy.safe.SafeInfoUtils as RequestSigner
import kotlin.jvm.internal.Ref
import app.network.StringRequest as BaseStringRequest

/**
 * GET 字符串请求，URL 取自 urlHolder，请求头由 RequestSigner 生成。
 */
internal class GetStringRequest(
    urlHolder: Ref.ObjectRef<String>,
    listener: AdsConfigListener,
    errorListener: Response.ErrorListener
) : BaseStringRequest(Request.Method.GET, urlHolder.element, listener, errorListener) {

    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String> {
        // 附加签名请求头
        return RequestSigner.buildHeaders()
    }
}
