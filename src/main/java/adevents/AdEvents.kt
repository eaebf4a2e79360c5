package adevents

import adcore.AdEnums
import com.blankj.utilcode.util.ThreadUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Bus of ad events: the ad callbacks track what happened to an ad, and every registered screen
 * gets it on the main thread.
 */
object AdEvents {

    /** A screen or fragment that follows the ad events while registered. */
    interface Listener {
        enum class AdEventKind {
            LOADED, SHOWED, CLICK, CLOSE, FAILED, NONE
        }

        fun onAdEvent(
            state: AdEventKind,
            position: AdEnums.AdPosition,
            adCachePosition: AdEnums.AdCachePosition,
            type: AdEnums.AdType
        )
    }

    private val listeners = CopyOnWriteArrayList<Listener>()

    fun register(listener: Listener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: Listener) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun track(
        kind: Listener.AdEventKind,
        position: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        type: AdEnums.AdType
    ) {
        ThreadUtils.runOnUiThread {
            for (listener in listeners) listener.onAdEvent(kind, position, adCachePosition, type)
        }
    }

    fun trackEvent(
        kind: Listener.AdEventKind,
        position: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        type: AdEnums.AdType
    ) = track(kind, position, adCachePosition, type)
}
