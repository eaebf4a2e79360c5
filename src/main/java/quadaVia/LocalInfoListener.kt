/*
 * Parses the local-info reply into a LocalInfoFromMain object, wraps it in a new LocalInfo and
 * passes that to the callback. On a parse error the exception is printed and the callback is not
 * called at all.
 */
package quadaVia

import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.data.LocalInfo

internal class LocalInfoListener(private val callback: AdsConfigManager.LocalInfoCallback) : Response.Listener<Any?> {

    override fun onResponse(response: Any?) {
        val responseString = response as String
        try {
            // 使用 FastJSON 解析响应
            LogUtils.d("LOCAL_INFO_JSON_1", responseString)
            val fromMain = JSON.parseObject(responseString, LocalInfo.LocalInfoFromMain::class.java)

            val localInfo = LocalInfo()
            localInfo.setLocalInfoFromMain(fromMain)
            callback.onLocalInfo(localInfo)

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
