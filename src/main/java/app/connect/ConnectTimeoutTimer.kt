package app.connect

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.almera.android.proxy.App
import com.almera.android.proxy.ui.main.MainAdActivity as MainProxy
import appstate.VpnState.ConnectionState
import ads.AdController
import quadaVia.EventReporter

/**
 * Runs for 60 seconds and ticks once a second. onFinish picks success or timeout from the
 * connection state at that moment.
 */
class ConnectTimeoutTimer(val proxy: MainProxy) : CountDownTimer(60000, 1000) {
    override fun onFinish() {
        if (App.connectionState == ConnectionState.CONNECTED) {
            MainProxy.connectSuccess(proxy)
        } else {
            // Clears the countdown value before the timeout path tears the connection down.
            proxy.secondsLeft = 0
            MainProxy.getTimeoutTimer().cancel()
            Log.d("TIMEOUT_ONFINISH", "cancel")
            proxy.viewModel?.setStatusText(false)
            // An exception while resetting or reporting is logged as an analytics event and does
            // not leave onFinish.
            try {
                proxy.resetVpnState(true)
                proxy.onOtherState(false)
                EventReporter.getInstance().reportConnection(
                    App.appContext,
                    "connect_status",
                    3,
                    "CONNECT_TIME_OUT-->" + proxy.connectError
                )
            } catch (e: Exception) {
                //埋点
                val bundle = Bundle()
                bundle.putString("deviceId", App.safeToken)
                bundle.putString("exception", "MA3" + e)
                proxy.firebaseAnalytics.logEvent("app_param_error", bundle)
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        Log.d("TIMEOUT", millisUntilFinished.toString())
        // Whole seconds left, rounded down: 14999 ms gives 14.
        val code = (millisUntilFinished / 1000).toInt()
        proxy.secondsLeft = code
        val analytics = AdController.getInstance()
        val flag = analytics.shouldShowAd(true)
        // With under 15 seconds left, being connected is enough. Otherwise success also needs
        // shouldShowAd to return true.
        if (proxy.secondsLeft < 15 && App.connectionState == ConnectionState.CONNECTED) {
            MainProxy.connectSuccess(proxy)
        } else if (App.connectionState == ConnectionState.CONNECTED && flag) {
            MainProxy.connectSuccess(proxy)
        } else if (proxy.secondsLeft > 15 && App.connectionState == ConnectionState.CONNECTED && flag) {
            MainProxy.connectSuccess(proxy)
        }
        if (proxy.secondsLeft in 2..3 && App.connectionState == ConnectionState.CONNECTED) {
            MainProxy.connectSuccess(proxy)
        }
    }

}
