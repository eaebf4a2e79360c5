/*
 * Sends a GET to urlRef.element, which is read once at construction, so later changes to the ref
 * do not change the URL. Both listeners are passed to the base request, and every attempt adds the
 * headers from SafeInfoUtils.buildHeaders().
 */
package quadaVia

import com.android.volley.AuthFailureError
import com.android.volley.Request
import com.android.volley.Response
import com.almera.android.proxy.safe.SafeInfoUtils
import kotlin.jvm.internal.Ref
import app.network.StringRequest as BaseStringRequest

class AuthHeaderRequest(
    urlRef: Ref.ObjectRef<String>,
    priceListener: AdsPriceListener?,
    errorListener: Response.ErrorListener
) : BaseStringRequest(
    Request.Method.GET, urlRef.element, priceListener, errorListener
) {
    @Throws(AuthFailureError::class)
    override fun getHeaders(): MutableMap<String, String>? {
        return SafeInfoUtils.buildHeaders()
    }
}
