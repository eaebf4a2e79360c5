package connect

import android.view.View
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity

/**
 * The drawer's header image: closes the drawer (message 257).
 */
class ImageClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(view: View?) {
        activity.messageHandler.sendEmptyMessage(257)
    }
}
