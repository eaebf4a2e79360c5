/*
 * On a click, shows a long toast asking the user to wait while activity.isDataLoaded is true, and
 * only when it is false opens ChooseActivity through ActivityUtils.
 */
package app.connect

import android.view.View
import android.widget.Toast
import com.blankj.utilcode.util.ActivityUtils
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity
import com.almera.android.proxy.ui.other.ChooseActivity

class ChooseClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(v: View?) {
        if (activity.isDataLoaded) Toast.makeText(
            activity,
            "VPN is connecting,please wait...",
            Toast.LENGTH_LONG
        ).show() else ActivityUtils.startActivity(ChooseActivity::class.java)
    }
}
