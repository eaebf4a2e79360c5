/*
 * Sends the token request as a POST whose body is the signing parameters as JSON, encrypted with
 * AppConfig.encryptKey and Base64 encoded on a single line. Before the base string request parses
 * the reply, the server's Date header is compared with the device clock. A gap over one minute is
 * saved as difference_time in the default MMKV store. Replies and errors go to
 * TokenSuccessListener and TokenErrorListener.
 */
package quadaVia

import android.util.Base64
import android.util.Log
import com.alibaba.fastjson.JSON
import com.android.volley.AuthFailureError
import com.android.volley.NetworkResponse
import com.android.volley.Request
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.safe.SafeInfoUtils as RequestSigner
import com.tencent.mmkv.MMKV
import config.AppConfig
import java.io.UnsupportedEncodingException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import app.network.StringRequest as BaseStringRequest

internal class TokenRequest(
    url: String,
    successListener: TokenSuccessListener,
    errorListener: TokenErrorListener
) : BaseStringRequest(Request.Method.POST, url, successListener, errorListener) {

    override fun getBodyContentType(): String = "application/json; charset=utf-8"

    override fun getPostBodyContentType(): String = "application/json; charset=utf-8"

    override fun getBody(): ByteArray {
        // If building or serializing the params fails, json stays empty and that empty text is
        // still encrypted and sent.
        var json = ""
        try {
            // 获取加签参数
            val map = RequestSigner.buildSignParams()
            json = JSON.toJSONString(map)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        Log.d("TOKEN_DS", json)

        val key = AppConfig.encryptKey
        return try {
            val encrypted = com.almera.android.proxy.utils.RequestCipher.encrypt(json.toByteArray(charset("UTF-8")), key.toByteArray(charset("UTF-8")))
            // Base64.NO_WRAP：输出单行 Base64
            String(Base64.encode(encrypted, Base64.NO_WRAP)).toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            throw RuntimeException("encrypt fail!", e)
        }
    }

    @Throws(AuthFailureError::class)
    override fun getHeaders(): Map<String, String> {
        return super.getHeaders()
    }

    override fun parseNetworkResponse(response: NetworkResponse?): Response<String> {
        response?.let {
            // 计算服务器时间与本地时间的差值
            val serverDate = response.headers?.get("Date")
            // Matches the HTTP Date header format, and Locale.US keeps day and month names in
            // English whatever the device locale.
            val simpleDateFormat = SimpleDateFormat("EEE',' dd' 'MMM' 'yyyy HH':'mm':'ss zzz", Locale.US)
            val nowMillis = Calendar.getInstance().getTimeInMillis()

            var serverTime: Date? = null
            try {
                if (serverDate != null) {
                    serverTime = simpleDateFormat.parse(serverDate)
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            }

            if (serverTime != null) {
                // A positive diff means the server is ahead. A server 90000 ms ahead gives diff
                // 90000, which is over 60000, so it is saved. A 30000 ms gap is only logged and
                // leaves any earlier saved value in place.
                val diff = serverTime.time - nowMillis
                if (Math.abs(diff) > 60000L) {
                    MMKV.defaultMMKV().encode("difference_time", diff)
                }
                LogUtils.d("TOKEN_DATE_DIFF", diff.toString())
            }
        }

        // The base class still parses the body, so the time check never changes what the listener
        // receives.
        return super.parseNetworkResponse(response)
    }
}
