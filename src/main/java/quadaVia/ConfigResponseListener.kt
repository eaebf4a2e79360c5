/*
 * Takes the configuration reply, and only when "condition" is 200 stores the raw JSON in the
 * vpn_default MMKV store. It then copies fields of the nested "information" object into
 * vpn_settings and one flag into the default store. Any other status writes nothing, and parse
 * errors are printed and swallowed.
 */
package quadaVia

import com.alibaba.fastjson.JSON
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils
import com.tencent.mmkv.MMKV

internal class ConfigResponseListener : Response.Listener<Any?> {

    override fun onResponse(response: Any?) {
        val responseString = response as String
        try {
            LogUtils.d("CONFIG_JSON", responseString)

            // 1. 使用 FastJSON 解析
            val settings = MMKV.mmkvWithID("vpn_settings")
            val json = JSON.parseObject(responseString)

            val status = json.getInteger("condition")
            if (status != null && status == 200) {
                // 保存原始 JSON 到 vpn_default
                MMKV.mmkvWithID("vpn_default").encode("gear_save_config_json", responseString)
                // 2. 解析 "information" 对象
                val info = JSON.parseObject(json.getString("information"))
                // 3. 提取具体配置项
                val blockCountries = info.getString("powerlessNation")
                val blockWhites = info.getString("utensilGrantRota")
                // getIntValue gives 0 for a missing key, so an absent limit or time is stored as 0
                // rather than skipped.
                val adClickLimit = info.getIntValue("userQuotidianBiggestAdsSlapFigure")
                val adImpressLimit = info.getIntValue("userQuotidianGreatestAdsDisplayFigure")
                val autoDisconnectTime = info.getIntValue("autoDestructMinute")
                val appFilterFlow = info.getIntValue("localDeputy")
                val refreshAdsTime = info.getIntValue("posterReviveTime")
                settings.encode("ad_click_limit", adClickLimit)
                settings.encode("ad_impress_limit", adImpressLimit)
                settings.encode("block_country", blockCountries)
                settings.encode("block_white", blockWhites)
                settings.encode("auto_disconnect_time", autoDisconnectTime)
                settings.encode("auto_refresh_ads_time", refreshAdsTime)
                // Stored as a boolean: only the value 1 gives true, so 0, 2 or a missing field all
                // give false.
                MMKV.defaultMMKV().encode("app_filter_flow", appFilterFlow == 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
