/*
 * Main screen activity that inflates its binding, closes the splash screen, wires click listeners
 * and view-model observers, and may start one peer speed test while it is created. It is
 * registered with the default EventBus from onCreate until onDestroy. Every resume, and any event
 * flagged for SplashActivity, runs refreshConnectionInfo. That method reads the chosen node from
 * an MMKV store and updates the title, icon, delay text and notification. A Handler field carries
 * out delayed commands by message code, and subclasses fill in the empty open hooks.
 */
package com.almera.android.proxy.ui.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import androidx.lifecycle.ViewModelProvider
import app.connect.AboutClickListener
import app.connect.ChooseClickListener
import app.connect.ProcessLogObserver
import app.connect.ConnectViewModel
import app.connect.DrawerOpenClickListener
import connect.ImageClickListener
import app.connect.LocalsClickListener
import app.connect.MainMenuClickListener
import app.connect.ReportTransformer
import app.connect.ServerActionClickListener
import app.connect.SettingsClickListener
import app.connect.SpeedTestCompletion
import app.connect.SpeedTestTask
import app.chart.transform.MainActivityBinding
import imageloader.ImageLoader
import app.network.ThreadPoolManager
import app.ui.state.StateCallback
import timer.TimeTextObserver
import com.blankj.utilcode.util.ActivityUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.data.MessageEvent
import com.almera.android.proxy.ui.other.BaseAdActivity
import com.almera.android.proxy.ui.splash.SplashActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.tencent.mmkv.MMKV
import java.io.IOException
import java.util.Locale
import java.util.Objects
import java.util.concurrent.CompletableFuture
import adcore.AdEnums
import transform.RoundedBorderTransform
import appstate.VpnState
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

open class MainUIActivity : BaseAdActivity() {

