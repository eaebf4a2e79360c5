/*
 * On a network error it calls onFailure if a callback was given, then logs the message, which
 * shows as "null" when the error has none.
 */
package quadaVia

import com.android.volley.Response
import com.android.volley.VolleyError
import com.blankj.utilcode.util.LogUtils

internal class TokenErrorListener(private val callback: AdsConfigManager.TokenCallback?) : Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        // 触发失败回调
        callback?.onFailure()
        LogUtils.d("TOKEN_GET_Error", error?.message + "")
    }
}
