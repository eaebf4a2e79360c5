/*
 * Handles the answer to a ProfileLoader request. It stores the profile, starts it when it is
 * non-empty, and restarts the connection timeout around that start. A LINKERROR then updates the
 * view model's flags, marks the app DISCONNECTED and calls connect. A BUSYERROR does the same
 * reset without the connect call, and only when showError was set at construction.
 */
package app.connect

import android.text.TextUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.ui.main.MainAdActivity
import com.almera.android.proxy.ui.main.MainUIActivity
import adcore.AdEnums
import appstate.VpnState.ConnectionState
import quadaVia.ProfileLoader

class ConnectCallback(
    val activity: MainAdActivity,
    val showError: Boolean
) : ProfileLoader.Callback {
    /**
     * 异步请求后的回调函数
     */
    override fun onResult(
        code: Int?,
        result: String?,
        status: ProfileLoader.Callback.ResultCode?
    ) {
        // 获取到代理服务器后开始连接
        MainUIActivity.vpnProfile = result
        // The timer is cancelled before startVpnProfile and started again after it, so the timeout
        // count begins only once the profile start has returned.
        MainAdActivity.getTimeoutTimer().cancel()  //提前停止计时器
        // Only a non-empty result starts the VPN profile. vpnProfile above keeps the raw value,
        // null included.
        if (result != null && !TextUtils.isEmpty(result)) {
            activity.startVpnProfile(result)
        }
        MainAdActivity.getTimeoutTimer().start() //开始计时，计时超时将终止连接
        // 网络链接异常
        if (status === ProfileLoader.Callback.ResultCode.LINKERROR) {
            activity.viewModel?.logEnabled(false)
            activity.viewModel?.setConnecting(true)
            activity.viewModel?.setBusy(false)
            App.connectionState = ConnectionState.DISCONNECTED
            activity.viewModel?.observeConnectState()
            // enabled is false, so no ad is shown. isLoading is true, so when App.initDone is
            // false ConnectReportsActivity opens with show type 2.
            activity.viewModel?.connect(
                false,
                AdEnums.AdPosition.DISCONNECTAD,
                activity,
                true,
                2, false
            )
        }
        if (status === ProfileLoader.Callback.ResultCode.BUSYERROR && showError) {
            activity.viewModel?.logEnabled(false)
            activity.viewModel?.setConnecting(true)
            activity.viewModel?.setBusy(false)
            App.connectionState = ConnectionState.DISCONNECTED
            activity.viewModel?.observeConnectState()
        }
    }

}
