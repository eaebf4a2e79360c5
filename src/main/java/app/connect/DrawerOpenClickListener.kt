/*
 * On a click, opens the navigation drawer from the start edge with animation; nothing happens when
 * the activity's binding or its drawerLayout is null.
 */
package app.connect

import android.view.View
import androidx.core.view.GravityCompat
import app.network.SingleClickListener
import com.almera.android.proxy.ui.main.MainUIActivity

class DrawerOpenClickListener(val activity: MainUIActivity) : SingleClickListener() {
    override fun onSingleClick(v: View?) {
        val binding = activity.binding
        if (binding != null) binding.drawerLayout?.openDrawer(
            GravityCompat.START, true
        )
    }
}
