/*
 * Opens the Settings screen with ActivityUtils, then queues empty message 257 on the main
 * activity's messageHandler for 500 ms later, just as the About button does.
 */
package app.connect

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity
import com.almera.android.proxy.ui.other.SettingsActivity

class SettingsClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(view: View?) {
        ActivityUtils.startActivity(Intent(activity, SettingsActivity::class.java))
        activity.messageHandler.sendEmptyMessageDelayed(
            257,
            500L
        )
    }
}
