/*
 * Holds the connection screen's state as LiveData, along with the actions that drive it: asking
 * the backend for a server profile, showing ads or the loading report screen, posting
 * notifications and stopping the VPN. The profile request builds a query URL from the node id
 * saved in MMKV "connection_data". It runs a BackendRequestTask on ThreadPoolManager's executor,
 * which answers through the ProfileLoader.Callback it is given. The flag setters and
 * observeConnectState hand their work to the main thread through ThreadUtils.runOnUiThread.
 * Servers are ordered by delay in the shared AdEnums.peersInfoListWithDelaySpeed list.
 */
package app.connect

import android.app.Activity
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import quadaVia.BackendRequestTask
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.network.ThreadPoolManager
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.ThreadUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.data.ServerInfo
import com.almera.android.proxy.safe.SafeInfoUtils
import com.almera.android.proxy.ui.other.ConnectReportsActivity
import com.almera.android.proxy.ui.main.MainAdActivity
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import config.AppConfig
import appstate.VpnState.ConnectionState
import ads.AdsInfoLists
import ads.AdController
import adcore.AdEnums
import per.goweii.anylayer.DialogLayer
import quadaVia.ProfileLoader
import java.util.ArrayList
import java.util.Collections
import java.util.Comparator
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * 网络连接
 */
class ConnectViewModel : ViewModel() {
    val connectState: MutableLiveData<ConnectionState> =
        MutableLiveData<ConnectionState>(ConnectionState.DISCONNECTED)
    val connecting: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val enabled: MutableLiveData<Boolean> = MutableLiveData<Boolean>(true)
    val busy: MutableLiveData<Boolean> = MutableLiveData<Boolean>(false)
    val timeText: MutableLiveData<String> = MutableLiveData<String>("00:00:00")

    init {
        // Touches the AdsInfoLists singleton so it exists as soon as this view model does.
        AdsInfoLists.getInstance()
    }

    @JvmField
    val adManager = AdController.getInstance()
    val profileLoader = ProfileLoader.getInstance()
    var poolSize: Int = 40
    /**
     * A fixed pool of poolSize (40) threads named by DownloadThreadFactory, with a queue of 128,
     * so it holds up to 168 tasks at once; beyond that, the default ThreadPoolExecutor policy
     * throws RejectedExecutionException. poolSize is read only here, so changing it later does not
     * resize the pool.
     */
    var executor: ExecutorService = ThreadPoolExecutor(
        poolSize, poolSize, 0L,
        TimeUnit.SECONDS,
        LinkedBlockingQueue<Runnable>(128), DownloadThreadFactory()
    )
    // The same pool under SpeedTestTask's name.
    @JvmField
    val speedTestExecutor = executor
    @JvmField
    val futures: MutableList<Future<*>> = ArrayList()
    @JvmField
    val currentPeerData = MutableLiveData<ServerInfo?>()


    /**
     * Orders servers by ascending delay compared as Int. With src 120 and target 80 the result is
     * 1, so the 120 ms server sorts after the 80 ms one; if either side is null the result is 0.
     */
    class ServerDelayComparator : Comparator<ServerInfo?> {
        override fun compare(srcServer: ServerInfo?, targetServer: ServerInfo?): Int {
            var result = 0
            if (targetServer != null && srcServer != null) {
                if (targetServer.getDelay().toInt() > srcServer.getDelay().toInt()) {
                    result = -1
                } else if (targetServer.getDelay().toInt() < srcServer.getDelay().toInt()) {
                    result = 1
                }
            }
            return result
        }
    }

    /**
     * Shows layout_window over a dimmed background, closable by Back, by a tap outside or by
     * okTextView; the dismiss listener and the click listener both get the dialog and the value 1.
     */
    fun showDialog(context: Context) {
        val dialog = DialogLayer(context)
        dialog.contentView(R.layout.layout_window)
        dialog.options.cancelableOnKeyBack = true
        dialog.cancelableOnTouchOutside(true)
        dialog.backgroundColorRes(R.color.black_600)
        dialog.onDismissListener(DismissListener(dialog, 1))
        dialog.onClick(DismissClickListener(dialog, 1), R.id.okTextView)
        dialog.show()
    }

    /**
     * Every call returns the same connectState object, while SpeedTestTask with value 3 is handed
     * to the main thread and may run after this returns.
     */
    fun observeConnectState(): MutableLiveData<ConnectionState> {
        ThreadUtils.runOnUiThread(SpeedTestTask(this, 3))
        return connectState
    }

    /**
     * The two steps are independent. With isLoading true and App.initDone false,
     * ConnectReportsActivity opens for a result with showType as an extra. Whenever enabled is
     * true, the ad for position is also shown, with ignoreRules passed on.
     */
    fun connect(
        enabled: Boolean = true, position: AdEnums.AdPosition,
        adActivity: Activity, isLoading: Boolean, showType: Int = 0, ignoreRules: Boolean = false
    ) {
        if (isLoading && !App.initDone) {
            val intent = Intent(adActivity, ConnectReportsActivity::class.java)
            intent.putExtra("extra_show_type", showType)
            adActivity.startActivityForResult(intent, 0x114)
        }
        if (enabled) {
            adManager.showAd(position, adActivity, ignoreRules)
        }
    }

