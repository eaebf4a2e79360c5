package quadaVia

import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.data.TokenInfo
import adcore.AdEnums

internal class TokenSuccessListener(
    private val callback: AdsConfigManager.TokenCallback?
) : Response.Listener<Any> {

    override fun onResponse(response: Any) {
        // This cast is outside the try, so a non-String response throws here and onFailure is not
        // called.
        val responseString = response as String

        // The response carries the token, so only its length is logged
        LogUtils.d("TOKEN_GET_SUCCESS", "length=" + responseString.length)

        try {
            // Use FastJSON to parse as JSONObject
            val json = JSON.parseObject(responseString)

            // Check status code
            val statusCode = json.getInteger("turnBack")
            // A missing "turnBack" gives null, and null == 200 is false, so AdEnums.tokenInfo is
            // left unchanged and the caller is told of the failure.
            if (statusCode == 200) {
                val detailStr = json.getString("detail")

                // Parse nested 'detail' object into TokenInfo
                val info = JSON.parseObject(detailStr, TokenInfo::class.java)

                // Keep the token globally
                AdEnums.tokenInfo = info

                LogUtils.d("TOKEN_GET_EXT", "" + info.expireTime)
                LogUtils.d("TOKEN_GET_TK", if (info.token.isNullOrEmpty()) "empty" else "received")
                callback?.onSuccess()
            } else {
                callback?.onFailure()
            }
        } catch (e: Exception) {
            // Exceptions thrown by onSuccess itself also land here, so onFailure can run after
            // onSuccess.
            e.printStackTrace()
            callback?.onFailure()
            LogUtils.d("TOKEN_GET_Error", e.message + "")
        }
    }
}
