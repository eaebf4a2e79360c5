/*
 * Handles the price reply, which must be a String because the cast sits outside the try. It logs
 * the body, parses it with FastJSON and reads "gen" only when "ment" is 200, printing any parse
 * errors.
 */
package quadaVia

import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils

/**
 * 处理 ADS_IP_PRICE 接口的响应。
 */
class AdsPriceListener : Response.Listener<Any> {

    override fun onResponse(response: Any) {
        val responseString = response as String
        try {
            LogUtils.d("ADS_IP_PRICE", responseString)

            val json = JSON.parseObject(responseString)
            // 检查返回状态码是否成功
            val statusCode = json.getInteger("ment")
            if (statusCode != null && statusCode == 200) {
                json.getString("gen")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
