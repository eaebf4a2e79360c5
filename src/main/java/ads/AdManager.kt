package ads

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle

/** The app-wide ad manager App builds at start; BaseAdActivity checks it exists. */
class AdManager(val context: Context) {

    companion object {
        /**
         * Volatile makes a newly assigned instance visible to other threads.
         */
        @Volatile
        @JvmField
        var instance: AdManager? = null
    }

    /** Registered by App for every activity; no ad work is tied to these steps. */
    class LifecycleCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }
}
