/*
 * Watches a connection attempt for 60 seconds in one-second ticks and ends it either as a success
 * or as a timeout. Each tick copies the whole seconds left into activity.secondsLeft. It calls
 * MainAdActivity.connectSuccess once App.connectionState is CONNECTED and either an ad may show or
 * fewer than 15 seconds remain. At the end, an attempt that is still not connected is disabled,
 * reset and reported, and any exception from those steps is logged to Firebase Analytics instead.
 */
package app.connect

import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import com.almera.android.proxy.App
import com.almera.android.proxy.ui.main.MainAdActivity
import appstate.VpnState.ConnectionState
import ads.AdController
import quadaVia.EventReporter

class ConnectTimeoutTimer(val activity: MainAdActivity) : CountDownTimer(60000, 1000) {
    override fun onFinish() {
        if (App.connectionState == ConnectionState.CONNECTED) {
            MainAdActivity.connectSuccess(activity)
        } else {
            activity.secondsLeft = 0
            MainAdActivity.getTimeoutTimer().cancel()
            Log.d("TIMEOUT_ONFINISH", "cancel")
            activity.viewModel?.setEnabled(false)
            try {
                activity.resetVpnState(true)
                activity.onOtherState(false)
                EventReporter.getInstance().reportConnection(
                    App.appContext,
                    "connect_status",
                    3,
                    "CONNECT_TIME_OUT-->" + activity.connectError
                )
            } catch (e: Exception) {
                //埋点
                val bundle = Bundle()
                bundle.putString("deviceId", App.safeToken)
                bundle.putString("exception", "MA3" + e)
                activity.firebaseAnalytics.logEvent("app_param_error", bundle)
            }
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        Log.d("TIMEOUT", millisUntilFinished.toString())
        // Integer division truncates: 14999 ms left gives 14, which passes the under-15 test
        // below.
        val secondsLeft = (millisUntilFinished / 1000).toInt()
        activity.secondsLeft = secondsLeft
        val adManager = AdController.getInstance()
        val showAd = adManager.shouldShowAd(true)
        if (activity.secondsLeft < 15 && App.connectionState == ConnectionState.CONNECTED) {
            MainAdActivity.connectSuccess(activity)
        } else if (App.connectionState == ConnectionState.CONNECTED && showAd) {
            MainAdActivity.connectSuccess(activity)
        } else if (activity.secondsLeft > 15 && App.connectionState == ConnectionState.CONNECTED && showAd) {
            MainAdActivity.connectSuccess(activity)
        }
        // This check runs after the chain above, so with 2 or 3 seconds left and a live
        // connection, connectSuccess can be called twice in one tick.
        if (activity.secondsLeft in 2..3 && App.connectionState == ConnectionState.CONNECTED) {
            MainAdActivity.connectSuccess(activity)
        }
    }

}
