/*
 * Opens the About screen on a click that SingleClickListener passes through, then queues empty
 * message 257 on the main activity's messageHandler so it arrives 500 ms later.
 */
package app.connect

import android.content.Intent
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity
import com.almera.android.proxy.ui.other.AboutActivity

class AboutClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(view: View?) {
        ActivityUtils.startActivity(Intent(activity, AboutActivity::class.java))
        activity.messageHandler.sendEmptyMessageDelayed(
            257, 500L
        )
    }
}
