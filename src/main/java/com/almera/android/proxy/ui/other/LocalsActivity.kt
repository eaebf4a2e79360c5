/*
 * Shows a screen with the current IP, a flag, location fields and a map WebView centred on the
 * reported coordinates, plus a native ad slot. onCreate builds the map panel and the loading
 * indicator, then runs super.onCreate, then loadNativeAd. loadLocalInfo shows the stored IP and
 * flag while connected, then runs a BackendRequestTask on a thread pool; its callback overwrites
 * those values, fills the location fields and loads the map URL. The adDisplayed flag is shared by
 * loadNativeAd and onAdShow, so ad callbacks rebind an ad only until one is shown. finish posts a
 * BACKAD event, at most once per instance.
 */
package com.almera.android.proxy.ui.other

import transform.RoundedBorderTransform
import transform.NativeAdStyle as TemplateStyle
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import quadaVia.BackendRequestTask
import app.chart.transform.ActivityLocalsBinding
import app.network.ThreadPoolManager
import app.peers.BackClickListener
import listeners.MapWebViewClient
import listeners.MapChromeClient
import app.peers.TouchBlocker
import app.peers.PlaceholderClickListener
import appstate.VpnState
import ads.AdController
import loading.LoadingIndicator
import adcore.AdCacheStore
import adcore.AdEnums
import quadaVia.AdsConfigManager
import com.bumptech.glide.Glide
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.R
import com.almera.android.proxy.data.LocalInfo
import com.almera.android.proxy.data.MessageEvent
import com.almera.android.proxy.utils.AdHelper
import com.tencent.mmkv.MMKV
import org.greenrobot.eventbus.EventBus
import java.io.IOException
import java.util.Locale

