/*
 * Base fragment that listens to AdEvents from onCreate until onDestroy and sends SHOWED, CLOSE and
 * LOADED events to empty open hooks for subclasses to override; any other event kind is ignored.
 */
package base

import android.os.Bundle
import androidx.fragment.app.Fragment
import adcore.AdEnums
import adevents.AdEvents

/**
 * Fragment that receives the ad events while it exists and hands them to the open hooks.
 */
open class BaseFragment : Fragment(), AdEvents.Listener {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration pairs with onDestroy rather than with the view's lifetime, so events still
        // arrive while the fragment's view is destroyed, for example while it sits in the back
        // stack.
        AdEvents.register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        AdEvents.unregister(this)
    }

    override fun onAdEvent(
        state: AdEvents.Listener.AdEventKind,
        position: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        type: AdEnums.AdType
    ) {
        when (state) {
            // The hooks take the cache slot first and the position second, the reverse of
            // onAdEvent's order.
            AdEvents.Listener.AdEventKind.SHOWED -> onAdShow(adCachePosition, position, type)
            AdEvents.Listener.AdEventKind.CLOSE -> onAdClose(adCachePosition, position, type)
            AdEvents.Listener.AdEventKind.LOADED -> onAdLoaded(adCachePosition, position, type)
            else -> {}
        }
    }

    open fun onAdShow(cachePosition: AdEnums.AdCachePosition, position: AdEnums.AdPosition, adType: AdEnums.AdType) {
    }

    open fun onAdClose(cachePosition: AdEnums.AdCachePosition, position: AdEnums.AdPosition, adType: AdEnums.AdType) {
    }

    open fun onAdLoaded(cachePosition: AdEnums.AdCachePosition, position: AdEnums.AdPosition, adType: AdEnums.AdType) {
    }
}
