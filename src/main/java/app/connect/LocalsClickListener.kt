/*
 * On a click, opens LocalsActivity for a result with request code 277, so its result returns to
 * MainUIActivity's activity-result handling under that code.
 */
package app.connect

import android.content.Intent
import android.view.View
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity
import com.almera.android.proxy.ui.other.LocalsActivity

/**
 * 按钮事件监听
 */
class LocalsClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(view: View?) {
        val intent = Intent(activity, LocalsActivity::class.java)
        activity.startActivityForResult(intent, 277)
    }
}
