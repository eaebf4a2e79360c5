/*
 * Shows a connection report screen filled from the MMKV store "connection_data", live VPN byte
 * counts, a connect-time broadcast and a cached native ad. onCreate builds the view binding and
 * picks a layout from the "extra_show_type" intent value. It then registers with AdEvents,
 * VpnStatus and a broadcast receiver, and calls showNativeAd last. onDestroy undoes those three
 * registrations. Ad events call showNativeAd again until a cached ad is bound, which hasAd
 * records, and showType also decides in finish whether the CONNECTAD ad is shown on exit.
 */
package com.almera.android.proxy.ui.other

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBindings
import com.blankj.utilcode.util.LogUtils
import com.bumptech.glide.Glide
import com.dinuscxj.progressbar.CircleProgressBar
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.ui.main.MainAdActivity
import com.almera.android.proxy.ui.view.TemplateView
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import de.blinkt.openvpn.core.VpnStatus
import adevents.AdEvents
import ads.AdController
import adhost.AdActivityHolder
import adcore.AdEnums
import adcore.AdEnums.AdCachePosition
import adcore.AdEnums.AdPosition
import adcore.AdEnums.AdType
import adcore.AdCacheStore
import adcore.AdCacheStore.CacheEntry
import app.chart.transform.ActivityConnectReportsBinding
import loading.LoadingIndicator
import app.peers.ConnectReportsClickListener
import app.peers.ReportProgressUpdater
import transform.NativeAdStyle
import transform.RoundedBorderTransform
import appstate.VpnState.ConnectionState
import java.io.IOException
import java.util.Locale
import java.util.Random

/**
 * Both listener roles are registered in onCreate and removed in onDestroy, so callbacks only
 * arrive while the activity is between those two calls.
 */
class ConnectReportsActivity : BaseActivity(), VpnStatus.ByteCountListener, AdEvents.Listener {

    /**
     * Set to true once a native ad has been bound into templateView; while it is true, LOADED and
     * FAILED events no longer call showNativeAd.
     */
    private var hasAd = false
    private var loadingIndicator: LoadingIndicator? = null
    /**
     * Read only in onDestroy; when another caller sets it to true, destroying the screen marks the
     * app connection state as DISCONNECTED.
     */
    @JvmField
    var disconnectOnDestroy = false
    /**
     * Every access in this class goes through ?., so code that runs before onCreate assigns it
     * just skips its view updates.
     */
    @JvmField
    var binding: ActivityConnectReportsBinding? = null
    /**
     * A FAILED event for a native ad sets this to true, and that unlocks the NATIVE4DC cache in
     * showNativeAd even while connected. It goes back to false once that cache is shown or the
     * activity is destroyed.
     */
    private var nativeAdLoaded = false
    /**
     * Holds whichever cache entry showNativeAd read last, NATIVE4C or NATIVE4DC.
     */
    private var cachedAd: CacheEntry? = null
    private var showType = DEFAULT_SHOW_TYPE // 默认值为0
    private val adManager = AdController.get()
    private var msgReceiver: MsgReceiver? = null
    private var countryCode: String? = "NULL" // 例如 "us", "kr"
    private var nodeName: String? = "NULL"

    /**
     * Runs for any finish, including the one MsgReceiver triggers when the close broadcast says
     * so.
     */
    override fun finish() {
        super.finish()
        // DEFAULT_SHOW_TYPE is 0, so this check and the next both apply only when showType is 0. Only
        // the plain report clears the flag and shows the CONNECTAD ad on the way out.
        if (showType == DEFAULT_SHOW_TYPE) {
            MainAdActivity.connectReportShowing = false
        }
        if (showType == DEFAULT_SHOW_TYPE) {
            adManager.showAd(AdPosition.CONNECTAD, this, false)
        }
    }

