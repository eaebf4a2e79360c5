/*
 * Shows the splash screen, tries to display a splash ad, then moves to the server list once an ad
 * shows, a close event arrives or a fallback timer runs out. onCreate registers for EventBus and
 * sets the companion flags. onCreateView builds the binding, and onActivityCreated finds the
 * NavController, starts the server-list load and either schedules the ad or opens PrivacyActivity.
 * onResume restarts a 10-second countdown whose finish retries the ad and queues navigation.
 * Navigation always passes through the handler's message 32, and the companion flags adShowing,
 * navigationReady and timerRetryEnabled are shared by every instance.
 */
package com.almera.android.proxy.ui.splash

import config.AppConfig
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import app.chart.transform.RenderingBinding
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.data.MessageEvent
import com.almera.android.proxy.ui.other.PrivacyActivity
import com.almera.android.proxy.ui.view.RenderingView
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import ads.AdController
import adcore.AdEnums
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import base.BaseFragment

class SplashFragment : BaseFragment() {
    /**
     * Created in onActivityCreated and null before that, so the safe calls on it do nothing
     * earlier.
     */
    var viewModel: ServerListViewModel? = null
    /**
     * Assigned only in onActivityCreated. If the handler navigates before that, the
     * UninitializedPropertyAccessException is an Exception, so the catch around navigate absorbs
     * it.
     */
    lateinit var navController: NavController
    /**
     * Set in onCreateView. Every later use goes through safe calls, so the delayed posts and the
     * progress-bar update are skipped while it is null.
     */
    var binding: RenderingBinding? = null
    val adManager = AdController.getInstance();

    init {
        AppConfig.needsPrivacyAgreement()
    }

    /**
     * Runs 10000 ms with 1000 ms ticks, but onTick is empty, so only onFinish has an effect.
     */
    val countDownTimer = object : CountDownTimer(10000, 1000) {
        override fun onTick(millisUntilFinished: Long) {
        }

        override fun onFinish() {
            // If no ad has shown by the end of the countdown, a splash ad is tried once more.
            if (!adShowing) {
                showSplashAd(this@SplashFragment)
            }
            if (!timerRetryEnabled) {
                return
            }
            // This is the fallback path: resumed at 0 s, the countdown finishes at 10 s and
            // navigation is queued for 11 s, unless an ad showing or an ERROR result clears the
            // queue first.
            handler.sendEmptyMessageDelayed(navigateMessage, 1000)
        }
    }

    /**
     * The only message `what` the handler reacts to; all other messages are ignored.
     */
    val navigateMessage = 32

