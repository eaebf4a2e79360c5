/*
 * Loads the server list for the splash screen, either from a cached JSON string or, when nothing
 * is cached, through a network GET whose response goes to a listener built with this view model
 * and the caller's callback. Parsed servers are kept in serverInfoList and copied into
 * AdEnums.peersInfoList. The entry whose id matches the id saved in the "connection_data" MMKV
 * store becomes selectedIndex, its details are written back to that store, and a DeferredTask is
 * run with its IP. Both public entry points first submit an AdsConfigTask to the shared executor,
 * with 1 for the preload and 2 for the list load.
 */
package com.almera.android.proxy.ui.splash

import androidx.lifecycle.ViewModel
import adcore.AdEnums
import common.CacheManager
import com.alibaba.fastjson.JSON
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.data.ServerInfo
import com.almera.android.proxy.safe.SafeInfoUtils
import com.tencent.mmkv.MMKV
import config.AppConfig
import app.network.StringRequest as AppStringRequest
import app.network.RequestQueueManager
import app.network.ThreadPoolManager
import quadaVia.AdsConfigManager
import quadaVia.AdsConfigTask
import quadaVia.LogErrorListener
import quadaVia.LinkResponseListener as ServerListResponseListener
import app.ui.motion.DeferredTask

class ServerListViewModel : ViewModel() {

    @JvmField @JvmSuppressWildcards
    var serverInfoList: List<ServerInfo>? = null
    /**
     * Stays 0 when no saved id matches, so the first server is chosen; with ids [a, b, c] and
     * saved id "b" it becomes 1.
     */
    @JvmField
    var selectedIndex: Int = 0

    val adsConfigManager = AdsConfigManager.getInstance(App.appContext)

    @Synchronized
    fun runDeferredTask(mmkv: MMKV, ip: String) {
        DeferredTask(ip, mmkv).run()
    }

    fun startPreload() {
        val task = AdsConfigTask(adsConfigManager, 1)
        // Makes sure the shared executor exists before it is used
        ThreadPoolManager.getInstance(adsConfigManager.context)
        ThreadPoolManager.executor.execute(task)
    }

    @Synchronized
    fun loadServerList(callback: Callback) {

        // Fetch the ads config on the worker pool
        val task = AdsConfigTask(adsConfigManager, 2)
        // As in startPreload, the executor is created before it is used.
        ThreadPoolManager.getInstance(adsConfigManager.context)
        ThreadPoolManager.executor.execute(task)

        // A non-null cached string is used on its own, and no network request is made.
        val cachedJson = CacheManager.getInstance(App.appContext)
            .getString("gear_save_last_time_peers_info_json")

        if (cachedJson != null) {
            try {
                LogUtils.d("PEERSINFO_JSON", cachedJson)
                val json = JSON.parseObject(cachedJson)
                // The list is parsed only when the "ment" field equals 200.
                if (json.getIntValue("ment") == 200) {
                    val serverData = json.getString("data")
                    serverInfoList = JSON.parseArray(serverData, ServerInfo::class.java)
                    AdEnums.peersInfoList = ArrayList(serverInfoList!!)

                    // When no id was saved, the default "NULL" is compared; if several entries
                    // match, the last one wins.
                    val savedId = MMKV.mmkvWithID("connection_data").getString("id", "NULL")
                    for (i in serverInfoList!!.indices) {
                        if (serverInfoList!![i].getId() == savedId) {
                            selectedIndex = i
                        }
                    }

                    val servers = serverInfoList
                    // The guard keeps selectedIndex 0 from indexing an empty list.
                    if (!servers.isNullOrEmpty()) {
                        // AdEnums.peersInfoList is built from serverInfoList just above, so the same
                        // index is valid in both.
                        val selectedId = AdEnums.peersInfoList[selectedIndex].getId()
                        val mmkv = MMKV.mmkvWithID("connection_data").apply {
                            encode("id", selectedId)
                            encode("nodeName", servers[selectedIndex].getNodeNames().getEn())
                            encode("nodeIcon", servers[selectedIndex].getEnSimpleName())
                            encode("nodeIp", servers[selectedIndex].getNodeIp())
                        }
                        val nodeIp = servers[selectedIndex].getNodeIp()
                        runDeferredTask(mmkv, nodeIp)
                    }
                    callback.onResult(Callback.Result.SUCCESS)
                }
            } catch (e: Exception) {
                callback.onResult(Callback.Result.ERROR)
            }
        } else {
            val url = "${AppConfig.BASE_URL}central/pop/appliance/release1.0/node/getListing?applianceId=${AppConfig.APPID}&payloadName=${SafeInfoUtils.getDeviceId(App.appContext)}&lang=en"
            val listener = ServerListResponseListener(url, this, callback)
            val errorListener = LogErrorListener.peersInfo
            val request = ServerListRequest(url, listener, errorListener)
            // 15000 ms initial timeout, 3 retries, and a backoff multiplier of 1, so each attempt
            // waits the same 15 s.
            request.setRetryPolicy(DefaultRetryPolicy(15000, 3, 1f))
            RequestQueueManager.getInstance(App.appContext).addToQueue(request)
        }
    }

    class ServerListRequest(
        url: String,
        listener: Response.Listener<*>,
        errorListener: Response.ErrorListener
    ) : AppStringRequest(Request.Method.GET, url, listener, errorListener) {
        /**
         * Headers are rebuilt by SafeInfoUtils.buildHeaders on every call.
         */
        override fun getHeaders(): Map<String, String> = SafeInfoUtils.buildHeaders()
    }

    /**
     * Gives the caller one of two outcomes, SUCCESS or ERROR.
     */
    interface Callback {
        enum class Result { SUCCESS, ERROR }
        fun onResult(result: Result)
    }
}
