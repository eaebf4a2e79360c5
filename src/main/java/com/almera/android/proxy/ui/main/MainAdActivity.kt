package com.almera.android.proxy.ui.main

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import adcore.AdCacheStore
import adcore.AdEnums
import ads.AdController
import app.connect.AdRefreshTimer
import app.connect.ConnectCallback
import app.connect.ConnectTimeoutTimer
import app.connect.ConnectViewModel
import app.connect.ByteCountTask
import app.connect.DismissClickListener
import app.connect.DismissListener
import app.connect.TimeoutCancelListener
import app.network.ThreadPoolManager
import app.ui.motion.DeferredTask
import appstate.VpnState.ConnectionState
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.data.MessageEvent
import com.almera.android.proxy.data.ServerInfo
import com.almera.android.proxy.safe.GearProxyService
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.ProfileLauncher
import de.blinkt.openvpn.core.VpnStatus
import transform.NativeAdStyle

/**
 * The main screen. Its button connects to the node in connection_data, asks to cancel while
 * connecting and disconnects when connected. The VPN engine's states and GearProxyService's
 * broadcasts keep App.connectionState and the views up to date, the engine's byte counts the
 * Download and Upload texts. A native ad shows in the TemplateView.
 */
class MainAdActivity : MainUIActivity(), VpnStatus.StateListener, VpnStatus.ByteCountListener {

    /** Whole seconds left on the connect timeout, set by ConnectTimeoutTimer. */
    var secondsLeft = 0
    @JvmField
    var connectController: ConnectViewModel? = null
    @JvmField
    var serverInfo: ServerInfo? = null
    var connectError = ""
    /** A main ad is on show; later loads wait for the next refresh. */
    private var hasAd = false

    val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if ("gear_connect_time_broadcast" == intent.action) {
                viewModel?.timeText?.value = AdEnums.timerText
            } else {
                // home_fragment_broadcast: GearProxyService has stopped the VPN.
                resetVpnState(false)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        timeOutTimer = ConnectTimeoutTimer(this)
        VpnStatus.addStateListener(this)
        VpnStatus.addByteCountListener(this)
        val filter = IntentFilter("gear_connect_time_broadcast")
        filter.addAction("home_fragment_broadcast")
        registerReceiver(receiver, filter)
    }

    override fun onDestroy() {
        super.onDestroy()
        VpnStatus.removeStateListener(this)
        VpnStatus.removeByteCountListener(this)
        unregisterReceiver(receiver)
    }

    /** The main ad is shown, or replaced, at most once per auto_refresh_ads_time seconds. */
    override fun onResume() {
        super.onResume()
        if (canRefresh) return
        canRefresh = true
        AdRefreshTimer(MMKV.mmkvWithID("vpn_settings").decodeInt("auto_refresh_ads_time", 0) * 1000L).start()
        hasAd = false
        showNativeAd()
    }

    /** A ready native ad from the NATIVE4C or NATIVE4DC cache goes into the TemplateView; with none, one is loaded. */
    fun showNativeAd() {
        val adPosition = AdEnums.AdPosition.MAINBANNERAD
        if (!AdHelper.canShowAd(adPosition)) {
            binding?.templateView?.visibility = View.GONE
            return
        }
        for (slot in arrayOf(AdEnums.AdCachePosition.NATIVE4C, AdEnums.AdCachePosition.NATIVE4DC)) {
            val ad = AdCacheStore.getCache(slot)?.ad
            if (ad?.adMobNativeAd != null && ad.isFinish && !ad.isShowed) {
                ad.nativeAdLoader?.setAdPosition(adPosition)
                binding?.templateView?.setStyles(NativeAdStyle().apply { adButtonStatus = ad.adButtonStatus })
                binding?.templateView?.setNativeAd(ad.adMobNativeAd)
                binding?.templateView?.visibility = View.VISIBLE
                hasAd = true
                return
            }
        }
        AdController.getInstance().loadAd(AdEnums.AdType.NATIVEAD, adPosition, this)
    }

    /** A main ad has loaded while none is on show. */
    override fun onAdShow(adCachePosition: AdEnums.AdCachePosition?, position: AdEnums.AdPosition?, type: AdEnums.AdType?) {
        if (!hasAd && position == AdEnums.AdPosition.MAINBANNERAD && type == AdEnums.AdType.NATIVEAD) showNativeAd()
    }

