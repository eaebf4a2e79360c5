/*
 * Reacts to ad-config results: on SUCCESS it logs and asks the AdManager to refresh its ad info,
 * on FAILED it only logs, and it ignores any other status.
 */
package quadaVia

import adevents.AdEventReporter
import adevents.AdEventReporter.StateListener.ResultStatus
import com.blankj.utilcode.util.LogUtils

internal class AdsConfigStateListener(private val adManager: AdManager) : AdEventReporter.StateListener {

    override fun onStateChanged(status: ResultStatus) {
        when (status) {
            ResultStatus.SUCCESS -> {
                // 从服务器获取广告配置成功
                LogUtils.d("ADS_CONFIG", "从服务器获取广告配置成功")
                adManager.refreshAdsInfo()
            }
            ResultStatus.FAILED -> {
                // 从服务器获取广告配置失败
                LogUtils.d("ADS_CONFIG", "从服务器获取广告配置失败")
            }
            else -> {}
        }
    }
}