    /**
     * Events come from the shared AdEvents bus for every ad position. Only adType is checked, so a
     * native ad event raised for another position also leads to showNativeAd here.
     */
    override fun onAdEvent(
        eventType: AdEvents.Listener.AdEventKind,
        adPosition: AdPosition,
        adCachePosition: AdCachePosition,
        adType: AdType
    ) {
        when (eventType) {
            AdEvents.Listener.AdEventKind.CLOSE -> {
                // Clearing this flag on close lets other screens that check
                // MainAdActivity.interstitialShowing treat the interstitial as gone.
                if (adType == AdType.INTERSTITIALAD) {
                    MainAdActivity.interstitialShowing = false
                }
            }

            AdEvents.Listener.AdEventKind.FAILED -> {
                if (adType == AdType.NATIVEAD) {
                    // The flag is set on failure, not on success, and it widens showNativeAd's
                    // second branch to accept the NATIVE4DC cache whatever the connection state.
                    nativeAdLoaded = true
                    if (!hasAd) {
                        showNativeAd()
                    }
                }
            }

            AdEvents.Listener.AdEventKind.LOADED -> {
                LogUtils.d(TAG, "hasAds---${hasAd}")
                if (!hasAd) {
                    if (adType == AdType.NATIVEAD) {
                        LogUtils.d(TAG, "onAdLoad---")
                        showNativeAd()
                    }
                }
            }

            // After 1500 ms on the main thread, the same ad type and position are requested again,
            // but only if App.initDone is still false by then; otherwise the event has no effect.
            AdEvents.Listener.AdEventKind.NONE -> {
                Handler(Looper.getMainLooper()).postDelayed({
                    if (!App.initDone) {
                        adManager.loadAd(adType, adPosition)
                    }
                }, 1500) // 延迟1.5秒
            }

            else -> {}
        }
    }