    /** Connects again to the node in connection_data (after a timed-out switch was cancelled). */
    fun connect(activity: MainAdActivity, server: ServerInfo?, profile: String, showError: Boolean) {
        // The answer comes back through ConnectCallback, whose showError decides whether a
        // BUSYERROR resets the view.
        fetchServerList(ConnectCallback(activity, showError))
    }

    /**
     * These three setters share FlagUpdateTask and differ only in mode: 0 connecting, 1
     * enabled, 2 busy.
     */
    fun setConnecting(value: Boolean) {
        ThreadUtils.runOnUiThread(FlagUpdateTask(this, value, 0))
    }

    fun setBusy(value: Boolean) {
        ThreadUtils.runOnUiThread(FlagUpdateTask(this, value, 2))
    }

    fun setEnabled(value: Boolean) {
        ThreadUtils.runOnUiThread(FlagUpdateTask(this, value, 1))
    }


    fun logEnabled(value: Boolean) {
        // Uses ProcessLogTask instead of FlagUpdateTask, and the view model is not passed to
        // it.
        ThreadUtils.runOnUiThread(ProcessLogTask(value))
    }



    fun fetchServerList(callback: ProfileLoader.Callback?) {
        val mmkv =
            MMKV.mmkvWithID("connection_data")
        // A missing "id" key gives the default "NULL", which the check below treats like a null
        // id.
        val panelPointId = mmkv.decodeString("id", "NULL")
        val appContext = App.appContext
        val infoUrl: String = AppConfig.BASE_URL + "system/terrace/software/v1/webserver/getInfo"
        // Without a node id no request is made. The callback must be non-null here, and it
        // receives LINKERROR only while NetworkUtils reports a connection; otherwise the method
        // returns without calling it.
        if (infoUrl.equals("NULL", ignoreCase = true) || panelPointId == null || panelPointId == "NULL") {
            if (NetworkUtils.isConnected()) {
                callback!!.onResult(null, null, ProfileLoader.Callback.ResultCode.LINKERROR)
            }
            return
        }
        //正常情况
        val targetUrl: String =
            if (infoUrl.contains("?")) StringBuilder(infoUrl)
                .append("&appsId=")
                .append(AppConfig.APPID)
                .append("&payloadName=")
                .append(SafeInfoUtils.getDeviceId(appContext))
                .append("&settlement=")
                .append(0)
                .append("&installationtime=")
                .append(AdHelper.getFirstInstallTime())
                .append("&nation=")
                .append(AdHelper.getNetworkCountryCode(App.appContext))
                .append("&panelPointId=")
                .append(panelPointId).toString() else StringBuilder(infoUrl)
                .append("?appsId=")
                .append(AppConfig.APPID)
                .append("&payloadName=")
                .append(SafeInfoUtils.getDeviceId(appContext))
                .append("&settlement=")
                .append(0)
                .append("&installationtime=")
                .append(AdHelper.getFirstInstallTime())
                .append("&nation=")
                .append(AdHelper.getNetworkCountryCode(App.appContext))
                .append("&panelPointId=")
                .append(panelPointId).toString()
        // targetUrl joins the query with "&" if infoUrl already contains "?" and with "?"
        // otherwise, e.g.
        // ".../getInfo?appsId=...&payloadName=...&settlement=0&...&panelPointId=<id>".
        // ThreadPoolManager.getInstance is called before ThreadPoolManager.executor is read.
        val requestTask = BackendRequestTask(appContext, targetUrl, callback)
        ThreadPoolManager.getInstance(appContext)
        ThreadPoolManager.executor.execute(requestTask)

    }


    /**
     * Posts the connection notification under id 20005. When hasJump is true it cancels that
     * notification at once; otherwise it replaces it under the same id with the ad notification.
     */
    fun showNotification(context: Context, title: String?, desc: String?, hasJump: Boolean) {
        val notification = AdHelper.buildConnectionNotification(context, title)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.notify(20005, notification)
        if (hasJump) {
            notificationManager.cancel(20005)
        } else {
            val adNotification = AdHelper.buildAdNotification(context)
            notificationManager.notify(20005, adNotification)
        }
    }


    /**
     * Sorts AdEnums.peersInfoListWithDelaySpeed in place, lowest delay first, using
     * ServerDelayComparator; a null or empty list is left as it is.
     */
    fun sortServersByDelay() {
        val serverList = AdEnums.peersInfoListWithDelaySpeed
        if (serverList == null || serverList.isEmpty()) return
        Collections.sort(AdEnums.peersInfoListWithDelaySpeed, ServerDelayComparator())
    }

    /**
     * The flag is set before the connect_stop broadcast goes out, and the method holds the view
     * model's lock, so concurrent calls run one at a time.
     */
    @Synchronized
    fun disconnect(context: Context) {
        AdEnums.disconnectRequested = true
        context.sendBroadcast(Intent("connect_stop"))
    }
}
