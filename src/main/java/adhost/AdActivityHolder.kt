package adhost

import ads.AdController
import android.app.Activity

/** Makes the screen about to show an ad the context AdController loads the next ads with. */
object AdActivityHolder {
    fun attach(activity: Activity) {
        AdController.getInstance().context = activity
    }
}
