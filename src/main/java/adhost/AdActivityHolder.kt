package adhost

import ads.AdManager2
import android.app.Activity

/** Makes the screen about to show an ad the context AdManager2 loads the next ads with. */
object AdActivityHolder {
    fun attach(activity: Activity) {
        AdManager2.getInstance().context = activity
    }
}
