/*
 * Keeps the ad configuration for each placement and starts banner and native ad loads from it.
 * Building the instance registers an AdsConfigStateListener with AdEventReporter. refreshAdsInfo
 * rebuilds the placement lists in adsInfoListManager from AdEnums.adsInfoList. It also merges
 * stored show and click counters into each placement's MMKV record, deletes records for placements
 * with no shown entry, and reports FINISH. loadBannerAd and loadNativeAd use the first entry of
 * those lists as the ad unit id, so they find nothing until a refresh has filled them. getInstance
 * creates and hands out one shared instance.
 */
package quadaVia

import adcore.AdCacheStore
import adcore.AdEnums
import adcore.AdEnums.AdCachePosition
import adcore.AdEnums.AdPosition
import adcore.AdEnums.AdSource
import adcore.AdEnums.AdType
import adevents.AdEventReporter
import adevents.AdEventReporter.StateListener.ResultStatus
import adevents.AdEvents
import ads.AdsInfoLists
import ads.BannerAdHolder
import ads.BannerAdListener
import ads.AdManager as BannerAdManager
import ads.InterstitialAdManager
import ads.NativeAdManager
import adnative.NativeBannerAdLoadedListener
import android.content.Context
import android.text.TextUtils
import appstate.VpnState
import com.alibaba.fastjson.JSON
import com.blankj.utilcode.util.LogUtils
import com.almera.android.proxy.App
import com.almera.android.proxy.data.MyBannerAd
import com.almera.android.proxy.data.PositionAdsInfo
import com.almera.android.proxy.utils.AdHelper
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.VideoOptions
import com.google.android.gms.ads.formats.NativeAdOptions
import com.tencent.mmkv.MMKV
import di.AdComponents
import java.util.Date

/**
 * 广告管理器 负责广告信息的刷新、预加载和广告展示控制
 */
class AdManager private constructor(context: Context) {
    @JvmField val interstitialAdManager: InterstitialAdManager = AdComponents.interstitialAdManager()
    // 原生广告加载器
    val nativeAdManager: NativeAdManager = AdComponents.nativeAdManager()
    // 横幅广告管理器
    val bannerAdManager: BannerAdManager = AdComponents.bannerAdManager()
    // 广告信息列表缓存
    @JvmField val adsInfoListManager: AdsInfoLists = AdComponents.adsInfoLists()

    /**
     * The constructor is private and getInstance builds a single instance, so the listener is
     * registered once, and it holds a reference to that instance.
     */
    init {
        // refreshAdsInfo runs each time the ads configuration has been fetched.
        AdEventReporter.register(AdsConfigStateListener(this))
    }

