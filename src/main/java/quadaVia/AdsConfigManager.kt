/*
 * Keeps one shared manager that loads the ad configuration, fetches a token and reports ad value.
 * Each of these builds a task that holds this manager and queues it on the shared thread pool
 * executor. loadAdsConfig reads the cache first. A cached reply with status 200 fills
 * AdEnums.adsInfoList and dispatches SUCCESS through AdEventReporter. A background task is queued
 * only when the cache holds nothing. The nested interfaces let request listeners pass results back
 * to callers.
 */
package quadaVia

import android.content.Context
import adevents.AdEventReporter
import adevents.AdEventReporter.StateListener.ResultStatus
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.data.AdsInfo
import com.almera.android.proxy.data.LocalInfo
import app.network.ThreadPoolManager
import adcore.AdEnums
import common.CacheManager
import app.ui.motion.DeferredTask

/**
 * 广告管理器（单例）。
 */
class AdsConfigManager private constructor(
    @JvmField val context: Context
) {
    companion object {
        @Volatile
        private var instance: AdsConfigManager? = null

        @JvmStatic
        fun getInstance(context: Context): AdsConfigManager {
            // The outer check skips the lock once the manager exists, and the inner check stops
            // two threads that both passed it from each building one. The context passed on later
            // calls is ignored.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AdsConfigManager(context)
                    }
                }
            }
            return instance!!
        }
    }


    /**
     * 从本地缓存加载广告配置；缓存为空时在线程池中从服务器获取。
     */
    fun loadAdsConfig() {
        // 获取缓存管理器
        val cacheManager = CacheManager.getInstance(context)
        val adsConfigKey = "gear_ads_config"
        // 尝试读取本地缓存
        val json = cacheManager.getString(adsConfigKey)

        // Cached text that is not valid JSON, or whose status is not 200, is dropped without a
        // server fetch, so only a null cache value leads to the background task.
        if (json != null) {
            try {
                LogUtils.d("ADS_INFO_CACHE", json)
                val jsonObject = JSON.parseObject(json)
                val status = jsonObject.getInteger("returnStatus")
                if (status != null && status == 200) {
                    val intelList = JSON.parseArray(jsonObject.getString("intel"), AdsInfo::class.java)
                    AdEnums.adsInfoList = ArrayList(intelList)
                    // 通知广告配置加载成功
                    AdEventReporter.dispatchState(ResultStatus.SUCCESS)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else {
            // 缓存为空，从服务器获取广告配置
            val task = AdsConfigTask(this, 0)
            ThreadPoolManager.getInstance(context).executor.execute(task)
        }
    }

    /**
     * 在线程池中执行任务，结果通过 callback 返回。
     */
    fun fetchToken(callback: TokenCallback) {
        val task = DeferredTask(this, callback)
        ThreadPoolManager.getInstance(context).executor.execute(task)
    }

    /**
     * 广告价值上报，在线程池中执行上报任务。
     */
    fun uploadAdValue(
        adsId: String?,
        ip: String?,
        adFormat: String?,
        currency: String?,
        precisionType: String,
        valueMicros: String,
        country: String?
    ) {
        // The argument order differs from this method's: ip comes before adsId, and this
        // manager goes last.
        val task = AdValueUploadTask(ip, adsId, adFormat, currency, precisionType, valueMicros, country, this)
        ThreadPoolManager.getInstance(context).executor.execute(task)
    }

    interface LocalInfoCallback {
        fun onLocalInfo(info: LocalInfo)
    }

    /**
     * The token listeners call onSuccess only after AdEnums.tokenInfo is set from a status-200
     * reply. They call onFailure on a network error, on any other status or on a parse error.
     */
    interface TokenCallback {
        fun onSuccess()
        fun onFailure()
    }
}
