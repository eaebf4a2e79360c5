/*
 * Base activity that connects subclasses to ad callbacks. onCreate registers it with AdEvents and
 * AdEventReporter, onDestroy drops both registrations, and the two listener methods turn incoming
 * events into open hooks that do nothing by default. A SUCCESS state from AdEventReporter leads to
 * onAdConfigReady, which starts a collector tied to the lifecycle. Subclasses override only the
 * hooks they need.
 */
package com.almera.android.proxy.ui.other

import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.blankj.utilcode.util.LogUtils
import ads.AdManager
import ads.AdController
import ads.InterstitialAdManager
import ads.NativeAdManager
import adevents.AdEventReporter
import adevents.AdEvents
import adcore.AdEnums
import kotlinx.coroutines.launch

open class BaseAdActivity : BaseActivity(), AdEvents.Listener, AdEventReporter.StateListener {


    init {
        // Reading instance here makes AdController initialize as soon as the activity is
        // constructed, before onCreate.
        AdController.getInstance()
    }

    /**
     * The null checks only log which ad managers have no instance yet; they create nothing, and
     * registration below happens either way.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdController.getInstance()
        if (null == NativeAdManager.instanceOrNull) {
            LogUtils.d("ADS_N", "初始化")
        }
        if (null == AdManager.instance) {
            LogUtils.d("ADS_B", "初始化")
        }
        if (null == InterstitialAdManager.instance) {
            LogUtils.d("ADS_I", "初始化")
        }

        AdEvents.register(this)
        AdEventReporter.register(this)
    }

    /**
     * Listeners are removed only after super.onDestroy, so events can still reach this activity
     * while the superclass tears down.
     */
    override fun onDestroy() {
        super.onDestroy()
        AdEvents.unregister(this)
        // Removal holds the AdEventReporter class monitor, so it cannot interleave with other code
        // that locks that same monitor.
        synchronized(AdEventReporter::class.java) {
            AdEventReporter.listeners.remove(this)
        }
    }

    /**
     * Only SUCCESS is acted on; every other status is ignored.
     */
    override fun onAdState(state: AdEventReporter.StateListener.ResultStatus) {
        when (state) {
            AdEventReporter.StateListener.ResultStatus.SUCCESS -> onAdConfigReady()
            else -> {}
        }
    }

    /**
     * The cache position goes first in each hook call, ahead of position and type.
     */
    override fun onAdEvent(
        state: AdEvents.Listener.AdEventKind,
        position: AdEnums.AdPosition,
        adCachePosition: AdEnums.AdCachePosition,
        type: AdEnums.AdType
    ) {
        when (state) {
            AdEvents.Listener.AdEventKind.SHOWED -> onAdReady(
                adCachePosition,
                position,
                type
            )

            AdEvents.Listener.AdEventKind.LOADED -> onAdShow(
                adCachePosition,
                position,
                type
            )

            AdEvents.Listener.AdEventKind.CLICK -> onAdClicked(
                adCachePosition,
                position,
                type
            )

            AdEvents.Listener.AdEventKind.FAILED -> onAdFailed(
                adCachePosition,
                position,
                type
            )

            // Remaining event kinds need no handling here.
            else -> {}
        }
    }

    /**
     * onAdEvent always passes non-null values, but overrides must still accept null because the
     * parameters are nullable.
     */
    open fun onAdReady(
        adCachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        type: AdEnums.AdType?
    ) {
    }

    open fun onAdShow(
        adCachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        type: AdEnums.AdType?
    ) {
    }

    open fun onAdClicked(
        adCachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        type: AdEnums.AdType?
    ) {
    }

    open fun onAdFailed(
        adCachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        type: AdEnums.AdType?

    ) {
    }

    /**
     * Each call launches a new coroutine, so a second SUCCESS starts a second collector.
     * repeatOnLifecycle reruns launchAdConfigCollector each time the lifecycle reaches CREATED and
     * cancels it at destroy.
     */
    open fun onAdConfigReady() {
        lifecycleScope.launch {
            lifecycle.repeatOnLifecycle(Lifecycle.State.CREATED) {
                launchAdConfigCollector()
            }
        }
    }

}