    /**
     * If AdEnums.adsInfoList is empty, this only logs. The lists, positionIds and MMKV records
     * from the last refresh stay as they were, so later loads keep using the old configuration,
     * and no FINISH is reported.
     */
    fun refreshAdsInfo() {
        val adsInfoList = AdEnums.adsInfoList
        if (adsInfoList.isNotEmpty()) {

            // Each of these fifteen collections is emptied before the loop so that entries dropped
            // from the new configuration do not survive. shownAds is cleared here but nothing in
            // this method refills it.
            adsInfoListManager.mainBannerAds.clear()
            adsInfoListManager.mainBannerNativeAds.clear()
            adsInfoListManager.connectInterstitialAds.clear()
            adsInfoListManager.disconnectInterstitialAds.clear()
            adsInfoListManager.coldSplashInterstitialAds.clear()
            adsInfoListManager.backInterstitialAds.clear()
            adsInfoListManager.connectNativeAds.clear()
            adsInfoListManager.disconnectNativeAds.clear()
            adsInfoListManager.coldSplashNativeAds.clear()
            adsInfoListManager.connectReportNativeAds.clear()
            adsInfoListManager.mapsNativeAds.clear()
            adsInfoListManager.backNativeAds.clear()
            adsInfoListManager.shownAds.clear()
            adsInfoListManager.hotSplashInterstitialAds.clear()
            adsInfoListManager.positionIds.clear()
            // Entries whose isShow is not 1 are skipped entirely: no list entry, no positionIds
            // entry and no MMKV write. Their placement's record is then deleted below unless
            // another shown entry shares that position.
            for (adsInfo in adsInfoList) {
                val position = adsInfo.adsPosition
                if (adsInfo.isShow == 1) {
                    adsInfoListManager.positionIds.add(position)
                    val adsType = adsInfo.adsType
                    // The source is always ADMOB and is used only in the log line below.
                    val adSource = AdSource.ADMOB
                    // 同步更新位置缓存
                    synchronized(adsInfoListManager) {
                        // The new record takes its limits and flags from the configuration.
                        // Counters and the show flags are then copied from the stored record, so a
                        // configuration refresh does not reset how often a placement has been
                        // shown or clicked.
                        val positionAdsInfo = PositionAdsInfo()
                        positionAdsInfo.adsId = adsInfo.adsId
                        positionAdsInfo.adsType = adsType
                        positionAdsInfo.adsPosition = position
                        positionAdsInfo.adButtonStatus = adsInfo.adButtonStatus
                        positionAdsInfo.adsShowTimesLimit = adsInfo.maxShowNum
                        positionAdsInfo.adsClickTimesLimit = adsInfo.maxClickNum
                        positionAdsInfo.isShow = adsInfo.isShow
                        try {
                            // Records live in this MMKV store under AdPosition.keyOf(position).
                            // The cleanup step below opens the same store ID.
                            val mmkv = MMKV.mmkvWithID("g_admob_ads_settings")
                            val cachedInfoStr: String? =
                                mmkv.decodeString(AdPosition.keyOf(position))
                            // With no stored record the string is null, and fastjson returns null
                            // for null text, so the copy block is skipped and the counters keep
                            // PositionAdsInfo defaults. Malformed stored text throws into the
                            // catch, so that placement's record is not rewritten in this round.
                            val cachedPositionAdsInfo =
                                JSON.parseObject(cachedInfoStr, PositionAdsInfo::class.java)

                            cachedPositionAdsInfo?.let { info ->
                                positionAdsInfo.adsShowTimes = info.adsShowTimes
                                positionAdsInfo.adsClickTimes = info.adsClickTimes
                                positionAdsInfo.isCanShow = info.isCanShow
                                positionAdsInfo.adsShowTimeFlag = info.adsShowTimeFlag
                            }

                            // Each write replaces the stored record. When two shown entries share
                            // a position, the second one reads counters the first just wrote, so
                            // the counters carry over while the last entry's limits win.
                            val positionInfoStr = JSON.toJSONString(positionAdsInfo)
                            mmkv.encode(
                                AdPosition.keyOf(position),
                                positionInfoStr
                            )

                            LogUtils.d(
                                "ADS_POSITION_CONFIG",
                                "-----${AdPosition.keyOf(position)}---${adSource.name}---$positionInfoStr"
                            )
                        } catch (e: Exception) {
                            // A failure here is only printed. The entry is still sorted into its
                            // list below and the loop goes on.
                            e.printStackTrace()
                        }
                    }
                    // 根据广告位置和类型将广告加入不同的缓存列表
                    if (position == AdPosition.MAINBANNERAD.code() && adsType == AdType.BANNERAD.code()) {
                        adsInfoListManager.mainBannerAds.add(adsInfo)
                    } else if (position == AdPosition.CONNECTAD.code() && adsType == AdType.INTERSTITIALAD.code()) {
                        adsInfoListManager.connectInterstitialAds.add(adsInfo)
                    } else if (position == AdPosition.DISCONNECTAD.code() && adsType == AdType.INTERSTITIALAD.code()) {
                        adsInfoListManager.disconnectInterstitialAds.add(adsInfo)
                    } else if (position == AdPosition.SPLASHADCOLD.code() && adsType == AdType.INTERSTITIALAD.code()) {
                        adsInfoListManager.coldSplashInterstitialAds.add(adsInfo)
                    } else if (position == AdPosition.CONNECTAD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.connectNativeAds.add(adsInfo)
                    } else if (position == AdPosition.DISCONNECTAD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.disconnectNativeAds.add(adsInfo)
                    } else if (position == AdPosition.SPLASHADCOLD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.coldSplashNativeAds.add(adsInfo)
                    } else if (position == AdPosition.MAINBANNERAD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.mainBannerNativeAds.add(adsInfo)
                    } else if (position == AdPosition.CONNECTREPORTAD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.connectReportNativeAds.add(adsInfo)
                    } else if (position == AdPosition.MAPSAD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.mapsNativeAds.add(adsInfo)
                    } else if (position == AdPosition.BACKAD.code() && adsType == AdType.INTERSTITIALAD.code()) {
                        adsInfoListManager.backInterstitialAds.add(adsInfo)
                    }else if (position == AdPosition.BACKAD.code() && adsType == AdType.NATIVEAD.code()) {
                        adsInfoListManager.backNativeAds.add(adsInfo)
                    }else if (position == AdPosition.SPLASHADHOT.code() && adsType == AdType.INTERSTITIALAD.code()) {
                        adsInfoListManager.hotSplashInterstitialAds.add(adsInfo)
                    }
                }
            }
            // Starts as the nine known placements. Removing every position present in positionIds
            // leaves those with no shown entry. Example: if only MAINBANNERAD and CONNECTAD
            // entries have isShow 1, the other seven records are deleted.
            val unusedPositions = mutableListOf(
                AdPosition.MAINBANNERAD.code(),
                AdPosition.BACKAD.code(),
                AdPosition.CONNECTAD.code(),
                AdPosition.DISCONNECTAD.code(),
                AdPosition.SPLASHADCOLD.code(),
                AdPosition.SPLASHADHOT.code(),
                AdPosition.CONNECTREPORTAD.code(),
                AdPosition.ENTERRESULTAD.code(),
                AdPosition.MAPSAD.code()
            )

            // 移除已配置的位置，剩下的是未使用的位置
            for (code in adsInfoListManager.positionIds) {
                // positionIds may hold the same position several times. The contains check turns
                // later repeats into no-ops.
                if (unusedPositions.contains(code)) {
                    unusedPositions.remove(code)
                }
            }
            val mmkv = MMKV.mmkvWithID("g_admob_ads_settings")

            // 清除未使用位置的缓存设置
            for (code in unusedPositions) {
                try {
                    // A failed removal is ignored so that the remaining keys are still removed.
                    mmkv.remove(AdPosition.keyOf(code!!))
                } catch (e: Exception) {
                }
            }
            // Reported only after every list and MMKV record has been updated.
            AdEventReporter.report(ResultStatus.FINISH)
        } else {
            LogUtils.d("ADS__", "AdsInfoList为空")
        }
    }
    /**
     * 加载横幅广告
     * @param cachePosition 缓存位置
     * @param adSource 广告来源
     */
    fun loadBannerAd(cachePosition: AdCachePosition,adSource: AdSource) {
         // Uses only the first mainBannerAds entry. When the list is empty, a NONE event with
         // AdPosition.NULL is tracked and nothing is requested.
         if (adsInfoListManager.mainBannerAds.isNotEmpty()) {
            val bannerAdId = adsInfoListManager.mainBannerAds[0].adsId
            val adType = AdType.BANNERAD
            val myBannerAd = MyBannerAd()
            val cacheData = AdCacheStore.getEntry(cachePosition)
            // If the cache slot is already loaded, no request is made. The slot is cleared only
            // when its banner has been shown, so the next call requests a fresh one. Example:
            // first call loads, second call after display clears, third call loads again.
            val loaded = AdCacheStore.isLoaded(cachePosition)
            myBannerAd.adId = bannerAdId
            myBannerAd.adType = adType
            myBannerAd.adPosition = AdPosition.MAINBANNERAD
            myBannerAd.adSource = adSource
            // Both button statuses are fixed at 0 here, whatever adButtonStatus the configuration
            // holds.
            myBannerAd.closeButtonStatus = 0
            myBannerAd.adButtonStatus = 0
            myBannerAd.setAdCachePosition(cachePosition)
            if (!loaded) {
                val bannerAdHolder = BannerAdHolder(myBannerAd, bannerAdId, cachePosition)
                bannerAdHolder.ad.setLoading(true)
                LogUtils.d("ADS_B", "请求广告开始")
                // The entry is stored, with the request start time, before loadAd is called. The
                // listeners created below get the same holder.
                val entry = AdCacheStore.createEntry(
                    bannerAdHolder.ad,
                    Date().getTime()
                )
                AdCacheStore.putEntry(bannerAdHolder.ad.getAdCachePosition(), entry)
                if (bannerAdHolder.ad.adType === AdType.BANNERAD) {
                    // The AdView is created with the application context and kept on the ad
                    // object, and its listener receives the holder.
                    val adView = AdView(App.appContext)
                    adView.setAdUnitId(bannerAdHolder.adId)
                    bannerAdHolder.ad.adMobBannerAd = adView
                    adView.setAdListener(BannerAdListener(bannerAdHolder))
                    // 配置广告请求
                    val adRequest = AdRequest.Builder().build()
                    adView.loadAd(adRequest)
                } else if (bannerAdHolder.ad.adType === AdType.NATIVEAD) {
                    // The native path requests video that starts muted.
                    // NativeBannerAdLoadedListener receives the loaded ad and BannerAdListener
                    // receives the AdLoader's other callbacks.
                    val builder: AdLoader.Builder =
                        AdLoader.Builder(App.appContext, bannerAdHolder.adId)
                    val videoOptions: VideoOptions =
                        VideoOptions.Builder().setStartMuted(true).build()
                    val adOptions: NativeAdOptions =
                        NativeAdOptions.Builder().setVideoOptions(videoOptions).build()
                    val adRequest = AdRequest.Builder().build()
                    builder.withAdListener(BannerAdListener(bannerAdHolder))
                        .forNativeAd(NativeBannerAdLoadedListener(bannerAdHolder))
                        .withNativeAdOptions(adOptions)
                    builder.build().loadAd(adRequest)
                }
                // Attaches the holder to the ad after the request has been started.
                myBannerAd.setBannerAdLoader(bannerAdHolder)
            } else {
                val cachedAd = cacheData?.banner
                if (cachedAd != null && cachedAd.isShowed) {
                    AdCacheStore.clearEntry(cachePosition)
                }
            }
        } else {
            AdEvents.trackEvent(
                AdEvents.Listener.AdEventKind.NONE,
                AdPosition.NULL,
                cachePosition,
                AdType.BANNERAD
            )
        }
    }