class LocalsActivity : BaseAdActivity() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Set in onCreate; later code reaches views through safe calls, so a missing view is skipped
     * rather than failing.
     */
    var binding: ActivityLocalsBinding? = null
    val adManager = AdController.getInstance()

    /**
     * The %s receives "latitude,longitude". For example, "48.85,2.35" gives center=48.85,2.35 at
     * zoom level 12.
     */
    val mapUrlFormat = "https://www.google.com/maps/@?api=1&map_action=map&center=%s&zoom=12"
    var mapWebView: WebView? = null
    /**
     * Set to true once a native ad is bound. It is reset in onCreate and finish.
     */
    var adDisplayed = false

    override fun onCreate(savedInstanceState: Bundle?) {
        adDisplayed = false
        binding = ActivityLocalsBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        // Assigned before super.onCreate, so code reached from the base class can already use the
        // requester.
        localInfoRequester = AdsConfigManager.getInstance(this)

        val mapFrameLayout = findViewById<LinearLayout>(R.id.rightPanel)
        // If WebView construction throws, the exception is swallowed and mapWebView stays null.
        // Every later map call uses ?. and is then skipped.
        try {
            mapWebView = WebView(this).apply {
                layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
            mapWebView?.settings?.javaScriptEnabled = true
            mapWebView?.webChromeClient = MapChromeClient(this)
            mapWebView?.webViewClient = MapWebViewClient(this)
        } catch (_: Exception) {
        }
        mapWebView?.let { mapFrameLayout.addView(it) }
        mapFrameLayout.setOnClickListener(PlaceholderClickListener.localsListener)
        mapFrameLayout.setOnTouchListener(TouchBlocker.MAP_FRAME)
        mapWebView?.setOnClickListener(PlaceholderClickListener.defaultListener)
        mapWebView?.setOnTouchListener(TouchBlocker.MAP_WEB_VIEW)
        binding!!.backButton.setOnClickListener(BackClickListener(this))
        // loadingBar is nullable, so when it is absent loader stays null and every loader?. call
        // does nothing.
        binding!!.loadingBar?.let {
            loader = LoadingIndicator.Builder(it).apply {
                layoutRes = R.layout.i_r
                delay = 1000
                canGone = true
                size = 30
            }.build()
        }
        // The base onCreate runs only after the binding, the map and the loader exist.
        super.onCreate(savedInstanceState)
        loadNativeAd()
    }

    var finished = false
    override fun finish() {
        super.finish()
        // super.finish has already run. The guard stops repeated finish calls from posting the
        // event again.
        if (finished) {
            return
        }
        finished = true
        adDisplayed = false
        EventBus.getDefault().post(MessageEvent(true, AdEnums.AdPosition.BACKAD))
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // Remote icons are loaded by URL, country codes from the bundled flag assets.
    fun loadFlag(icon: ImageView?, code: String?) {
        // A null code leaves the icon and its tag untouched.
        if (code == null) {
            return
        }
        var bitmap: Bitmap? = null
        val tag = icon?.tag
        // The tag holds the last code requested for this view. When the same code comes again, the
        // load is skipped.
        if (tag != null) {
            if (tag as String == code) {
                return
            }
        }
        // The tag is recorded before loading starts, so the next call compares against this code.
        icon?.tag = code
        // The "http" prefix also matches "https". Such values are loaded as remote images.
        if (code.startsWith("http")) {
            Glide.with(this)
                .load(code)
                .placeholder(R.drawable.bg_server_transparent)
                .transform(
                    RoundedBorderTransform(
                        this, 8, 0,
                        1, resources.getColor(R.color.transparent_white_10), 15
                    )
                )
                .into(icon!!)
        } else {
            // For example, "US" becomes the asset path "flags/us.png".
            val lowerCode = code.lowercase(Locale.getDefault())
            try {
                bitmap = assets.open("flags/" + lowerCode + ".png").use { BitmapFactory.decodeStream(it) }
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // If the asset is missing, the IOException is printed and bitmap stays null. The icon
            // is then not updated, although its tag already holds the new code.
            if (bitmap != null) {
                Glide.with(this)
                    .load(bitmap)
                    .placeholder(R.drawable.bg_server_transparent)
                    .transform(
                        RoundedBorderTransform(
                            this, 8, 0,
                            1, resources.getColor(R.color.transparent_white_10), 15
                        )
                    )
                    .into(icon!!)
            }
        }
    }

    /**
     * Holds whichever cache entry loadNativeAd read most recently: primary or fallback.
     */
    var nativeAdHolder: AdCacheStore.CacheEntry? = null

    // Shows a ready cached native ad (primary cache first, then fallback), otherwise requests one.
    fun loadNativeAd() {
        val adPosition = AdEnums.AdPosition.MAPSAD
        val canShow = AdHelper.canShowAd(adPosition)

        // Ads are not allowed here, so the spinner and every ad container are hidden and no
        // request is made.
        if (!canShow) {
            loader?.hide()
            binding?.loadingBar?.visibility = View.GONE
            binding?.adPanel?.visibility = View.GONE
            binding?.adContainer?.visibility = View.GONE
            return
        }

        // Two cache slots are checked in order. The primary slot wins when both hold a usable ad.
        val primaryCache = AdEnums.AdCachePosition.NATIVE4C
        val hasPrimaryCache = AdCacheStore.hasCache(primaryCache)
        val fallbackCache = AdEnums.AdCachePosition.NATIVE4DC
        val hasFallbackCache = AdCacheStore.hasCache(fallbackCache)
        if (hasPrimaryCache) {
            nativeAdHolder = AdCacheStore.getCache(primaryCache)
            // An entry is used only if it has an AdMob ad, has finished loading and has not been
            // shown yet.
            if (nativeAdHolder?.nativeAd?.adMobNativeAd != null &&
                nativeAdHolder?.nativeAd?.isFinish == true &&
                nativeAdHolder?.nativeAd?.isShowed == false
            ) {
                binding?.adPanel?.visibility = View.VISIBLE
                binding?.adContainer?.visibility = View.VISIBLE
                binding?.template?.visibility = View.VISIBLE

                LogUtils.d("ADS_CRA_", "进入Admob原生流程")
                // Tags the entry's loader with the MAPSAD position before the ad is bound.
                nativeAdHolder?.nativeAd?.nativeAdLoader?.setAdPosition(adPosition)
                val admobNativeAd = nativeAdHolder?.nativeAd?.adMobNativeAd
                // When the entry has no button status, the style uses 2.
                val buttonStatus = nativeAdHolder?.nativeAd?.adButtonStatus ?: 2
                binding?.template?.setStyles(
                    TemplateStyle().apply { this.adButtonStatus = buttonStatus }
                )
                binding?.template?.setNativeAd(admobNativeAd)
                loader?.let {
                    it.hide()
                    binding?.loadingBar?.visibility = View.GONE
                }
                // Marks the ad as shown, so a later onAdShow does not run this method again.
                adDisplayed = true
                return
            }
            // The primary entry exists but is unusable, so a new native ad is requested. There is
            // no return, so the fallback slot is still checked and may issue a second request.
            adManager.loadAd(AdEnums.AdType.NATIVEAD, adPosition, this)
        }

        if (hasFallbackCache) {
            nativeAdHolder = AdCacheStore.getCache(fallbackCache)
            if (nativeAdHolder?.nativeAd?.adMobNativeAd != null &&
                nativeAdHolder?.nativeAd?.isFinish == true &&
                nativeAdHolder?.nativeAd?.isShowed == false
            ) {
                binding?.adPanel?.visibility = View.VISIBLE
                binding?.adContainer?.visibility = View.VISIBLE
                binding?.template?.visibility = View.VISIBLE

                LogUtils.d("ADS_CRA_", "进入Admob原生流程")
                nativeAdHolder?.nativeAd?.nativeAdLoader?.setAdPosition(adPosition)
                val admobNativeAd = nativeAdHolder?.nativeAd?.adMobNativeAd
                val buttonStatus = nativeAdHolder?.nativeAd?.adButtonStatus ?: 2
                binding?.template?.setStyles(
                    TemplateStyle().apply { this.adButtonStatus = buttonStatus }
                )
                binding?.template?.setNativeAd(admobNativeAd)
                loader?.let {
                    it.hide()
                    binding?.loadingBar?.visibility = View.GONE
                }
                adDisplayed = true
                return
            }
            // The fallback entry is unusable, so a native ad is requested for MAPSAD.
            adManager.loadAd(AdEnums.AdType.NATIVEAD, adPosition, this)
        }
    }

    var loader: LoadingIndicator? = null

    var localInfoRequester: AdsConfigManager? = null
    override fun loadLocalInfo() {
        // The literal "NULL" is the default, used here as a marker for a key that was never
        // written.
        val mmkv = MMKV.mmkvWithID("connection_data")
        var ip = mmkv.decodeString("serverIp", "NULL")
        val flagIcon = mmkv.decodeString("nodeIcon", "NULL")?.lowercase(Locale.getDefault())
        if (App.connectionState == VpnState.ConnectionState.CONNECTED) {
            // The comparison ignores case. If either value is missing, both the IP and the flag
            // are hidden.
            if ("NULL".equals(ip, true) || "NULL".equals(flagIcon, true)) {
                binding?.flagIcon?.visibility = View.GONE
                binding?.ipText?.visibility = View.GONE
            } else {
                binding?.ipText?.text = ip
                binding?.ipText?.visibility = View.VISIBLE
                binding?.flagIcon?.let {
                    loadFlag(it, flagIcon)
                }
                binding?.flagIcon?.visibility = View.VISIBLE
            }
        } else {
            // When not connected, the backend request is sent with an empty IP.
            ip = ""
        }
        // If no requester was set, nothing is fetched and the screen keeps the stored values.
        localInfoRequester?.let {
            val task = BackendRequestTask(
                ip!!,
                it,
                object : AdsConfigManager.LocalInfoCallback {
                    // Live values replace the stored ones. A null IP or country code hides the
                    // matching view.
                    override fun onLocalInfo(localInfo: LocalInfo) {
                        val realtimeIp = localInfo.localInfoFromMain.ip
                        if (realtimeIp != null) {
                            binding?.ipText?.text = localInfo.localInfoFromMain.ip
                            binding?.ipText?.visibility = View.VISIBLE
                        } else {
                            binding?.ipText?.visibility = View.GONE
                        }

                        val realtimeIcon = localInfo.localInfoFromMain.country_code
                        if (realtimeIcon != null) {
                            binding?.flagIcon?.let {
                                loadFlag(it, realtimeIcon.lowercase(Locale.getDefault()))
                            }
                            binding?.flagIcon?.visibility = View.VISIBLE
                        } else {
                            binding?.flagIcon?.visibility = View.GONE
                        }
                        // The text fields are assigned straight from the response, without null
                        // checks.
                        binding?.cityText?.text = localInfo.localInfoFromMain.city
                        binding?.countryText?.text = localInfo.localInfoFromMain.country
                        binding?.regionText?.text = localInfo.localInfoFromMain.region
                        binding?.latitudeText?.text = localInfo.localInfoFromMain.latitude
                        binding?.longitudeText?.text = localInfo.localInfoFromMain.longitude
                        // The map is centred on the response coordinates joined as "lat,lng".
                        mapWebView?.loadUrl(
                            String.format(
                                mapUrlFormat,
                                localInfo.localInfoFromMain.latitude + "," + localInfo.localInfoFromMain.longitude
                            )
                        )
                    }
                }
            )
            // The task runs on the pool obtained from the requester's context.
            ThreadPoolManager.getInstance(it.context).execute(task)
        }
    }

    override fun onAdReady(
        cachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        adType: AdEnums.AdType?
    ) {
        // After 1.5 seconds on the main looper, the same ad type and position are requested again
        // with the two-argument loadAd. A null adType throws at that point.
        Handler(Looper.getMainLooper()).postDelayed({
            adManager.loadAd(adType!!, position)
        }, 1500)
    }

    override fun onAdShow(
        cachePosition: AdEnums.AdCachePosition?,
        position: AdEnums.AdPosition?,
        adType: AdEnums.AdType?
    ) {
        // Only native ads trigger a rebind, and only while no ad has been displayed on this screen
        // yet.
        if (!adDisplayed) {
            if (adType == AdEnums.AdType.NATIVEAD) {
                LogUtils.d("ADS_L_", "onAdLoad---")
                loadNativeAd()
            }
        }
    }
}