    /**
     * Tries two cache slots in order, NATIVE4C and then NATIVE4DC, and binds the first usable one
     * into templateView. If neither has a usable entry, the loading indicator stays up and a later
     * LOADED or FAILED event calls this method again.
     */
    fun showNativeAd() {
        val adPosition = AdPosition.CONNECTREPORTAD
        // When ads are not allowed for this position, the indicator and all three ad containers
        // are hidden, so the report shows no empty ad frame.
        if (!AdHelper.canShowAd(adPosition)) {
            loadingIndicator?.hide()
            binding?.linearC?.visibility = View.GONE
            binding?.linearB?.visibility = View.GONE
            binding?.frameB?.visibility = View.GONE
            return
        }
        // Runs before any cache entry is read, so the ad code has this activity in hand for the
        // display or the reload below.
        AdActivityHolder.attach(this)
        val isNative4CCached = AdCacheStore.isCached(AdCachePosition.NATIVE4C)
        val isNative4DCCached = AdCacheStore.isCached(AdCachePosition.NATIVE4DC)
        if (isNative4CCached) {
            cachedAd = AdCacheStore.getCache(AdCachePosition.NATIVE4C)
            val nativeAd = cachedAd?.ad?.adMobNativeAd
            // An entry is usable only if it holds an AdMob native ad, reports isFinish as true and
            // has not been shown. For example, an entry with isShowed true is skipped and triggers
            // a reload instead.
            if (nativeAd != null && cachedAd?.ad?.isFinish == true && cachedAd?.ad?.isShowed != true) {
                binding?.linearB?.visibility = View.VISIBLE
                binding?.frameB?.visibility = View.VISIBLE
                binding?.templateView?.visibility = View.VISIBLE
                LogUtils.d(TAG, "进入Admob原生流程")
                cachedAd?.ad?.nativeAdLoader?.setAdPosition(adPosition)
                // A null button status falls back to 2 before the style object is built.
                val buttonStatus = cachedAd?.ad?.adButtonStatus ?: 2
                val styles = NativeAdStyle()
                styles.adButtonStatus = buttonStatus
                binding?.templateView?.setStyles(styles)
                binding?.templateView?.setNativeAd(nativeAd)
                loadingIndicator?.apply {
                    hide()
                    binding?.linearC?.visibility = View.GONE
                }
                // The early return keeps the NATIVE4DC branch from replacing an ad that is already
                // shown.
                hasAd = true
                return
            }
            //重新加载广告
            adManager.reloadAd(AdType.NATIVEAD, adPosition, this)
        }
        // This check runs whether or not NATIVE4C existed, so a stale NATIVE4C entry can lead to
        // one reload for it and then a display from NATIVE4DC in the same call.
        if (isNative4DCCached) {
            // NATIVE4DC is taken while disconnected, or once a FAILED event has set
            // nativeAdLoaded.
            if (App.connectionState == ConnectionState.DISCONNECTED || nativeAdLoaded) {
                cachedAd = AdCacheStore.getCache(AdCachePosition.NATIVE4DC)
                val nativeAd = cachedAd?.ad?.adMobNativeAd
                if (nativeAd != null && cachedAd?.ad?.isFinish == true && cachedAd?.ad?.isShowed != true) {
                    binding?.linearB?.visibility = View.VISIBLE
                    binding?.frameB?.visibility = View.VISIBLE
                    binding?.templateView?.visibility = View.VISIBLE
                    LogUtils.d(TAG, "进入Admob原生流程")
                    // For the two alternate report layouts (showType 1 or 2) the loader position
                    // is MAINBANNERAD; only the plain report keeps CONNECTREPORTAD.
                    if (showType != DEFAULT_SHOW_TYPE) {
                        cachedAd?.ad?.nativeAdLoader?.setAdPosition(AdPosition.MAINBANNERAD)
                    } else {
                        cachedAd?.ad?.nativeAdLoader?.setAdPosition(adPosition)
                    }
                    val buttonStatus = cachedAd?.ad?.adButtonStatus ?: 2
                    val styles = NativeAdStyle()
                    styles.adButtonStatus = buttonStatus
                    binding?.templateView?.setStyles(styles)
                    binding?.templateView?.setNativeAd(nativeAd)
                    loadingIndicator?.apply {
                        hide()
                        binding?.linearC?.visibility = View.GONE
                    }
                    hasAd = true
                    // Resetting here means a later call is allowed back into NATIVE4DC while
                    // connected only after another FAILED event.
                    nativeAdLoaded = false
                    return
                }
                //重新加载广告
                adManager.reloadAd(AdType.NATIVEAD, adPosition, this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        AdEvents.register(this)
        VpnStatus.addByteCountListener(this)
        val rootView = layoutInflater.inflate(R.layout.activity_connect_reports, null, false)
        // Every child view is required; a missing one fails with its resource name
        fun <T : View> requireView(id: Int): T =
            ViewBindings.findChildViewById<T>(rootView, id)
                ?: throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(id)
                )
        // Arguments are positional and must follow the ActivityConnectReportsBinding constructor order.
        // Any missing view throws before setContentView.
        binding = ActivityConnectReportsBinding(
            rootView as ConstraintLayout,
            requireView<TemplateView>(R.id.adTemplate),
            requireView<FrameLayout>(R.id.frameA),
            requireView<ConstraintLayout>(R.id.layoutA),
            requireView<ConstraintLayout>(R.id.layout2),
            requireView<ConstraintLayout>(R.id.layoutB),
            requireView<ConstraintLayout>(R.id.layoutC),
            requireView<ConstraintLayout>(R.id.centerSection),
            requireView<Guideline>(R.id.guideline),
            requireView<Guideline>(R.id.guideline1),
            requireView<Guideline>(R.id.guideline2),
            requireView<ImageView>(R.id.headerIcon),
            requireView<ImageView>(R.id.imageView1),
            requireView<ImageView>(R.id.imageView2),
            requireView<ImageView>(R.id.imageView3),
            requireView<ImageView>(R.id.imageView4),
            requireView<FrameLayout>(R.id.frameB),
            requireView<LinearLayout>(R.id.linearA),
            requireView<LinearLayout>(R.id.linearLayout1),
            requireView<LinearLayout>(R.id.linearLayout2),
            requireView<LinearLayout>(R.id.linearLayout3),
            requireView<LinearLayout>(R.id.linearB),
            requireView<CircleProgressBar>(R.id.progressA),
            requireView<CircleProgressBar>(R.id.progressB),
            requireView<ConstraintLayout>(R.id.layout6),
            requireView<LinearLayout>(R.id.linearC),
            requireView<TextView>(R.id.textA),
            requireView<TextView>(R.id.textN),
            requireView<TextView>(R.id.textB),
            requireView<TextView>(R.id.textC),
            requireView<TextView>(R.id.textD),
            requireView<TextView>(R.id.titleText),
            requireView<TextView>(R.id.labelText),
            requireView<TextView>(R.id.textF),
            requireView<TextView>(R.id.textG),
            requireView<TextView>(R.id.textH),
            requireView<TextView>(R.id.textO),
            requireView<TextView>(R.id.subtitleText),
            requireView<TextView>(R.id.textJ),
            requireView<TextView>(R.id.textK),
            requireView<TextView>(R.id.footerText),
            requireView<TextView>(R.id.hintText),
            requireView<TextView>(R.id.textM)
        )
        // A missing extra yields DEFAULT_SHOW_TYPE, so callers that pass nothing get the plain
        // report.
        showType = intent.getIntExtra("extra_show_type", DEFAULT_SHOW_TYPE)
        // Resets the flag before showNativeAd runs at the end of onCreate, so the first event or
        // call can bind an ad.
        hasAd = false
        setContentView(binding?.root)
        val mmkv = MMKV.mmkvWithID("connection_data")
        // A missing key yields the string "NULL", which lowercases to "null"; that value then goes
        // down the asset path below as flags/null.png.
        countryCode = mmkv.decodeString("nodeIcon", "NULL")?.lowercase(Locale.getDefault())
        nodeName = mmkv.decodeString("nodeName", "NULL")
        val serverIp = mmkv.decodeString("serverIp", "NULL")?.trim()
        val nodeDelay = mmkv.decodeString("nodeDelay", "NULL")?.trim()
        binding?.textH?.text = serverIp
        binding?.textI?.text = nodeDelay
        // The value is drawn again on each onCreate and is not computed from any traffic or node
        // value read here.
        val randomValue = Random().nextInt(45) + 3 // 范围是 [3, 47]
        binding?.textK?.text = "$randomValue%"
        val flagIcon = countryCode
        val imageView = binding?.imageView
        // The tag holds the flag string last loaded into the view, so a repeat with the same value
        // skips a second Glide load.
        if (imageView != null && flagIcon != null && (imageView.tag == null || imageView.tag as String != flagIcon)) {
            imageView.tag = flagIcon // 更新标签
            // Values starting with "http" are treated as image URLs, and anything else as a
            // country code looked up among the bundled assets.
            if (flagIcon.startsWith("http")) {
                // 网络图片，使用 Glide 动态加载
                Glide.with(this)
                    .load(flagIcon)
                    .placeholder(R.drawable.circle_placeholder) //网络资源加载个本地占位图
                    .transform(
                        RoundedBorderTransform(
                            this,
                            8,
                            0,
                            1,
                            resources.getColor(R.color.colorBorder),
                            15
                        )
                    )
                    .into(imageView)
            } else { // 本地图片生成bitmap
                // 尝试从 assets/flags/ 中加载图片
                val flagPath = "flags/${flagIcon.lowercase(Locale.getDefault())}.png" // 例如 "flags/us.png"
                // A missing or unreadable asset is caught and yields null, and decodeStream can
                // also return null; either way no load is started and the view keeps its inflated
                // image.
                val bitmap: Bitmap? = try {
                    assets.open(flagPath).use { BitmapFactory.decodeStream(it) }
                } catch (e: IOException) {
                    e.printStackTrace()
                    null
                }
                // 如果加载成功，加载为圆角
                if (bitmap != null) {
                    // The decoded bitmap gets the same placeholder and RoundedBorderTransform as
                    // the URL path, so both sources render alike.
                    Glide.with(this)
                        .load(bitmap)
                        .placeholder(R.drawable.circle_placeholder)
                        .transform(
                            RoundedBorderTransform(
                                this,
                                8,
                                0,
                                1,
                                resources.getColor(R.color.colorBorder),
                                15
                            )
                        )
                        .into(imageView)
                }
            }
        }
        binding?.textC?.text = nodeName
        // The filter lists three actions, but MsgReceiver acts only on the close action and the
        // connect-time action.
        msgReceiver = MsgReceiver()
        val broadcastFilter = IntentFilter()
        broadcastFilter.addAction("h_connect_report_broadcast")
        broadcastFilter.addAction("gear_connect_time_broadcast")
        broadcastFilter.addAction("gear_connect_data_statistics")
        registerReceiver(msgReceiver, broadcastFilter)
        // The indicator wraps linearC; showNativeAd hides it once an ad is bound or ads are
        // disallowed, so it must exist before that call at the end of onCreate.
        loadingIndicator = binding?.linearC?.let { targetView ->
            LoadingIndicator.Builder(targetView).apply {
                layoutRes = R.layout.no_ads
                delay = 1000
                canGone = true
                size = 30
            }.build()
        }
        // Only values 0, 1 and 2 have a branch; any other showType leaves layouts A, B and C as
        // inflated and sets no text or click handlers on textJ and textB.
        when (showType) {
            0 -> {
                binding?.layoutB?.visibility = View.GONE
                binding?.layoutA?.visibility = View.VISIBLE
                binding?.textD?.text = getString(R.string.rate_us)
            }

            1 -> {
                binding?.layoutB?.visibility = View.VISIBLE
                binding?.layoutA?.visibility = View.GONE
                binding?.layoutC?.visibility = View.GONE
                binding?.textD?.text = getString(R.string.simple_report_a)
                binding?.textA?.text = getString(R.string.simple_report_b)
                // The integer passed to ConnectReportsClickListener tells apart the buttons: 0 and
                // 1 for layout 1, 2 and 3 for layout 2, and 4 for linearA in every layout.
                binding?.textJ?.setOnClickListener(
                    ConnectReportsClickListener(
                        this, 0
                    )
                )
                binding?.textB?.setOnClickListener(
                    ConnectReportsClickListener(
                        this, 1
                    )
                )
            }

            2 -> {
                binding?.layoutC?.visibility = View.GONE
                binding?.layoutA?.visibility = View.GONE
                binding?.layoutB?.visibility = View.VISIBLE
                binding?.textD?.text = getString(R.string.rate_us_b)
                binding?.textA?.text = getString(R.string.rate_us_c)
                binding?.textJ?.setOnClickListener(
                    ConnectReportsClickListener(
                        this, 2
                    )
                )
                binding?.textB?.setOnClickListener(
                    ConnectReportsClickListener(
                        this, 3
                    )
                )
            }
        }
        binding?.linearA?.setOnClickListener(ConnectReportsClickListener(this, 4))
        // This gives the initial value; later updates come from MsgReceiver on each connect-time
        // broadcast.
        binding?.textG?.text = AdEnums.connectTimeText
        // It is called last so that loadingIndicator and the chosen layout already exist when an
        // ad is bound or hidden.
        showNativeAd()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing both ad flags here keeps a later instance from starting with an ad marked as
        // shown or the NATIVE4DC branch already unlocked.
        nativeAdLoaded = false
        hasAd = false
        // These three removals mirror the registrations in onCreate.
        msgReceiver?.let { unregisterReceiver(it) }
        AdEvents.unregister(this)
        VpnStatus.removeByteCountListener(this)
        if (disconnectOnDestroy) {
            App.connectionState = ConnectionState.DISCONNECTED
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * As an inner class it can call finish and reach binding on the enclosing activity; actions
     * that match neither branch are ignored.
     */
    inner class MsgReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if ("h_connect_report_broadcast" == action) {
                // Without the extra the value defaults to false, so the screen closes only when
                // the sender explicitly sets it to true.
                val isClosed = intent.getBooleanExtra("h_connect_report_close", false)
                if (isClosed) {
                    finish()
                }
            } else if ("gear_connect_time_broadcast" == action) {
                // The text is re-read from AdEnums on each tick rather than carried in the
                // intent.
                binding?.textG?.text = AdEnums.connectTimeText
            }
        }
    }

    /**
     * Each of the four counts is posted to a view's message queue, so the ReportProgressUpdater
     * runs on the UI thread. The trailing integer 0 to 3 tells which count it carries: total in,
     * total out, diff in, diff out.
     */
    override fun updateByteCount(inBytes: Long, outBytes: Long, diffInBytes: Long, diffOutBytes: Long) {
        binding?.textF?.post(ReportProgressUpdater(this, inBytes, 0))
        binding?.textM?.post(ReportProgressUpdater(this, outBytes, 1))
        binding?.textE?.post(ReportProgressUpdater(this, diffInBytes, 2))
        binding?.textL?.post(ReportProgressUpdater(this, diffOutBytes, 3))
    }

    companion object {
        /**
         * Serves as the intent default and as the value that marks the plain report in finish and
         * showNativeAd.
         */
        const val DEFAULT_SHOW_TYPE = 0
        /**
         * Prefix for every LogUtils message from this screen.
         */
        private const val TAG = "ADS_CRA_"
    }
}