    /**
     * Chooses an ad unit from the list tied to cachePosition.ordinal and passes it to
     * nativeAdManager.fetchNativeAd. Ordinals other than 2 and 3 do nothing. Selection and the
     * fetch call run under this instance's lock, one caller at a time.
     */
    fun loadNativeAd(position: AdPosition?, cachePosition: AdCachePosition) {
        // NONE is the event kind used for every "no configured ad" report in this method.
        val adEventType = AdEvents.Listener.AdEventKind.NONE
        synchronized(this) {
            // 按缓存位置的序号选择广告列表
            when (cachePosition.ordinal) {
                // Ordinal 3 reads connectReportNativeAds, which is filled from CONNECTREPORTAD native
                // entries.
                3 -> {
                    if (adsInfoListManager.connectReportNativeAds.isEmpty()) {
                        AdEvents.trackEvent(
                            adEventType,
                            AdPosition.NULL,
                            cachePosition,
                            AdType.NATIVEAD
                        )
                        return
                    }
                    val defaultList = adsInfoListManager.connectReportNativeAds
                    if (defaultList.isEmpty()) return
                    val adId = defaultList[0].adsId
                    // trim removes surrounding whitespace. A blank id then returns quietly,
                    // without tracking any event.
                    val adUnitId: String = adId.trim()
                    val adButton = defaultList[0].adButtonStatus
                    if (TextUtils.isEmpty(adUnitId)) return
                    // A null position is passed on as AdPosition.NULL.
                    val adPosition = if (position == null) AdPosition.NULL else position
                    MMKV.mmkvWithID("connection_data")
                    // This branch looks up the network country code and passes it with true.
                    // Ordinal 2 passes an empty string and false instead.
                    val countryCode = AdHelper.getNetworkCountryCode(App.appContext)

                    nativeAdManager.fetchNativeAd(
                        adUnitId,
                        adPosition,
                        cachePosition,
                        AdType.NATIVEAD,
                        adButton,
                        countryCode,
                        true
                    )
                }

                // Ordinal 2 prefers mainBannerNativeAds (MAINBANNERAD native) and falls back to mapsNativeAds
                // (MAPSAD native). Example: if mainBannerNativeAds[0].adsId is empty and
                // mapsNativeAds[0].adsId is set, mapsNativeAds is used. If both ids are empty,
                // mainBannerNativeAds is kept and the blank-id check returns.
                2 -> {
                                            // NONE is tracked only when both lists are empty. If
                                            // either list has an entry, the selection below goes
                                            // ahead.
                                            if (adsInfoListManager.mainBannerNativeAds.isEmpty() && adsInfoListManager.mapsNativeAds.isEmpty()) {
                            AdEvents.trackEvent(
                                adEventType,
                                AdPosition.NULL,
                                cachePosition,
                                AdType.NATIVEAD
                            )
                            return
                        }
                        val currentList = adsInfoListManager.mainBannerNativeAds
                        val defaultList =
                            if (!adsInfoListManager.mainBannerNativeAds.isEmpty() && !TextUtils.isEmpty(
                                    adsInfoListManager.mainBannerNativeAds[0].adsId
                                )
                            ) {
                                adsInfoListManager.mainBannerNativeAds
                            } else if (!adsInfoListManager.mapsNativeAds.isEmpty() && !TextUtils.isEmpty(
                                    adsInfoListManager.mapsNativeAds[0].adsId
                                )
                            ) {
                                adsInfoListManager.mapsNativeAds
                            } else {
                                currentList
                            }
                                            if (defaultList.isEmpty()) return
                        val adId = defaultList[0].adsId
                        val adUnitId: String = adId.trim()
                        val adButton = defaultList[0].adButtonStatus
                        if (TextUtils.isEmpty(adUnitId)) return
                        val adPosition = if (position == null) AdPosition.NULL else position

                        // No country code is looked up on this path.
                        nativeAdManager.fetchNativeAd(
                            adUnitId,
                            adPosition,
                            cachePosition,
                            AdType.NATIVEAD,
                            adButton,
                            "",
                            false
                        )

                }
            }
        }
    }

    /** Connection state ordinal -> branch of the interstitial and native loads; 1 is connected (4C). */
    object ConnectionStateSwitchMap {
        /**
         * The array is sized from ConnectionState.values(), so it grows when states are added.
         * Only CONNECTED is set to 1, and every other ordinal keeps the default 0.
         */
        @JvmField
        val ordinalToCase = IntArray(VpnState.ConnectionState.values().size).also {
            it[VpnState.ConnectionState.CONNECTED.ordinal] = 1
        }
    }

    companion object {
        /**
         * Volatile, so a thread that sees a non-null value at the unlocked check also sees a fully
         * built instance.
         */
        @Volatile
        private var instance: AdManager? = null
        /**
         * 获取广告管理器单例
         * @param context 上下文
         * @return 广告管理器实例
         */
        fun getInstance(context: Context): AdManager {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner check stops two threads from both constructing it. Only the first call's
            // context reaches the constructor; later calls ignore their context.
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = AdManager(context)
                    }
                }
            }
            return instance!!
        }
    }

}