    /**
     * Assigned in onCreate; reading it earlier throws because it is lateinit.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
    @JvmField
    var binding: MainActivityBinding? = null
    var viewModel: ConnectViewModel? = null
    var isDataLoaded: Boolean = false

    /**
     * These hold the text "NULL", not null, because that is also the default refreshConnectionInfo
     * passes when an MMKV key is absent.
     */
    var nodeName: String? = "NULL"
    var nodeIcon: String? = "NULL"
    var nodeDelay: String? = "NULL"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)

        // Finish SplashActivity if going to MainActivity
        ActivityUtils.finishActivity(SplashActivity::class.java)

        // Initialize viewModel
        viewModel = ViewModelProvider(this).get(
            ConnectViewModel::class.java
        )
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Runs after the binding and view model exist but before any listener or observer is
        // attached.
        setupViews()

        // Set click listeners
        binding?.rootLayout?.setOnClickListener(ServerActionClickListener(this))
        binding?.headerLayout?.setOnClickListener(ChooseClickListener(this))
        binding?.closeIcon?.setOnClickListener(DrawerOpenClickListener(this))
        binding?.localsIcon?.setOnClickListener(LocalsClickListener(this))
        // All five menu panels share one listener class; the second argument, 0 to 4, tells them
        // apart.
        binding?.navBar?.footerPanel?.setOnClickListener(MainMenuClickListener(this, 0))
        binding?.navBar?.extraPanelA?.setOnClickListener(MainMenuClickListener(this, 1))
        binding?.navBar?.extraPanelB?.setOnClickListener(MainMenuClickListener(this, 2))
        binding?.navBar?.sidePanel?.setOnClickListener(MainMenuClickListener(this, 3))
        binding?.navBar?.bottomPanel?.setOnClickListener(MainMenuClickListener(this, 4))
        binding?.navBar?.topPanel?.setOnClickListener(AboutClickListener(this))
        binding?.navBar?.settingsPanel?.setOnClickListener(SettingsClickListener(this))
        binding?.navBar?.imageView?.setOnClickListener(ImageClickListener(this))

        // Start the peer speed test when no delay results exist yet and the VPN is disconnected
        viewModel?.let { vm ->
            if (!AdEnums.peersInfoList.isEmpty()) {
                // Locking on the view model keeps the isSpeedTesting check and the start of the
                // test together against other code that locks the same instance.
                synchronized(vm) {
                    if (!AdEnums.isSpeedTesting) {
                        val results = AdEnums.peersInfoListWithDelayDefault
                        if (results.isEmpty()) {
                            if (App.connectionState == VpnState.ConnectionState.DISCONNECTED) {
                                // CompletableFuture needs API 24 (N), so older devices run the
                                // task on the shared thread pool instead, with no completion
                                // callback.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    CompletableFuture.runAsync(SpeedTestTask(vm, 1)).whenComplete(
                                        SpeedTestCompletion(vm)
                                    )
                                } else {
                                    val task = SpeedTestTask(vm, 2)
                                    // Throws if getInstance returns null, so the executor is never
                                    // read from a manager that was not created.
                                    Objects.requireNonNull(ThreadPoolManager.getInstance(App.appContext))
                                    ThreadPoolManager.executor.execute(task)
                                }
                            }
                        }
                    }
                }
            }
        }

        // EventBus throws if the same subscriber registers twice, so the check guards against a
        // repeated onCreate path.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }

        // Lets LiveData bound in the layout update with this activity's lifecycle.
        binding?.setLifecycleOwner(this)

        // Observe ViewModel data
        viewModel?.connecting?.observe(
            this,
            ReportTransformer.NO_OP_CONSUMER
        )
        // The connecting LiveData has two observers; both receive every change.
        viewModel?.connecting?.observe(this, ProcessLogObserver.CONNECTING)
        viewModel?.enabled?.observe(this, ReportTransformer.STATUS_CONSUMER)
        viewModel?.busy?.observe(this, ProcessLogObserver.BUSY)
        viewModel?.timeText?.observe(this, TimeTextObserver(binding))
        viewModel?.observeConnectState()?.observe(
            this,
            StateCallback(binding, this)
        )

         }

    open fun setupViews() {
    }

    open fun initData() {
    }

    /** The connect button: connects, cancels or disconnects, depending on the state. */
    open fun onConnectionChanged() {
    }

    /**
     * Mirrors the registration in onCreate so the bus no longer holds this activity after it is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }

    /**
     * MAIN thread mode delivers the event on the main thread, so the view updates below run there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMessage(event: MessageEvent) {
        // Only events whose flag for SplashActivity is true refresh the screen; every event still
        // reaches onMessageReceived.
        if (event.getBooleanMessage(SplashActivity::class.java)) {
            refreshConnectionInfo()
        }
        onMessageReceived(event)
    }

    override fun onResume() {
        super.onResume()
        // Refreshing on each resume picks up a node chosen on another screen before the user
        // returns here.
        refreshConnectionInfo()
    }

    override fun onStart() {
        super.onStart()
        // Both splash flags are cleared on every start, not only the first.
        SplashActivity.splashActive = false
        SplashActivity.adAllowed = false
    }

    open fun onMessageReceived(event: MessageEvent) {
    }

    @SuppressLint("HandlerLeak")
    @JvmField
    val messageHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Each handled code first drops any pending copies of itself, so several posts of one
            // code cause a single action.
            when (msg.what) {
                257 -> {
                    removeMessages(257)
                    val currentBinding = binding
                    if (currentBinding != null) {
                        // Skipped if the binding is gone; otherwise the drawer content panel is
                        // closed.
                        currentBinding.drawerLayout?.closeDrawer(currentBinding.drawerContent)
                    }
                }

                260 -> {
                    removeMessages(260)
                    // Sends the whole task to the background without finishing the activity.
                    moveTaskToBack(true)
                }

                261 -> {
                    removeMessages(261)
                }
            }
        }
    }

    fun refreshConnectionInfo() {
        // All connection fields are read from the store named "connection_data".
        val mmkv = MMKV.mmkvWithID("connection_data")

        mmkv.decodeString("id", "NULL")
        nodeName = mmkv.decodeString("nodeName", "NULL")
        nodeIcon = mmkv.decodeString("nodeIcon", "NULL")
        nodeDelay = mmkv.decodeString("nodeDelay", "NULL")

        binding?.titleText?.setText(nodeName)

        // Footer and subtitle are reset to "--" on every refresh.
        binding?.footerText?.setText("--")
        binding?.subtitleText?.setText("--")

        val imageView = binding?.leftIcon
        // The icon is only updated when both the view and the view model exist.
        if (imageView != null && viewModel != null) {
            val icon = nodeIcon
            val currentTag = imageView.getTag()

            // The tag holds the icon already shown, so the same icon is not loaded twice
            if (currentTag == null || currentTag as String != icon) {
                // The tag is set before loading, so a failed asset load is not retried until the
                // stored icon changes.
                imageView.setTag(icon)

                if (icon != null) {
                    // Values starting with "http" are loaded as URLs; any other value names a
                    // bundled flag, e.g. "US" maps to flags/us.png.
                    if (icon.startsWith("http")) {
                        ImageLoader.with(App.appContext)
                            .load(icon)
                            .placeholder(R.drawable.placeholder)
                            .transform(
                                RoundedBorderTransform(this, 8, 0, 1, this.resources.getColor(R.color.white30), 15),
                                true
                            )
                            .into(imageView)
                    } else {
                        val iconName = icon.lowercase(Locale.getDefault())
                        var bitmap: Bitmap? = null
                        try {
                            // use closes the asset stream; a missing file raises IOException,
                            // which is logged and leaves bitmap null, so the view is not updated.
                            bitmap = assets.open("flags/$iconName.png").use { BitmapFactory.decodeStream(it) }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        if (bitmap != null) {
                            ImageLoader.with(App.appContext).load(bitmap)
                                .placeholder(R.drawable.placeholder)
                                .transform(
                                    RoundedBorderTransform(this, 8, 0, 1, this.resources.getColor(R.color.white30), 15),
                                    true
                                )
                                .into(imageView)
                        }
                    }
                }
            }
        }

        // With no stored delay this shows "NULL ms".
        binding?.detailText?.setText("$nodeDelay ms")

        // The notification always shows the node name; the last argument tells the view model
        // whether the VPN is connected.
        if (App.connectionState === VpnState.ConnectionState.CONNECTED) {
            viewModel?.showNotification(this, nodeName, "", true)
        } else {
            viewModel?.showNotification(this, nodeName, "", false)
        }
    }

    companion object {
        /**
         * Kept in the companion, so every instance shares one value, exposed to Java as a static
         * field.
         */
        @JvmField
        var vpnProfile: String? = "NULL"

    }

}