    @SuppressLint("HandlerLeak")
    val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            if (msg.what == this@SplashFragment.navigateMessage) {
                // Clears every other pending message, so navigation requests from the ad, the
                // timer and the events collapse into a single navigate.
                removeCallbacksAndMessages(null)
                // While the privacy agreement is still pending, the request is dropped. After
                // agreement, the PrivacyActivity event restarts the timer, so a later request
                // arrives.
                if (AppConfig.needsPrivacyAgreement()) {
                    return
                }
                // Once set, onAdLoaded stops scheduling splash ads, so an ad that finishes loading
                // after navigation is not shown on the splash.
                App.debugMode = true
                val bundle = Bundle()
                try {
                    // navigationReady is a companion flag set in onCreate.
                    if (!navigationReady) {
                        return
                    }
                    navController.navigate(
                        R.id.action_splash_to_servers,
                        bundle,
                        NavOptions.Builder().build()
                    )
                } catch (e: Exception) {
                }
            }
        }
    }

    /**
     * Navigation is sent at once, behind the splash ad. The interstitial for position loads 1200
     * ms later, only while an activity is attached.
     */
    override fun onAdShow(
        cachePosition: AdEnums.AdCachePosition,
        position: AdEnums.AdPosition,
        adType: AdEnums.AdType
    ) {
        LogUtils.d("ADS_LOAD_", "-----show----$cachePosition")
        // From here on, scheduleAd, the timer retry and onAdLoaded no longer try to show a splash
        // ad.
        adShowing = true
        // Only the context is checked now; the activity is read again when the runnable fires 1200
        // ms later.
        if (this.context != null) {
            Handler(Looper.getMainLooper()).postDelayed({
                run {
                    activity?.let {
                        adManager.loadAd(AdEnums.AdType.INTERSTITIALAD, position, it)
                    }
                }
            }, 1200)
        }
        // Drops any queued fallback, such as the 3000 ms one from showSplashAd or the 1000 ms one
        // from the timer, before navigating at once.
        this.handler.removeCallbacksAndMessages(null)
        this.handler.sendEmptyMessage(navigateMessage)
    }

    override fun onAdClose(
        cachePosition: AdEnums.AdCachePosition, position: AdEnums.AdPosition, adType: AdEnums.AdType
    ) {
        // Only logs; navigation after an ad closes arrives through onAdCloseMessage.
        LogUtils.d("ADS_LOAD_", "-----close----$cachePosition")
    }

    override fun onAdLoaded(
        cachePosition: AdEnums.AdCachePosition, position: AdEnums.AdPosition, adType: AdEnums.AdType
    ) {
        LogUtils.d("ADS_LOAD_", "-----loaded----$cachePosition")
        // Only before navigation has happened and while no ad is showing. For example, if
        // showSplashAd found no ad and queued navigation at 3000 ms, a load at 1000 ms removes
        // that message and shows the ad at 1500 ms through scheduleAd.
        if (!App.debugMode && !adShowing) {
            this.handler.removeCallbacksAndMessages(null)
            this.scheduleAd()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Log.d("ADS_F_SPLASH", "onActivityCreated")
        // Find the nearest Navigation Controller
        var parentFragment: Fragment? = this
        // At each level, the fragment itself is checked first, then the primary navigation
        // fragment of its parent manager.
        while (parentFragment != null) {
            if (parentFragment is NavHostFragment) {
                navController = parentFragment.navController
                break
            }

            val primaryNavFragment =
                parentFragment.parentFragmentManager.primaryNavigationFragment
            if (primaryNavFragment is NavHostFragment) {
                navController = primaryNavFragment.navController
                break
            }
            parentFragment = parentFragment.parentFragment
        }
        // No NavHostFragment found: fall back to the view hierarchy
        if (parentFragment == null) {
            val fragmentView = view
            navController = if (fragmentView != null) {
                Navigation.findNavController(fragmentView)
            } else {
                // Only a DialogFragment with a window can supply this fallback view; otherwise an
                // IllegalStateException is thrown.
                val decorView = (this as? DialogFragment)?.dialog?.window?.decorView
                    ?: throw IllegalStateException("Fragment $this does not have a NavController set")
                Navigation.findNavController(decorView)
            }
        }

        // Scoped to this fragment, so the ViewModel is cleared together with it.
        viewModel = ViewModelProvider(this).get(ServerListViewModel::class.java)
        viewModel?.startPreload()
        viewModel?.loadServerList(object : ServerListViewModel.Callback {
            override fun onResult(result: ServerListViewModel.Callback.Result) {
                when (result) {
                    ServerListViewModel.Callback.Result.SUCCESS -> {

                        // Tells EventBus subscribers that the server list loaded successfully.
                        EventBus.getDefault().post(MessageEvent(true, this@SplashFragment::class.java))
                    }
                    ServerListViewModel.Callback.Result.ERROR -> {
                        // A failed load cancels any pending navigation; later requests from the ad
                        // or the timer can still navigate.
                        handler.removeCallbacksAndMessages(null)
                    }
                }
            }
        })
        // Without a pending agreement, the ad is scheduled now. Otherwise the animation is ended
        // after 500 ms and PrivacyActivity is opened after 1000 ms.
        if (!AppConfig.needsPrivacyAgreement()) {
            scheduleAd();
        }else {
            binding?.renderingView?.postDelayed({
                // end() jumps the animator to its final state instead of letting it run the 2000
                // ms.
                binding?.renderingView?.animator?.setDuration(2000)?.end()
            }, 500)

            binding?.renderingView?.postDelayed({
                context?.let { ctx ->
                    val intent = Intent(ctx, PrivacyActivity::class.java)
                    startActivity(intent)
                }

            }, 1000)
        }

        try {
            binding?.progressBar?.visibility = View.VISIBLE
        } catch (e: Exception) {
        }
    }

    /**
     * Shows the ad after 500 ms. adShowing is read only when scheduling; the delayed call does not
     * check it again.
     */
    fun scheduleAd() {
        if (!adShowing) {
            binding?.renderingView?.postDelayed({
                showSplashAd(this)
            }, 500)
        }
    }



    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAdCloseMessage(messageEvent: MessageEvent) {
        // Navigates immediately when the event carries true for App.
        if (messageEvent.getBooleanMessage(App::class.java)) {
            this.handler.removeCallbacksAndMessages(null)
            this.handler.sendEmptyMessage(navigateMessage)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        // The guard keeps a second register call from throwing, because EventBus rejects double
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        val mmkv = MMKV.mmkvWithID("vpn_settings")
        mmkv.decodeBool("ad_can_show", true)
        // These are companion flags, so setting them here affects every instance.
        timerRetryEnabled = true;
        navigationReady = true
        Log.d("ADS_F_SPLASH", "onCreate")
    }

    override fun onCreateView(
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?
    ): View? {
        Log.d("ADS_F_SPLASH", "onCreateView")
        val root = layoutInflater.inflate(R.layout.fragment_splash, viewGroup, false)
        // Each required view that is missing throws with its resource name instead of failing
        // later with a null.
        val fragmentSplashGuideline: Guideline = root.findViewById(R.id.guideline)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.guideline
                )
            ))
        val fragmentSplashGuideline2: Guideline = root.findViewById(R.id.fragment_guideline)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.fragment_guideline
                )
            ))
        val fragmentSplashImageview1: ImageView = root.findViewById(R.id.imageView)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.imageView
                )
            ))
        val fragmentSplashImageview2: ImageView = root.findViewById(R.id.imageView2)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.imageView2
                )
            ))
        val fragmentSplashRenderingview: RenderingView = root.findViewById(R.id.rendering_view)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.rendering_view
                )
            ))
        val fragmentSplashProgressbar: ProgressBar = root.findViewById(R.id.progressBar)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.progressBar
                )
            ))
        val fragmentSplashTextview1: TextView = root.findViewById(R.id.textView7)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.textView7
                )
            ))
        val fragmentSplashTextview2: TextView = root.findViewById(R.id.textView8)
            ?: throw NullPointerException("Missing required view with ID: ".plus(
                root.resources.getResourceName(
                    R.id.textView8
                )
            ))
        // The layout root must be a ConstraintLayout, or this cast throws.
        val constraintLayout = root as ConstraintLayout
        binding = RenderingBinding(
            constraintLayout,
            fragmentSplashGuideline,
            fragmentSplashGuideline2,
            fragmentSplashImageview1,
            fragmentSplashImageview2,
            fragmentSplashRenderingview,
            fragmentSplashProgressbar,
            fragmentSplashTextview1,
            fragmentSplashTextview2
        )
        return constraintLayout
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // Cancelling the timer keeps onFinish from acting on a destroyed fragment.
        this.countDownTimer.cancel()
        // Queued navigation goes too, so the handler no longer holds the destroyed fragment.
        this.handler.removeCallbacksAndMessages(null)
        // adShowing lives in the companion object and outlives this instance, so it is reset here
        // to let a later splash show an ad.
        adShowing = false
        Log.d("ADS_F_SPLASH", "onDestroy")
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(messageEvent: MessageEvent) {
        // Runs when the PrivacyActivity event is true and the fragment is still attached.
        if (messageEvent.getBooleanMessage(PrivacyActivity::class.java) && this.context != null) {
            // Cancelling before starting resets the countdown to the full 10 s instead of leaving
            // two timers running.
            this.countDownTimer.cancel()
            this.countDownTimer.start()
            if (!adShowing) {
                scheduleAd()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Each resume restarts the full 10-second countdown.
        this.countDownTimer.cancel()
        this.countDownTimer.start()
    }

    /**
     * These flags are static, so they are shared by all instances and survive fragment recreation
     * within the process.
     */
    companion object {
        var navigationReady: Boolean = false
        var adShowing = false
        var timerRetryEnabled = false
        private fun showSplashAd(fragment: SplashFragment) {
            // If either splash position is allowed, the ad is shown at the HOT position once
            // App.adShown is true, and at COLD otherwise; both need a context and an activity. If
            // neither position is allowed, navigation falls back to a 3000 ms delay after all
            // other pending messages are cleared.
            if(AdHelper.canShowAd(AdEnums.AdPosition.SPLASHADCOLD) || AdHelper.canShowAd(AdEnums.AdPosition.SPLASHADHOT)){
                fragment.context?.let { context ->
                    val activity = fragment.activity
                    if (activity != null) {
                        if (App.adShown) {
                            fragment.adManager.showAd(AdEnums.AdPosition.SPLASHADHOT, activity)
                        } else {
                            fragment.adManager.showAd(AdEnums.AdPosition.SPLASHADCOLD, activity)
                        }
                    }
                }
            }else{
                fragment.handler.removeCallbacksAndMessages(null)
                fragment.handler.sendEmptyMessageDelayed(fragment.navigateMessage,3000)
            }
        }
    }
}
