/*
 * Builds analytics events as string maps and posts them as JSON to a note endpoint on a background
 * thread pool. The connection and ad helpers fill in event-specific fields, and send then adds the
 * common ones: scene, app id, token, country, timestamps, language, version and device model.
 * reportOnce gates an event behind a boolean in the default key-value store, and that boolean is
 * written only when the callback reports success. A lazily created, double-checked singleton
 * provides the shared instance.
 */
package quadaVia

import android.content.Context
import android.os.Build
import com.blankj.utilcode.util.LanguageUtils
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import config.AppConfig
import appstate.VpnState
import app.network.ThreadPoolManager
import org.json.JSONObject
import java.util.HashMap

class EventReporter private constructor() {
    fun reportConfigResult(context: Context, status: Int, failureReason: String) {
        reportConnection(context, "connect_config", status, failureReason)
    }

    /* 报告连接状态 */
    fun reportConnectStatus(context: Context, status: Int, failureReason: String = "") {
        reportConnection(context, "connect_status", status, failureReason)
    }

    /* 连接相关 */
    fun reportConnection(
        context: Context, dimension: String, status: Int, msg: String
    ) {
        val kv = MMKV.mmkvWithID("connection_data")

        val map = HashMap<String, String>()
        map["ship"] = status.toString()

        // Ids come from the connection_data store, and the string "NULL" is sent when a key is
        // absent.
        kv.decodeString("id", "NULL")?.let { map["panelPointId"] = it }
        kv.decodeString("server_id", "NULL")?.let { map["machineKey"] = it }

        map["loseCause"] = msg

        send(context, dimension, map)
    }

    /* 报告一次 */
    fun reportOnce(context: Context, key: String, dimension: String) {
        val kv = MMKV.defaultMMKV()
        // An event that was already sent returns early. The flag is written only on success, so a
        // failed send is tried again on the next call, and two calls made before the first one
        // succeeds can both send.
        if (kv.decodeBool(key, false)) return

        send(context, dimension, callback = object : ReportCallback {
            override fun onSuccess() {
                kv.encode(key, true)
            }

            override fun onFailure() {
                // ignore
            }
        })
    }

    fun reportAdLoad(advertisingId: String, adsPosition: String) {
        reportAdDetail(App.appContext, "ad_load", advertisingId, adsPosition)
    }

    fun reportAdLoadFailed(advertisingId: String, adsPosition: String, failureReason: String) {
        reportAdDetail(App.appContext, "ad_load_failed", advertisingId, adsPosition, failureReason)
    }

    /* 广告相关 */
    fun reportAdDetail(
        context: Context,
        dimension: String,
        advertisingId: String,
        adsPosition: String,
        msg: String = ""
    ) {
        val map = HashMap<String, String>()
        map["advertisingId"] = advertisingId
        map["adsPosition"] = adsPosition
        map["loseCause"] = msg // 失败原因

        // The server id is attached only while the connection state is CONNECTED.
        if (App.connectionState == VpnState.ConnectionState.CONNECTED) {
            val kv = MMKV.mmkvWithID("connection_data")
            kv.decodeString("server_id", "NULL")?.let { map["machineKey"] = it }
        }

        send(context, dimension, map)
    }

    /* 发送上报 */
    fun send(
        context: Context,
        dimension: String,
        dataMap: HashMap<String, String> = HashMap<String, String>(),
        callback: ReportCallback? = null
    ) {
        // Common fields are written into the caller's map, which mutates it and overwrites any
        // keys with the same names.
        dataMap["scene"] = dimension
        dataMap["mobilephoneNum"] = AppConfig.APPID
        dataMap["machineId"] = App.safeToken
        dataMap["division"] = App.countryCode
        dataMap["originateTime"] = System.currentTimeMillis().toString() // 上报时间

        dataMap["erectDate"] = AdHelper.getFirstInstallTime().toString() // 首次安装时间

        val appLocale = LanguageUtils.getAppContextLanguage()
        dataMap["lingo"] = appLocale.language // 语言
        dataMap["verName"] = "1.2.9" // 当前版本号

        // Joins model, release and SDK level with bars, for example Pixel|Android-14|34.
        dataMap["channelVersion"] =
            "${Build.MODEL}|Android-${Build.VERSION.RELEASE}|${Build.VERSION.SDK_INT}"

        val url = AppConfig.BASE_URL + "middleground/platform/mobilephone/versions1.0/multiuse/note"
        val requestObj = JSONObject(dataMap)
        LogUtils.d("upDateConnectStatus", "$url\n$requestObj")

        // Execute the network request on the thread pool
        val backgroundTask = BackgroundTask(context, callback, url, requestObj)
        // The request runs asynchronously, so send returns before it finishes. Any callback is
        // handed to the task.
        ThreadPoolManager.getInstance(context).execute(backgroundTask)
    }

    interface ReportCallback {
        fun onSuccess()
        fun onFailure()
    }

    companion object {
        @Volatile
        private var instance: EventReporter? = null

        /* 线程安全 单例模式 */
        fun getInstance(): EventReporter {
            // The first check skips locking once the instance exists. The second check, inside the
            // lock, keeps two threads from both creating one. @Volatile makes the published
            // reference visible to other threads.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = EventReporter()
                    }
                }
            }
            return instance!!
        }
    }
}
