package ads;

import android.text.TextUtils;

import com.almera.android.proxy.App;
import com.almera.android.proxy.data.AdsInfo;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;

/**
 * Runnable that requests an ad for a position. Mode 0 requests an interstitial and every other
 * mode loads a native ad. Both pick their cache slot from the current connection state.
 */
public final class AdLoadTask implements Runnable {
    public final int mode;
    public final AdController owner;
    public final adcore.AdEnums.AdPosition position;

    public AdLoadTask(AdController adManager2, adcore.AdEnums.AdPosition adPosition, int i10) {
        this.mode = i10;
        this.owner = adManager2;
        this.position = adPosition;
    }

    public void run() {
        switch (this.mode) {
            case 0:
                AdController this$0 = this.owner;
                adcore.AdEnums.AdPosition pos = this.position;
                quadaVia.AdManager bannerLoader = this$0.adManager;
                // Without a loader nothing is requested or logged.
                if (bannerLoader != null) {
                    adevents.AdEvents.EventType.AdEventKind kind = adevents.AdEvents.EventType.AdEventKind.NONE;

                    adcore.AdEnums.AdCachePosition pos1 = adcore.AdEnums.AdCachePosition.INTERSTITIAL4DC;
                    adcore.AdEnums.AdCachePosition pos2 = adcore.AdEnums.AdCachePosition.INTERSTITIAL4C;

                    // The loader is locked, so picking a list and issuing the request happen as
                    // one step for any other code locking the same loader.
                    synchronized (bannerLoader) {
                        // Any exception during selection or the request ends the task quietly,
                        // with no request and no event.
                        try {
                            appstate.VpnState.ConnectionState conn = App.connectionState;
                            int connCase = -1;
                            // A null connection state leaves the case at -1. It is then handled
                            // like every case other than 1 and takes the 4DC path.
                            if (conn != null) {
                                connCase = quadaVia.AdManager.AdTypeSwitchMap.ordinalToCase[conn.ordinal()];
                            }

                            if (connCase != 1) {
                                // 4DC lists: the first non-empty one supplies the ad id
                                ArrayList<AdsInfo> list;
                                // When all three lists are empty, only an event with position NULL
                                // is logged and no ad is requested.
                                if (bannerLoader.adsInfoListManager.interstitial4DC.isEmpty()
                                        && bannerLoader.adsInfoListManager.interstitial4DCFallback1.isEmpty()
                                        && bannerLoader.adsInfoListManager.interstitial4DCFallback2.isEmpty()) {
                                    adevents.AdEvents.track(kind, adcore.AdEnums.AdPosition.NULL, pos1, adcore.AdEnums.AdType.INTERSTITIALAD);
                                } else {
                                    // Lists are preferred in order: primary first, then fallback
                                    // 1, then fallback 2.
                                    if (!bannerLoader.adsInfoListManager.interstitial4DC.isEmpty()) {
                                        list = bannerLoader.adsInfoListManager.interstitial4DC;
                                    } else if (!bannerLoader.adsInfoListManager.interstitial4DCFallback1.isEmpty()) {
                                        list = bannerLoader.adsInfoListManager.interstitial4DCFallback1;
                                    } else if (!bannerLoader.adsInfoListManager.interstitial4DCFallback2.isEmpty()) {
                                        list = bannerLoader.adsInfoListManager.interstitial4DCFallback2;
                                    } else {
                                        list = bannerLoader.adsInfoListManager.interstitial4DC;
                                    }

                                    if (!list.isEmpty()) {
                                        // Only the first entry's id is used. Later entries in the
                                        // same list are ignored.
                                        String adsId = list.get(0).getAdsId();
                                        String parsed = kotlin.text.StringsKt.trim((CharSequence) adsId).toString();

                                        // An id that is blank after trimming is reported on the
                                        // cache slot instead of being requested.
                                        if (TextUtils.isEmpty(parsed)) {
                                            pos1.reportEmptyId(parsed);
                                        } else {
                                            // A null position is replaced by NULL, so the request
                                            // always receives a non-null position.
                                            if (pos == null) {
                                                pos = adcore.AdEnums.AdPosition.NULL;
                                            }
                                            // 4DC requests pass an empty country code and false.
                                            // The 4C branch below passes the network country code
                                            // and true.
                                            bannerLoader.positionCache.requestAd(parsed, pos, pos1, adcore.AdEnums.AdType.INTERSTITIALAD, "", false);
                                        }
                                    }
                                }
                            } else {
                                // connCase == 1: 4C lists, requested together with the country code
                                ArrayList<AdsInfo> list;
                                // Same pattern as the 4DC branch, but with one fallback list and
                                // the 4C cache slot.
                                if (bannerLoader.adsInfoListManager.interstitial4C.isEmpty()
                                        && bannerLoader.adsInfoListManager.interstitial4CFallback.isEmpty()) {
                                    adevents.AdEvents.track(kind, adcore.AdEnums.AdPosition.NULL, pos2, adcore.AdEnums.AdType.INTERSTITIALAD);
                                } else {
                                    if (!bannerLoader.adsInfoListManager.interstitial4C.isEmpty()) {
                                        list = bannerLoader.adsInfoListManager.interstitial4C;
                                    } else if (!bannerLoader.adsInfoListManager.interstitial4CFallback.isEmpty()) {
                                        list = bannerLoader.adsInfoListManager.interstitial4CFallback;
                                    } else {
                                        list = bannerLoader.adsInfoListManager.interstitial4C;
                                    }

                                    if (!list.isEmpty()) {
                                        String adsId = list.get(0).getAdsId();
                                        String parsed = kotlin.text.StringsKt.trim((CharSequence) adsId).toString();

                                        if (TextUtils.isEmpty(parsed)) {
                                            pos2.reportEmptyId(parsed);
                                        } else {
                                            MMKV mmkv = MMKV.mmkvWithID("connection_data");
                                            // The country code is read from the network at request
                                            // time, not cached with the ad list.
                                            String mmkvCountry = com.almera.android.proxy.utils.AdHelper.getNetworkCountryCode(App.appContext);
                                            mmkv.decodeString("serverIp", "NULL");
                                            if (pos == null) {
                                                pos = adcore.AdEnums.AdPosition.NULL;
                                            }
                                            if (parsed != null) {
                                                InterstitialAdManager adMgr = bannerLoader.positionCache;
                                                adcore.AdEnums.AdType intType = adcore.AdEnums.AdType.INTERSTITIALAD;
                                                adMgr.requestAd(parsed, pos, pos2, intType, mmkvCountry, true);
                                            }
                                        }
                                    }
                                }
                            }
                        } catch (Exception ignored) {
                        }
                    }
                }
                return;

            case 1:
            default:
                AdController this2 = this.owner;
                adcore.AdEnums.AdPosition pos3 = this.position;
                quadaVia.AdManager am2 = this2.adManager;
                if (am2 != null) {
                    synchronized (am2) {
                        appstate.VpnState.ConnectionState conn = App.connectionState;
                        int connCase = -1;
                        if (conn != null) {
                            // The mapping is indexed by the enum ordinal, so it must have an entry
                            // for every connection state.
                            connCase = quadaVia.AdManager.AdTypeSwitchMap.ordinalToCase[conn.ordinal()];
                        }

                        // Native loads follow the same rule: only case 1 uses the 4C slot. The
                        // position is passed on as is, even when it is null.
                        if (connCase != 1) {
                            am2.loadNativeAd(pos3, adcore.AdEnums.AdCachePosition.NATIVE4DC);
                        } else {
                            am2.loadNativeAd(pos3, adcore.AdEnums.AdCachePosition.NATIVE4C);
                        }
                    }
                }
                return;
        }
    }
}
