/*
 * Runs the splash screen. A 10-second countdown, ad callbacks and a Handler message decide when to
 * try a splash interstitial and when to open MainAdActivity. loadData fetches the server list
 * through ServerListViewModel, and then proceedAfterLoad either opens PrivacyActivity or retries
 * the ad. The companion flags are shared by every instance: adAllowed lets navigation happen once,
 * adShowing stops repeated show attempts, and splashActive gates the timer's final navigation.
 * Navigation goes through msgNavigate and handleMessage, or through an ad's completion lambda, and
 * always ends in navigateIfReady.
 */
package com.almera.android.proxy.ui.splash

import ads.AdController
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.animation.AnimationUtils
import androidx.lifecycle.ViewModelProvider
import adcore.AdEnums
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.data.MessageEvent
import com.almera.android.proxy.ui.main.MainAdActivity
import com.almera.android.proxy.ui.other.BaseAdActivity
import com.almera.android.proxy.ui.other.PrivacyActivity
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import config.AppConfig
import layouts.ActivitySplashBinding
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class SplashActivity : BaseAdActivity() {

    /**
     * Companion fields are static, so their values persist across splash instances and can be read
     * from other classes.
     */
    companion object {
        var adAllowed = false
        var adShowing = false
        var splashActive = false
    }

    var binding: ActivitySplashBinding? = null
    /**
     * The only message "what" value the handler acts on.
     */
    val msgNavigate = 0x20
    var viewModel: ServerListViewModel? = null
    val adManager = AdController.getInstance()

    // 10-second countdown, started in onResume; tries to show the splash ad once per second
    val splashTimer: CountDownTimer? = object : CountDownTimer(10_000L, 1_000L) {
        // Fires roughly once per second over the 10 s, but only tries to show when the controller
        // allows it and no ad is already showing.
        override fun onTick(millisUntilFinished: Long) {
            if (adManager.shouldShowAd(false)) {
                if (!adShowing)
                    tryShowSplashAd(this@SplashActivity)
            }
        }

        // When the countdown ends with splashActive set, navigation is requested 1 s later.
        override fun onFinish() {
            if (splashActive) {
                handler.sendEmptyMessageDelayed(msgNavigate, 1000)
            }
        }
    }

    init {
        AppConfig.needsPrivacyAgreement()
    }

    @SuppressLint("HandlerLeak")
    val handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == msgNavigate) {
                // Clears other queued navigate messages, so one message leads to one navigation
                // attempt.
                removeCallbacksAndMessages(null)
                navigateIfReady(this@SplashActivity)
            }
        }
    }

    /**
     * Marks an ad as showing, so timer ticks and retries stop trying; 2 s later the same type is
     * reloaded unless App.interstitialLoaded is set.
     */
    override fun onAdReady(cachePosition: AdEnums.AdCachePosition?, position: AdEnums.AdPosition?, type: AdEnums.AdType?) {
        LogUtils.d("ADS_LOAD_", "-----show----$cachePosition")
        adShowing = true
        Handler(Looper.getMainLooper()).postDelayed({
            if (!App.interstitialLoaded) {
                adManager.loadAd(type!!, position)
            }
        }, 2000)
    }

    /**
     * The binding, the EventBus registration and the flags are all set up before super.onCreate
     * runs.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        App.initDone = true
        binding = ActivitySplashBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        MMKV.mmkvWithID("vpn_settings").decodeBool("ad_can_show", true)
        splashActive = true
        adAllowed = true

        Log.d("ADS_F_SPLASH", "onCreate")

        super.onCreate(savedInstanceState)
    }


    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this)
        // Stops a pending onFinish or queued message from navigating after the activity is gone.
        splashTimer?.cancel()
        handler.removeCallbacksAndMessages(null)
        adShowing = false
        Log.d("ADS_F_SPLASH", "onDestroy")
    }


    override fun onResume() {
        super.onResume()
        // Cancelling before start restarts the countdown from the full 10 s on every resume.
        splashTimer?.cancel()
        splashTimer?.start()
        // Load and start the logo fade animation
        val fadeAnim = AnimationUtils.loadAnimation(this, R.anim.fade_in)
        binding?.logoImage?.startAnimation(fadeAnim)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: MessageEvent) {
        // Only events marked for PrivacyActivity restart the countdown and retry the ad.
        if (event.getBooleanMessage(PrivacyActivity::class.java)) {
            splashTimer?.cancel()
            splashTimer?.start()
            if (!adShowing)
                retryAdDelayed()
        }
    }

    /**
     * The hot splash position is used once App.adShown is set, and the cold one otherwise; the
     * native ad load follows 1.2 s later.
     */
    override fun launchAdConfigCollector() {
        super.launchAdConfigCollector()
        if (App.adShown) {
            AdController.getInstance().loadAd(AdEnums.AdType.INTERSTITIALAD, AdEnums.AdPosition.SPLASHADHOT)
        } else {
            AdController.getInstance().loadAd(AdEnums.AdType.INTERSTITIALAD, AdEnums.AdPosition.SPLASHADCOLD)
        }
        Handler(Looper.getMainLooper()).postDelayed({
            AdController.getInstance().loadAd(AdEnums.AdType.NATIVEAD)
        }, 1200)
    }

    override fun onAdShow(
        cachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        type: AdEnums.AdType?
    ) {
        LogUtils.d("ADS_LOAD_", "-----loaded----$cachePosition")
        if (AdEnums.AdType.INTERSTITIALAD == type) {
            // An interstitial is ready: drop pending navigation and try to show it
            if (!App.debugMode && !adShowing) {
                // Drops queued navigation so the interstitial gets a chance to show first.
                handler.removeCallbacksAndMessages(null)
                retryAdDelayed()
            }
        }
    }

    override fun onAdFailed(
        cachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        type: AdEnums.AdType?
    ) {
        if (type == AdEnums.AdType.INTERSTITIALAD) {
            // A failed interstitial clears MainAdActivity.adPending.
            MainAdActivity.adPending = false
        }
    }

    /**
     * Loads the server list and continues the splash flow once it succeeds or fails.
     */
    override fun loadData() {
        viewModel = ViewModelProvider(this).get(ServerListViewModel::class.java)
        viewModel?.startPreload()

        // Both outcomes continue the splash flow; only SUCCESS also posts a MessageEvent tagged
        // with SplashActivity.
        viewModel?.loadServerList(object : ServerListViewModel.Callback {
            override fun onResult(result: ServerListViewModel.Callback.Result) {
                when (result) {
                    ServerListViewModel.Callback.Result.SUCCESS -> {
                        proceedAfterLoad(this@SplashActivity)
                        EventBus.getDefault().post(
                            MessageEvent(true, SplashActivity::class.java)
                        )
                    }

                    ServerListViewModel.Callback.Result.ERROR -> {
                        proceedAfterLoad(this@SplashActivity)
                    }
                }
            }
        })
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdCloseMessage(event: MessageEvent) {
        // An event tagged with App navigates at once, replacing any delayed navigate message.
        if (event.getBooleanMessage(App::class.java)) {
            handler.removeCallbacksAndMessages(null)
            handler.sendEmptyMessage(msgNavigate)
        }
    }

    fun retryAdDelayed() {
        if (adShowing) return
        // Posted on splashImage, so nothing is scheduled when the binding is null.
        binding?.splashImage?.postDelayed({
            tryShowSplashAd(this)
        }, 500)
    }

    /**
     * Shows a cached splash ad, or navigates on after a second when none is cached.
     */
    fun tryShowSplashAd(activity: SplashActivity) {
        val coldPosition = AdEnums.AdPosition.SPLASHADCOLD
        // When neither splash position can show, the flow navigates after 1 s instead.
        if (!AdHelper.canShowAd(coldPosition) && !AdHelper.canShowAd(AdEnums.AdPosition.SPLASHADHOT)) {
            activity.handler.removeCallbacksAndMessages(null)
            activity.handler.sendEmptyMessageDelayed(activity.msgNavigate, 1000)
        } else if (App.adShown) {
            // Each show passes a lambda that calls navigateIfReady.
            activity.adManager.showAd(AdEnums.AdPosition.SPLASHADHOT, activity, false) {
                navigateIfReady(activity)
            }
        } else {
            activity.adManager.showAd(coldPosition, activity, false) {
                navigateIfReady(activity)
            }
        }
    }

    fun proceedAfterLoad(activity: SplashActivity) {
        if (AppConfig.needsPrivacyAgreement()) {
            // The agreement opens a second later; accepting it posts the PrivacyActivity event.
            binding?.splashImage?.postDelayed({
                activity.startActivity(Intent(activity, PrivacyActivity::class.java))
            }, 1000)
        } else {
            // With the agreement given, the ad gets another try before navigation.
            activity.retryAdDelayed()
        }
    }

    /**
     * Opens the main screen once the privacy agreement is given and the splash allows navigation,
     * once, and never from a destroyed splash (a retry posted before onDestroy can still ask).
     */
    fun navigateIfReady(activity: SplashActivity) {
        // Clearing adAllowed makes later calls, from the timer, the handler or ad callbacks, do
        // nothing.
        if (!AppConfig.needsPrivacyAgreement() && adAllowed && !activity.isDestroyed) {
            adAllowed = false
            activity.startActivity(Intent(activity, MainAdActivity::class.java))
        }
    }
}
