/*
 * Handles the ad configuration reply from a Volley request. It parses the string as JSON, and when
 * returnStatus is 200 and the intel array yields ad entries, it caches the raw reply, publishes
 * the list globally and reports success. Exceptions thrown inside the try are printed and
 * otherwise ignored, which leaves the previous ad list in place.
 */
package quadaVia

import adcore.AdEnums
import common.CacheManager
import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.data.AdsInfo
import adevents.AdEventReporter
import java.util.ArrayList

class AdsConfigListener(
    private val manager: AdsConfigManager
) : Response.Listener<Any?> {

    override fun onResponse(response: Any?) {
        val responseStr = response as String
        try {
            LogUtils.d("ADS_INFO_JSON", responseStr)
            val jsonObject = JSON.parseObject(responseStr)
            val returnStatus = jsonObject.getInteger("returnStatus")
            if (returnStatus != null && returnStatus == 200) {
                val adsInfoList = JSON.parseArray(
                    jsonObject.getString("intel"),
                    AdsInfo::class.java
                )
                // A missing or empty list leaves the cache and the current ad list untouched, and
                // nothing is reported.
                if (!adsInfoList.isNullOrEmpty()) {
                    // Stores the raw response text, not the parsed list, with a lifetime argument
                    // of 60 * 60 = 3600.
                    CacheManager.getInstance(manager.context).put("gear_ads_config", responseStr, 60 * 60)
                    AdEnums.adsInfoList = ArrayList(adsInfoList)
                    AdEventReporter.report(AdEventReporter.StateListener.ResultStatus.SUCCESS)
                    // Sent at most once per install, because reportOnce sets the key_save_ads flag
                    // after a successful send.
                    EventReporter.getInstance().reportOnce(manager.context, "key_save_ads", "config_ads")
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
