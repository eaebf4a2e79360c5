/*
 * Logs each foreground and background change that the utilcode library reports under the
 * APP_STATUS tag, naming the activity by its class name without the package prefix.
 */
package appinit

import android.app.Activity
import com.almera.android.proxy.App
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.Utils

/** Follows the app moving between foreground and background. */
class AppStatusListener(val app: App) : Utils.OnAppStatusChangedListener {
    override fun onForeground(activity: Activity) {
        LogUtils.d("APP_STATUS", "foreground: " + activity.localClassName)
    }

    override fun onBackground(activity: Activity) {
        LogUtils.d("APP_STATUS", "background: " + activity.localClassName)
    }
}
