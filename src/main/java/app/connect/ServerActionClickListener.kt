/*
 * Forwards a click that SingleClickListener passes through straight to
 * activity.onConnectionChanged.
 */
package app.connect

import android.view.View
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity

/**
 * 按钮事件监听
 */
class ServerActionClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(view: View?) {
        activity.onConnectionChanged()
    }

}
