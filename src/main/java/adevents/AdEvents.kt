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
    interface EventType {
        enum class AdEventKind {
            LOADED, SHOWED, CLICK, CLOSE, FAILED, NONE;

            /** The names the screens react to, for the same kinds. */
            companion object {
                @JvmField val SHOW = LOADED
                @JvmField val CACHESUCCESS = LOADED
                @JvmField val READY = SHOWED
                @JvmField val CLICKED = CLICK
                @JvmField val LOADBEGIN = CLOSE
                @JvmField val NATIVELOADAD = FAILED
                @JvmField val ONLOAD = NONE
            }
        }

        fun onAdEvent(
            state: AdEventKind,
            position: AdEnums.AdPosition,
            adCachePosition: AdEnums.AdCachePosition,
            type: AdEnums.AdType
        )
    }

    private val listeners = CopyOnWriteArrayList<EventType>()

    fun register(listener: EventType) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: EventType) {
        listeners.remove(listener)
    }

    @JvmStatic
    fun track(
        kind: EventType.AdEventKind,
        position: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        type: AdEnums.AdType
    ) {
        ThreadUtils.runOnUiThread {
            for (listener in listeners) listener.onAdEvent(kind, position, adCachePosition, type)
        }
    }

    fun trackEvent(
        kind: EventType.AdEventKind,
        position: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        type: AdEnums.AdType
    ) = track(kind, position, adCachePosition, type)
}