    /** Called by the engine on its own thread. */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffInBytes: Long, diffOutBytes: Long) {
        binding?.subtitleText?.post(ByteCountTask(this, inBytes, 0))
        binding?.footerText?.post(ByteCountTask(this, outBytes, 1))
    }

    override fun onConnectionChanged() {
        when (App.connectionState) {
            ConnectionState.DISCONNECTED -> connect()
            ConnectionState.CONNECTING -> {
                val layer = per.goweii.anylayer.DialogLayer(this)
                layer.contentView(R.layout.layout_connecting)
                layer.backgroundColorRes(R.color.black_600)
                layer.onDismissListener(DismissListener(layer, 0))
                layer.onClick(TimeoutCancelListener(this, layer), R.id.cancelTextView)
                layer.onClick(DismissClickListener(layer, 0), R.id.okTextView)
                layer.show()
            }
            else -> disconnect()
        }
    }

    /**
     * Fetches the profile of the selected node; ConnectCallback hands it to startVpnProfile. The
     * timeout timer ends the attempt if nothing answers.
     */
    fun connect() {
        // The node being connected is kept in the cache, so a cancelled attempt can put it back.
        val data = MMKV.mmkvWithID("connection_data")
        val cache = MMKV.mmkvWithID("connection_data_cache")
        for (key in arrayOf("id", "nodeName", "nodeIcon", "nodeIp")) cache.encode(key, data.decodeString(key))
        App.connectionState = ConnectionState.CONNECTING
        App.initDone = false
        isDataLoaded = true
        connectError = ""
        viewModel?.observeConnectState()
        getTimeoutTimer().start()
        viewModel?.fetchServerList(ConnectCallback(this, true))
    }

    fun disconnect() {
        viewModel?.disconnect(this)
        sendBroadcast(Intent("h_connect_report_broadcast").setPackage(packageName).putExtra("h_connect_report_close", true))
        resetVpnState(true)
        AdController.getInstance().showAd(AdEnums.AdPosition.DISCONNECTAD, this)
    }

    fun startVpnProfile(profile: String) {
        startService(Intent(this, GearProxyService::class.java))
        // The engine blocks while it connects, so it runs on the shared pool.
        ThreadPoolManager.getInstance(this).execute(DeferredTask(ProfileLauncher(profile), this))
    }

    /**
     * Back to DISCONNECTED with the times reset. With stopVpn, GearProxyService's receiver runs
     * stopVpnService for the auto-disconnect action: the engine and the countdown stop.
     */
    fun resetVpnState(stopVpn: Boolean) {
        if (stopVpn) {
            sendBroadcast(Intent("com.tamingtask.taming.ALARM_WAKE_ACTION").setPackage(packageName))
        }
        App.connectionState = ConnectionState.DISCONNECTED
        isDataLoaded = false
        viewModel?.timeText?.value = "00:00:00"
        viewModel?.observeConnectState()
        refreshConnectionInfo()
    }

    /** A connect that did not end CONNECTED: the timeout dialog. */
    fun onOtherState(connected: Boolean) {
        if (!connected) viewModel?.showDialog(this)
    }

    fun onConnectCancelled() {
        resetVpnState(true)
    }

    fun refreshUi() {
        refreshConnectionInfo()
        viewModel?.observeConnectState()
    }

    /** Called by the engine on its own thread. */
    override fun updateState(state: String, message: String?) {
        runOnUiThread {
            if ("CONNECTED" == state && App.connectionState != ConnectionState.DISCONNECTED) {
                App.connectionState = ConnectionState.CONNECTED
                // The address of the node now in use (read by the connected ads, the report, locals and ad screens).
                MMKV.mmkvWithID("connection_data").run { encode("serverIp", decodeString("nodeIp")) }
                // Connected ads go to the 4C slots that the timeout timer and the report read.
                AdController.getInstance().loadAd(AdEnums.AdType.INTERSTITIALAD, AdEnums.AdPosition.CONNECTAD, this)
                AdController.getInstance().loadAd(AdEnums.AdType.NATIVEAD, AdEnums.AdPosition.CONNECTREPORTAD, this)
                viewModel?.observeConnectState()
            } else if ("ERROR" == state) {
                connectError = message ?: ""
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The report returns RESULT_OK when the user chose to disconnect.
        if (requestCode == 0x114 && resultCode == RESULT_OK) {
            disconnect()
        }
    }

    override fun onMessageReceived(event: MessageEvent) {
        // Posted by LocalsActivity when it closes.
        if (event.getBooleanMessage(AdEnums.AdPosition.BACKAD)) {
            AdController.getInstance().showAd(AdEnums.AdPosition.BACKAD, this)
        }
    }

    companion object {
        /** True while a main ad refresh waits out AdRefreshTimer. */
        var canRefresh = false
        var adPending = false
        var adShowing = false
        var connectReportShowing = false
        var interstitialShowing = false

        /** The connect timeout (ConnectTimeoutTimer), made with the screen. */
        @JvmField
        var timeOutTimer: CountDownTimer? = null

        @JvmStatic
        fun getTimeoutTimer(): CountDownTimer = timeOutTimer!!

        /**
         * The connection is up: stop the timeout, start GearProxyService's countdown, refresh the
         * notification, open the report and show the CONNECTAD ad. Runs once per connection, though
         * a tick may call it twice.
         */
        @JvmStatic
        fun connectSuccess(activity: MainAdActivity) {
            getTimeoutTimer().cancel()
            if (App.initDone) return
            activity.isDataLoaded = false
            activity.sendBroadcast(Intent("update_connect_info_broadcast").setPackage(activity.packageName))
            activity.refreshConnectionInfo()
            connectReportShowing = true
            activity.viewModel?.connect(true, AdEnums.AdPosition.CONNECTAD, activity, true, 0, false)
            App.initDone = true
        }
    }
}
